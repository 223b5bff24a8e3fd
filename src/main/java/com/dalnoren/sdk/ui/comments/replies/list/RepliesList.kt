/*
 * Shows the replies to one comment as a lazy list that the user can pull to refresh. RepliesList
 * gets a keyed RepliesListViewModel from Koin and hands it to ResponsesList, which handles
 * loading, refresh, placeholder and failure states. Each reply is drawn as an indented
 * ResponseCard that uses the same view model. The caller owns the refresh state, and isRefreshing
 * and onRefresh pass straight through.
 */
package com.dalnoren.sdk.ui.comments.replies.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.responses.ResponseCard
import com.dalnoren.sdk.ui.responses.ResponseDisplayMode
import com.dalnoren.sdk.ui.responses.ResponsesList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun RepliesList(
    comment: Comment,
    header: @Composable LazyItemScope.() -> Unit,
    placeHolder: @Composable LazyItemScope.() -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    scrollToLatest: Boolean = false,
    scrollToId: String? = null
) {
    OctopusContent {
        // One view model per comment, replies feed and scroll target
        val key = "repliesList_" + comment.id + "_" + comment.repliesFeeds.ascendingId + "_" +
                scrollToLatest + "_" + scrollToId

        // Koin keeps the view model under this key, so the parametersOf block runs only for a new
        // key. A later change to scrollToLatest or scrollToId reaches a view model only because
        // both values are part of the key.
        val viewModel: RepliesListViewModel = koinViewModel(key = key) {
            parametersOf(comment, scrollToLatest, scrollToId)
        }

        // The list and every ResponseCard share one view model instance. Each reply is inset by 56
        // dp at the start and 16 dp at the end.
        ResponsesList(
            viewModel = viewModel,
            bottomPadding = bottomPadding,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            placeHolder = placeHolder,
            loaderTopPadding = OctopusScreenStateDefaults.commentLoaderOffset,
            failureVerticalPadding = OctopusScreenStateDefaults.commentPadding,
            modifier = modifier,
            header = header,
        ) { reply ->
            ResponseCard(
                viewModel = viewModel,
                reply = reply,
                displayMode = ResponseDisplayMode.Summary(null),
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .padding(start = 56.dp, end = 16.dp),
            )
        }
    }
}

@Preview
@Composable
private fun RepliesListPreview() {
    OctopusTheme {
    }
}
