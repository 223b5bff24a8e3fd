/*
 * Keeps a local cache of feed items in sync with remote gRPC feed and object services, and exposes
 * that cache as flows for subclasses that store one concrete item type. Feed pages come from the
 * feed service and are stored as positioned feed rows. Each row is then sent to a batch object
 * fetch, either for the full item or only for its counters. The abstract members are the storage
 * hooks that subclasses supply. Reactions are written locally before the server call and rewritten
 * once it answers, and every gRPC status error becomes an OctopusResult failure.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.reactionOrNull
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.FeedMapper
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.ReactionMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusItem.Reaction
import com.dalnoren.sdk.domain.model.OctopusItem.ReactionCount
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.FetchRequest
import com.dalnoren.sdk.domain.repository.OctopusItemRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withContext

internal abstract class OctopusItemRepositoryImpl<Item : OctopusItem, Draft : OctopusItem.Draft, Error: OctopusItem.CreationError>(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    private val feedDao: FeedDao,
    userService: UserService,
    notificationService: NotificationService,
    private val feedService: FeedService,
    val objectService: ObjectService,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper,
    private val feedMapper: FeedMapper,
    private val reactionMapper: ReactionMapper
) : ProfileRepositoryImpl(
    securedDataStore,
    preferencesDataStore,
    userConfigDao,
    profileDao,
    userService,
    notificationService,
    userMapper,
    userConfigMapper,
    profileMapper
), OctopusItemRepository<Item, Draft, Error> {

    /**
     * flatMapLatest drops the previous item flow each time the feed rows for this id change, so
     * the returned list always follows the latest ordering of feed rows.
     */
    final override fun getLocalItemsFlow(feedId: String): Flow<List<Item>> =
        feedDao.getFeedItems(feedId).flatMapLatest { getLocalItems(it.map(feedMapper::toDomain)) }

    /**
     * Fetches the item from the object service and stores it locally.
     * The local copy is deleted when the content is no longer available.
     */
    final override suspend fun fetchItem(itemId: String, hasVideo: Boolean?, incrementViewCount: Boolean): OctopusResult<Item, Nothing> =
        try {
            // A Full request carries the video and view-count flags to the server, and the stored
            // item returned by upsertLocalItem becomes the success value.
            objectService.get(feedMapper.toProto(FetchRequest.Full(itemId, hasVideo, incrementViewCount)))
                .let { OctopusResult.Success(upsertLocalItem(it)) }
        } catch (e: Exception) {
            e.toFailure()
        }.also {
            // ContentUnavailable is produced only from an INVALID_ARGUMENT status (see toFailure),
            // so only that case removes the cached copy. No-network and auth failures keep it.
            if (it is OctopusResult.Failure.ContentUnavailable) {
                deleteLocalItem(itemId)
            }
        }

    final override suspend fun fetchItems(feedId: String, pageSize: Int?, pageCursor: String?): OctopusResult<Feed<Item>, Nothing> =
        try {
            // A null cursor means the first page, which initializes the feed. Any other cursor
            // asks for the page after it.
            val response = if (pageCursor == null) {
                feedService.initializeFeed(feedId, pageSize)
            } else {
                feedService.getFeedPage(pageCursor, pageSize)
            }
            response.let { pageData ->
                val offset = pageCursor?.let {
                    // New rows continue after the highest stored position. For example, stored
                    // positions 0..19 give an offset of 20, so the page's third entry gets
                    // position 22. The first page, or an empty stored feed, starts at 0.
                    feedDao.getFeedItems(feedId).first().maxOfOrNull { it.position }?.let { it + 1 }
                } ?: 0
                pageData.itemsList.mapIndexed { index, info ->
                    feedMapper.toEntity(info, feedId, offset + index)
                }.let { items ->
                    items
                        .map(feedMapper::toDomain)
                        .let { feedItems -> getLocalItems(feedItems).first().associateBy { it.id } to feedItems }
                        .let { (itemsById, feedItems) ->
                            val keys = preferencesDataStore.getLocaleIdentifier()
                            // Items missing locally, outdated or in another locale are fully fetched,
                            // the others only get their counters refreshed
                            feedItems.filter { feedItem ->
                                itemsById[feedItem.itemId]?.let { item ->
                                    feedItem.updateDate.after(item.updateDate) || item.localeLanguage != keys
                                } ?: true
                            }.let { fullUpdateItems ->
                                fetchItems(
                                    feedItems.map {
                                        // Each feed row chosen above gets a Full request and every
                                        // other row only a Counters request. The featured child of
                                        // each row is always requested in full, as a child
                                        // request.
                                        if (fullUpdateItems.contains(it)) {
                                            FetchRequest.Full(it.itemId)
                                        } else {
                                            FetchRequest.Counters(it.itemId)
                                        }
                                    },
                                    feedItems.mapNotNull { item -> item.featuredChildId?.let { FetchRequest.Full(it) } }
                                )
                            }
                        }
                    // The first page replaces every stored row of the feed, which drops rows from
                    // earlier loads. Later pages are upserted, so earlier pages stay.
                    if (pageCursor == null) {
                        feedDao.replaceFeedItems(feedId, items)
                    } else {
                        feedDao.upsertFeedItems(items)
                    }
                    Feed(
                        id = feedId,
                        items = getLocalItemsFlow(feedId),
                        nextPageCursor = response.nextPageCursor.takeIf { it.isNotEmpty() }
                    )
                }
            }.let { OctopusResult.Success(it) }
        } catch (e: Exception) {
            e.toFailure()
        }

    /**
     * @param requests requests for the first-level items
     * @param childRequests requests for the child items
     */
    final override suspend fun fetchItems(
        requests: List<FetchRequest>,
        childRequests: List<FetchRequest>
    ): OctopusResult<Unit, Nothing> = try {
        // With both lists empty no network call is made, and Success is still returned.
        if (requests.isNotEmpty() || childRequests.isNotEmpty()) {
            (requests + childRequests).map { feedMapper.toProto(it) }.let { objectService.getBatch(it) }.also { response ->
                response.filter {
                    // Only responses whose id was asked for with a Full request are upserted as
                    // items. Responses for Counters requests only update counters, and child and
                    // first-level responses are passed to the hooks separately.
                    requests.filterIsInstance<FetchRequest.Full>().map { it.itemId }.contains(it.octoObjectId) }
                        .let { firstLevelItems ->
                        upsertLocalItems(
                            items = firstLevelItems,
                            childItems = response.filter {
                                childRequests.filterIsInstance<FetchRequest.Full>()
                                    .map { it.itemId }.contains(it.octoObjectId)
                            })
                    }
                updateLocalCounters(
                    counters = response.filter {
                        requests.filterIsInstance<FetchRequest.Counters>()
                            .map { it.itemId }.contains(it.octoObjectId)
                    },
                    childCounters = response.filter {
                        childRequests.filterIsInstance<FetchRequest.Counters>()
                            .map { it.itemId }.contains(it.octoObjectId)
                    }
                )
            }
        }
        OctopusResult.Success(Unit)
    } catch (error: Exception) {
        error.toFailure()
    }

    /**
     * Fetches the counters of an item and updates them locally.
     */
    final override suspend fun fetchCounters(
        itemId: String,
        hasVideo: Boolean?,
        incrementViewCount: Boolean
    ): OctopusResult<Unit, Nothing> = try {
        // This asks only for counters, so the stored item content is left as it is and only its
        // counters are refreshed.
        objectService.get(feedMapper.toProto(FetchRequest.Counters(itemId, hasVideo, incrementViewCount))).let {
            updateLocalCounters(it)
            OctopusResult.Success(Unit)
        }
    } catch (e: Exception) {
        e.toFailure()
    }

    /**
     * hasVideo is null for every id when videoItemIds is null. Otherwise it is true or false by
     * membership, so ids ["a","b"] with videoItemIds ["b"] give a false flag for "a" and a true
     * flag for "b".
     */
    final override suspend fun fetchCounters(
        itemIds: List<String>,
        childIds: List<String>,
        videoItemIds: List<String>?,
        incrementViewCount: Boolean
    ) = fetchItems(
        itemIds.map { FetchRequest.Counters(it, videoItemIds?.contains(it), incrementViewCount)},
        childIds.map { FetchRequest.Counters(it, videoItemIds?.contains(it), incrementViewCount)}
    )

    /**
     * Reaction counts are changed locally at once, then corrected from the server's answer. The
     * same unchanged item snapshot is used for every local write, so each write is computed from
     * the original counts and replaces the previous write rather than adding to it.
     */
    final override suspend fun setReaction(item: Item, reactionKind: Reaction.Kind?, isContentTranslated: Boolean?): OctopusResult<Reaction?, SetReactionError> {
        val oldReaction = item.userReaction
        return with(reactionMapper) {
            try {
                // This local write happens before the server call, so the UI shows the new
                // reaction while the request is running.
                updateLocalReaction(item, reactionKind?.let(::Reaction))
                if (reactionKind == null) {
                    // Delete
                    oldReaction?.id?.takeIf { it.isNotEmpty() }?.let<String, Unit> { objectService.deleteReaction(it) }
                    OctopusResult.Success(null)
                } else {
                    // Set
                    objectService.putReaction(item.id, reactionKind.unicode, isContentTranslated).let { response ->
                        if (response.hasSuccess()) {
                            // A success response without a reaction gives Success(null), which the
                            // final local write treats as no user reaction.
                            OctopusResult.Success(response.success?.reactionOrNull?.toDomain())
                        } else {
                            // Server-side validation errors are mapped to domain errors and
                            // returned as InvalidArguments, which makes the next step restore the
                            // old reaction.
                            response.fail.errorsList
                                .map { it.toDomain() }
                                .let { OctopusResult.Failure.InvalidArguments(it) }
                        }
                    }
                }
            } catch (e: Exception) {
                if (e !is StatusException) {
                    // This error is rethrown by toFailure, so the old reaction is restored here.
                    withContext(NonCancellable) { updateLocalReaction(item, oldReaction) }
                }
                e.toFailure()
            }
        }.also {
            // On failure the old reaction is applied to the original snapshot again, which removes
            // it once and adds it once. For example, {heart:3} with the user's heart stays at
            // heart:3.
            when (it) {
                is OctopusResult.Success -> {
                    updateLocalReaction(item, it.data)
                }
                is OctopusResult.Failure -> {
                    updateLocalReaction(item, oldReaction)
                }
            }
        }
    }

    final override suspend fun deleteLocalOrphanedItems() {
        // When no feed rows exist nothing is deleted, so deleteLocalItemsNotIn is never called
        // with an empty list.
        feedDao.getAllFeedItemIds().takeIf { it.isNotEmpty() }?.let { deleteLocalItemsNotIn(it) } ?: Unit
    }

    /**
     * Resolves feed rows to stored items. The rows are passed in the order of their feed
     * positions.
     */
    abstract suspend fun getLocalItems(feedItems: List<Feed.Item>): Flow<List<Item>>
    abstract override suspend fun resetCache()
    abstract suspend fun upsertLocalItem(item: OctoObjectServiceProto.GetResponse): Item
    abstract suspend fun upsertLocalItems(items: List<OctoObjectServiceProto.GetResponse>, childItems: List<OctoObjectServiceProto.GetResponse>)
    abstract suspend fun updateLocalCounters(counters: OctoObjectServiceProto.GetResponse)
    abstract suspend fun updateLocalCounters(counters: List<OctoObjectServiceProto.GetResponse>, childCounters: List<OctoObjectServiceProto.GetResponse> = emptyList())
    abstract suspend fun deleteLocalItem(itemId: String)
    /**
     * Receives counts already recomputed by the private overload, sorted with the highest count
     * first.
     */
    abstract suspend fun updateLocalReaction(item: Item, reaction: Reaction?, reactions: List<ReactionCount>)
    /**
     * Removes stored items whose ids are not in the given list and returns how many were removed.
     */
    abstract suspend fun deleteLocalItemsNotIn(ids: List<String>): Int

    /**
     * Recomputes the reaction counts locally: the previous user reaction is removed
     * and the new one, if any, is added.
     */
    private suspend fun updateLocalReaction(item: Item, reaction: Reaction?) {
        // Starting from the item's stored counts, the user's current reaction is subtracted and
        // its kind is removed at zero, then the new kind is incremented or created at 1. For
        // example, [like:2, heart:1] with the user's like and a new heart becomes [heart:2,
        // like:1].
        item.reactions.associateBy { it.reactionKind }.toMutableMap().apply {
            item.userReaction?.kind?.let { kind ->
                this[kind]?.let { reactionCount ->
                    (reactionCount.count - 1).takeIf { it > 0 }
                        ?.let { count -> this[kind] = reactionCount.copy(count = count) }
                        ?: remove(kind)
                }
            }
            reaction?.let { reaction ->
                this[reaction.kind] = (this[reaction.kind])?.let {
                    it.copy(count = it.count + 1)
                } ?: ReactionCount(reaction.kind, 1)
            }
        }.values.toList().sortedByDescending { it.count }.also { list ->
            updateLocalReaction(item, reaction, list)
        }
    }

    /**
     * Logs the error and maps gRPC status codes to failure results. An unauthenticated status is
     * logged at info level, everything else at error level.
     */
    private fun Exception.toFailure(): OctopusResult.Failure.Connection {
        when {
            this is StatusException && status.code == Status.Code.UNAUTHENTICATED -> Log.i(
                "OctopusRepository",
                "Not authenticated: $message"
            )

            else -> Log.e("OctopusRepository", "Error + $message", this)
        }
        // Exceptions that are not StatusException are rethrown after logging. The callers' catch
        // blocks therefore turn only gRPC status errors into results, and other errors reach their
        // caller.
        if (this !is StatusException) throw this
        return when (status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.INVALID_ARGUMENT -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(description(this))
            Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(description(this))
            else -> OctopusResult.Failure.StatusError(status.code.value(), description(this), this)
        }
    }

    /**
     * A null or empty status description becomes null, so failures carry either a real message or
     * none.
     */
    private fun description(e: StatusException) = e.status.description.takeIf { it.isNullOrEmpty().not() }
}
