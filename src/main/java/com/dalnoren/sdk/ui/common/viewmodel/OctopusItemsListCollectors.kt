package com.dalnoren.sdk.ui.common.viewmodel

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.SDKEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Refreshes the counters (reactions, replies) of the items on screen, so what the member looks at
 * is current. A failed refresh keeps the cached counters without telling the member.
 */
internal class ItemsToFetchCollector<T : OctopusItem>(
    private val viewModel: OctopusItemsListViewModel<T>,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        if (value.isEmpty()) return
        viewModel.itemRepository.fetchCounters(
            itemIds = value.toList(),
            childIds = emptyList(),
            videoItemIds = null,
            incrementViewCount = false,
        )
    }
}

/**
 * Follows the items the member creates. A new comment or reply goes at the end of its parent's
 * list, but only into the cache, not into the list's feed: the list fetches up to it and scrolls
 * there when it lists that parent's items.
 */
internal class SDKEventsCollector<T : OctopusItem>(
    private val viewModel: OctopusItemsListViewModel<T>,
) : FlowCollector<SDKEvent> {
    override suspend fun emit(value: SDKEvent) {
        val parentId = when (value) {
            is OctopusEvent.CommentCreated -> value.postId
            is OctopusEvent.ReplyCreated -> value.commentId
            else -> return
        }
        val items = viewModel.state.value.items
        // An empty list has no item telling its parent; refetching it costs little.
        if (items.isEmpty() || items.any { it.parentId == parentId }) {
            viewModel.scrollToLatestItem()
        }
    }
}

/** Keeps the list's oldest-first items in step with the cache. */
internal class AscendingItemsCollector<T : OctopusItem>(
    private val viewModel: OctopusItemsListViewModel<T>,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        viewModel._state.update { it.copy(ascendingItems = value) }
    }
}

/** Keeps the list's newest-first items in step with the cache. */
internal class DescendingItemsCollector<T : OctopusItem>(
    private val viewModel: OctopusItemsListViewModel<T>,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        viewModel._state.update { it.copy(descendingItems = value) }
    }
}
