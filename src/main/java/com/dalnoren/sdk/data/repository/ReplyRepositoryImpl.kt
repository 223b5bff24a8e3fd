/*
 * Keeps replies in the local reply store and publishes them as flows that hide replies whose
 * author is in the current profile's blocked list, and sends and deletes replies through the
 * remote object service. Server responses pass through replyMapper into entities, are written with
 * replyDao, and are mapped back to domain replies from those same entities. The generic
 * OctopusItemRepositoryImpl base calls the overridden hooks for upserts, counter updates,
 * reactions and pruning. Send and delete turn gRPC status codes into OctopusResult failures and
 * rethrow any other exception.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.ReplyDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.dao.getRepliesByIdsChunked
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.FeedMapper
import com.dalnoren.sdk.data.mapper.MediaEncodingException
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.ReactionMapper
import com.dalnoren.sdk.data.mapper.ReplyMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.data.utils.joinLocalEntities
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ReplyRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Most constructor arguments are only forwarded to the base class; replyDao and replyMapper are
 * kept because the reply-specific overrides below need them.
 */
internal class ReplyRepositoryImpl(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    feedDao: FeedDao,
    private val replyDao: ReplyDao,
    userService: UserService,
    notificationService: NotificationService,
    feedService: FeedService,
    objectService: ObjectService,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper,
    feedMapper: FeedMapper,
    reactionMapper: ReactionMapper,
    private val replyMapper: ReplyMapper,
) : OctopusItemRepositoryImpl<Comment.Reply, Comment.Reply.Draft, Comment.Reply.CreationError>(
    securedDataStore = securedDataStore,
    preferencesDataStore = preferencesDataStore,
    userConfigDao = userConfigDao,
    profileDao = profileDao,
    feedDao = feedDao,
    userService = userService,
    notificationService = notificationService,
    feedService = feedService,
    objectService = objectService,
    userMapper = userMapper,
    userConfigMapper = userConfigMapper,
    profileMapper = profileMapper,
    feedMapper = feedMapper,
    reactionMapper = reactionMapper,
), ReplyRepository {
    /**
     * Emits again whenever the stored reply or the blocked list changes. It emits null when no row
     * exists or the author is blocked. A reply with no author is kept, because a null isBlocked
     * result is not equal to true. A null profile gives an empty blocked list, so nothing is
     * hidden.
     */
    override fun getLocalItemFlow(itemId: String): Flow<Comment.Reply?> =
        combine(
            replyDao.getReply(itemId),
            profileFlow.map { it?.blockedProfiles.orEmpty() },
        ) { reply, blockedProfiles ->
            reply?.let { replyMapper.toDomain(it) }
                ?.takeIf { it.author?.isBlocked(blockedProfiles) != true }
        }

    /**
     * The result follows the order of feedItems, since each feed item is joined to the entity
     * whose reply.id equals its itemId. Mapping and filtering run on Dispatchers.Default. A null
     * author counts as not blocked, so that reply is kept.
     */
    override suspend fun getLocalItems(feedItems: List<Feed.Item>): Flow<List<Comment.Reply>> =
        combine(
            replyDao.getRepliesByIdsChunked(feedItems.map { it.itemId }),
            profileFlow.map { it?.blockedProfiles.orEmpty() },
        ) { replies, blockedProfiles ->
            feedItems.joinLocalEntities(replies, { it.reply.id }) { _, replyEntity ->
                replyMapper.toDomain(replyEntity)
            }.filter { !(it.author?.isBlocked(blockedProfiles) ?: false) }
        }.flowOn(Dispatchers.Default)

    /**
     * The entity is built once and used both for the write and for the returned domain value, so
     * the caller gets exactly what was stored.
     */
    override suspend fun upsertLocalItem(item: OctoObjectServiceProto.GetResponse): Comment.Reply =
        replyMapper.toEntity(item).let {
            replyDao.upsertReply(it)
            replyMapper.toDomain(it)
        }

    /**
     * All entities are written in a single DAO call instead of one call per reply.
     */
    override suspend fun upsertLocalItems(
        items: List<OctoObjectServiceProto.GetResponse>,
        childItems: List<OctoObjectServiceProto.GetResponse>,
    ) {
        replyDao.upsertReplies(
            items.map {
                replyMapper.toEntity(it)
            },
        )
    }

    override suspend fun updateLocalCounters(counters: OctoObjectServiceProto.GetResponse) {
        replyDao.updateReplyCounters(replyMapper.toCounterUpdateEntity(counters))
    }

    override suspend fun updateLocalCounters(
        counters: List<OctoObjectServiceProto.GetResponse>,
        childCounters: List<OctoObjectServiceProto.GetResponse>,
    ) {
        replyDao.updateRepliesCounters(
            counters.map {
                replyMapper.toCounterUpdateEntity(it)
            },
        )
    }

    /**
     * The whole row is rewritten from the in-memory item with only the two reaction fields
     * replaced. Any stored field that differs from this item is therefore overwritten.
     */
    override suspend fun updateLocalReaction(
        item: Comment.Reply,
        reaction: OctopusItem.Reaction?,
        reactions: List<OctopusItem.ReactionCount>,
    ) {
        replyDao.upsertReply(
            replyMapper.toEntity(
                item.copy(
                    userReaction = reaction,
                    reactions = reactions,
                ),
            ),
        )
    }

    /**
     * A success response is stored locally, has its counters refreshed, and is returned. A failure
     * response becomes InvalidArguments. Media encoding problems also become InvalidArguments, and
     * gRPC errors become typed failures.
     */
    override suspend fun sendReply(
        draftItem: Comment.Reply.Draft,
        isParentTranslated: Boolean,
    ): OctopusResult<Comment.Reply, Comment.Reply.CreationError> =
        try {
            val response =
                objectService.putReply(
                    replyMapper.toProto(draftItem),
                    isParentTranslated,
                )
            if (response.hasSuccess()) {
                replyMapper.toEntity(response.success.reply).let {
                    replyDao.upsertReply(it)
                    // The returned reply carries the draft's comment value, not the one mapped
                    // from the server entity.
                    replyMapper.toDomain(it).copy(comment = draftItem.comment)
                }.also { reply ->
                    runCatching {
                        fetchCounters(
                            itemId = reply.id,
                            hasVideo = reply.medias?.video != null,
                            incrementViewCount = false,
                        )
                    }
                }.let { newReply ->
                    OctopusResult.Success(newReply)
                }
            } else {
                // Each server-side validation error is mapped to a domain creation error, so one
                // response can report several problems.
                OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map(replyMapper::toDomain),
                )
            }
        } catch (e: MediaEncodingException) {
            e.toReplyFileError().run {
                OctopusResult.Failure.InvalidArguments(this)
            }
        } catch (e: Exception) {
            // A missing login is an expected state and is logged at info level. Everything else is
            // logged as an error, with the exception attached.
            if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${e.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${e.message}", e)
            }
            // Only StatusException is turned into a result. Any other exception, including
            // coroutine cancellation, is rethrown. An empty status description becomes null. For
            // example, UNAVAILABLE gives NoNetwork, and an unlisted code such as INTERNAL gives
            // StatusError with its numeric code.
            when (e) {
                is StatusException ->
                    when (e.status.code) {
                        Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                        Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                        Status.Code.UNAUTHENTICATED ->
                            OctopusResult.Failure.UserNotAuthenticated(
                                e.status.description?.takeIf { it.isNotEmpty() },
                            )

                        Status.Code.PERMISSION_DENIED ->
                            OctopusResult.Failure.PermissionDenied(
                                e.status.description?.takeIf { it.isNotEmpty() },
                            )

                        else ->
                            OctopusResult.Failure.StatusError(
                                code = e.status.code.value(),
                                description = e.status.description?.takeIf { it.isNotEmpty() },
                                exception = e,
                            )
                    }

                else -> throw e
            }
        }

    /**
     * The remote delete runs first. If it throws, the local row is kept and the error is mapped
     * the same way as in sendReply.
     */
    override suspend fun deleteReply(reply: Comment.Reply): OctopusResult<Unit, Nothing> =
        try {
            objectService.deleteReply(reply.id)
            deleteLocalItem(reply.id)
            OctopusResult.Success(Unit)
        } catch (e: Exception) {
            if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${e.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${e.message}", e)
            }
            when (e) {
                is StatusException ->
                    when (e.status.code) {
                        Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                        Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                        Status.Code.UNAUTHENTICATED ->
                            OctopusResult.Failure.UserNotAuthenticated(
                                e.status.description?.takeIf { it.isNotEmpty() },
                            )

                        Status.Code.PERMISSION_DENIED ->
                            OctopusResult.Failure.PermissionDenied(
                                e.status.description?.takeIf { it.isNotEmpty() },
                            )

                        else ->
                            OctopusResult.Failure.StatusError(
                                code = e.status.code.value(),
                                description = e.status.description?.takeIf { it.isNotEmpty() },
                                exception = e,
                            )
                    }

                else -> throw e
            }
        }

    override suspend fun deleteLocalItem(itemId: String) {
        replyDao.deleteReply(itemId)
    }

    /**
     * Deletes every local reply whose id is not in ids and returns how many rows were removed. An
     * empty ids list deletes every stored reply.
     */
    override suspend fun deleteLocalItemsNotIn(ids: List<String>): Int {
        // A set makes each membership check constant time while the local ids are filtered.
        val remote = ids.toSet()
        val local = replyDao.getAllReplyIds()
        val idsToDelete = local.filter { it !in remote }

        var deletedCount = 0
        // Each DAO call receives at most 900 ids. For example, 2000 stale ids run as 900, 900 and
        // 200, and the three counts are added together.
        idsToDelete.chunked(900).forEach { chunk ->
            deletedCount += replyDao.deleteRepliesIn(chunk)
        }
        return deletedCount
    }

    /**
     * Rows are left in place here; only resetUpdatedAt is called on the DAO.
     */
    override suspend fun resetCache() {
        replyDao.resetUpdatedAt()
    }
}
