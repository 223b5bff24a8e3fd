package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/**
 * Items of one kind (posts, comments or replies): a local cache fed from the server's feeds and
 * objects, exposed as flows, plus reactions.
 */
interface OctopusItemRepository<Item : OctopusItem, Draft : OctopusItem.Draft, Error : OctopusItem.CreationError> {

    /** The cached item, null when missing or written by a blocked member. */
    fun getLocalItemFlow(itemId: String): Flow<Item?>

    /** The cached items of a feed, in feed order. */
    fun getLocalItemsFlow(feedId: String): Flow<List<Item>>

    /**
     * Fetches one item and caches it; the cached copy is removed when the item is gone.
     *
     * @param hasVideo whether the item holds a video, when known, so video counters are returned
     * @param incrementViewCount count this fetch as a view
     */
    suspend fun fetchItem(
        itemId: String,
        hasVideo: Boolean? = null,
        incrementViewCount: Boolean = false,
    ): OctopusResult<Item, Nothing>

    /**
     * Fetches a page of a feed and its items. The first page (no cursor) replaces the cached feed.
     */
    suspend fun fetchItems(
        feedId: String,
        pageSize: Int? = null,
        pageCursor: String? = null,
    ): OctopusResult<Feed<Item>, Nothing>

    /** Fetches items, or only their counters, and their children (e.g. featured comments). */
    suspend fun fetchItems(
        requests: List<FetchRequest>,
        childRequests: List<FetchRequest> = emptyList(),
    ): OctopusResult<Unit, Nothing>

    /** Refreshes the counters of one item. */
    suspend fun fetchCounters(
        itemId: String,
        hasVideo: Boolean?,
        incrementViewCount: Boolean,
    ): OctopusResult<Unit, Nothing>

    /**
     * Refreshes the counters of items and of their children.
     *
     * @param videoItemIds the items holding a video, null when unknown
     */
    suspend fun fetchCounters(
        itemIds: List<String>,
        childIds: List<String>,
        videoItemIds: List<String>?,
        incrementViewCount: Boolean,
    ): OctopusResult<Unit, Nothing>

    /**
     * Sets (or removes, with a null kind) the current user's reaction. The cache shows it at once
     * and is corrected by the server's answer.
     */
    suspend fun setReaction(
        item: Item,
        reactionKind: OctopusItem.Reaction.Kind?,
        isContentTranslated: Boolean?,
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError>

    /** Removes cached items no feed refers to any more. */
    suspend fun deleteLocalOrphanedItems()

    /** Marks every cached item as stale, so the next feed load fetches it again. */
    suspend fun resetCache()
}

/** A request for an item by id: the whole item, or only its counters. */
sealed interface FetchRequest {
    val itemId: String
    val hasVideo: Boolean?
    val incrementViewCount: Boolean

    data class Full(
        override val itemId: String,
        override val hasVideo: Boolean? = null,
        override val incrementViewCount: Boolean = false,
    ) : FetchRequest

    data class Counters(
        override val itemId: String,
        override val hasVideo: Boolean? = null,
        override val incrementViewCount: Boolean = false,
    ) : FetchRequest
}
