package com.dalnoren.sdk.domain.model

import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * The loaded pages of a feed. [items] follows the local cache, so it updates as items change.
 *
 * @param nextPageCursor the cursor of the next page, null on the last page
 */
data class Feed<T>(
    val id: String,
    val items: Flow<List<T>>,
    val nextPageCursor: String?,
) {
    val hasMoreItems: Boolean get() = nextPageCursor != null

    /**
     * One row of a feed, before its item is loaded.
     *
     * @param updateDate when the item last changed, to tell whether the cached copy is stale
     * @param featuredChildId a child (e.g. a comment) shown with the item
     */
    data class Item(
        val itemId: String,
        val updateDate: Date,
        val featuredChildId: String? = null,
    )
}
