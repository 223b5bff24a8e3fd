/*
 * Renders one pager page of the reactions sheet. The page index selects a tab from the view model
 * state, and that tab's content goes to ReactionsList. Profile clicks, load-more and retry are
 * routed back to the view model for that tab.
 */
package com.dalnoren.sdk.ui.components.reactions

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.dalnoren.sdk.domain.model.ProfileReaction

@Suppress("LongParameterList")
@Composable
internal fun PagerScope.OctopusReactionsListSheetPagerContent(
    page: Int,
    onDismissRequest: () -> Unit,
    viewModel: ReactionsListViewModel,
    state: State<ReactionsListViewModel.UiState>,
) {
    // The page must be a valid index into tabs, or this lookup throws.
    val tab = state.value.tabs[page]
    val content = state.value.content(tab)
    // The remembered lambdas keep one instance until their keys change.
    ReactionsList(
        content,
        remember(onDismissRequest, viewModel) {
            { reaction: ProfileReaction ->
                onDismissRequest()
                viewModel.onProfileClick(reaction)
            }
        },
        remember(viewModel, tab) {
            { viewModel.loadMore(tab) }
        },
        remember(viewModel, tab) {
            { viewModel.retry(tab) }
        },
    )
}
