package com.dalnoren.sdk.ui.responses

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemsListViewModel
import com.dalnoren.sdk.ui.components.OctopusPullToRefresh
import com.dalnoren.sdk.ui.components.octopusLoadingItem
import com.dalnoren.sdk.ui.components.octopusScreenStateFailureItem
import com.dalnoren.sdk.ui.utils.animateScrollToItemOrInterrupt
import kotlinx.coroutines.flow.distinctUntilChanged

private const val HEADER_ITEM_KEY = "responses_list_header"

@Composable
fun <T : OctopusItem> ResponsesList(
    viewModel: OctopusItemsListViewModel<T>,
    header: @Composable LazyItemScope.() -> Unit,
    placeHolder: @Composable LazyItemScope.() -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    loaderTopPadding: Dp,
    failureVerticalPadding: Dp,
    modifier: Modifier,
    bottomPadding: Dp,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
    ) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onResume()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        viewModel.onPause()
    }

    OctopusPullToRefresh(
        isRefreshing = isRefreshing || state.isRefreshing,
        onRefresh = {
            onRefresh()
            viewModel.refresh()
        },
        modifier = modifier
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = bottomPadding + 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(key = HEADER_ITEM_KEY, content = header)
            // Loading is checked before failure, and failure before empty, so the placeholder
            // shows only after a load that succeeded with no items.
            when {
                state.isLoading -> octopusLoadingItem(topPadding = loaderTopPadding)
                state.hasLoadFailure -> octopusScreenStateFailureItem(
                    isNoNetwork = state.loadFailureIsNoNetwork,
                    verticalPadding = failureVerticalPadding,
                ) {
                    viewModel.refresh()
                }
                state.items.isEmpty() -> item(content = placeHolder)
                else -> {
                    items(
                        items = state.items,
                        key = { item -> item.id },
                        contentType = { null },
                    ) { item -> itemContent(item) }
                    if (state.hasMoreItems) {
                        // Only becoming visible asks for more. Hiding is ignored.
                        octopusLoadingItem(onVisible = { isVisible: Boolean ->
                            if (isVisible) viewModel.onLoadMoreVisible()
                        })
                    }
                }
            }
        }
    }
    LaunchedEffect(state.scrollToIndex) {
        state.scrollToIndex?.let { idx ->
            // +1 accounts for the header item at position 0 in the LazyColumn
            listState.animateScrollToItemOrInterrupt(idx + 1)
        }
        // Runs even when the index is null or the scroll was cut short. Clearing it lets the same
        // index be requested again, since this effect restarts only when the value changes.
        viewModel.resetScrollTo()
    }
    val activity = LocalActivity.current
    DisposableEffect(viewModel) {
        // Keeps a pending scroll across a configuration change so the recreated list can still run
        // it. If there is no activity, the null check fails and the target is cleared.
        onDispose { if (activity?.isChangingConfigurations != true) viewModel.resetScrollTo() }
    }
    LaunchedEffect(listState) {
        // The list is at the bottom when it cannot scroll forward, including a list too short to
        // scroll. distinctUntilChanged reports only transitions, not every frame.
        snapshotFlow { listState.canScrollForward }
            .distinctUntilChanged()
            .collect { canScroll -> viewModel.onScrolledToBottomChanged(!canScroll) }
    }
}
