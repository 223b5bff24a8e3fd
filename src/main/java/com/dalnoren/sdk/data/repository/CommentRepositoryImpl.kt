/*
 * Keeps a local DAO cache of comments and their replies in step with a gRPC object service,
 * building on a generic item repository base. Reads combine stored comment rows with the blocked
 * profiles from profileFlow, so comments by blocked authors drop out whenever either source emits.
 * Server responses pass through CommentMapper, or ReplyMapper for child replies, before they are
 * stored. Sending and deleting call the remote service first and then update the cache, turning
 * gRPC status errors into OctopusResult failures and rethrowing other exceptions.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.sdk.data.local.dao.CommentDao
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.dao.getCommentsByIdsChunked
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.CommentMapper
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
import com.dalnoren.sdk.domain.repository.CommentRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Most constructor arguments only pass through to the base class; commentDao, commentMapper and
 * replyMapper are the only ones this class keeps as fields.
 */
internal class CommentRepositoryImpl(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    feedDao: FeedDao,
    private val commentDao: CommentDao,
    userService: UserService,
    notificationService: NotificationService,
    feedService: FeedService,
    objectService: ObjectService,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper,
    feedMapper: FeedMapper,
    reactionMapper: ReactionMapper,
    private val commentMapper: CommentMapper,
    private val replyMapper: ReplyMapper
) : OctopusItemRepositoryImpl<Comment, Comment.Draft, Comment.CreationError>(
    securedDataStore,
    preferencesDataStore,
    userConfigDao,
    profileDao,
    feedDao,
    userService,
    notificationService,
    feedService,
    objectService,
    userMapper,
    userConfigMapper,
    profileMapper,
    feedMapper,
    reactionMapper
),
    CommentRepository {

    /**
     * Emits null when the row is missing or its author is blocked; a comment with a null author is
     * kept, because the filter drops only on an explicit true.
     */
    override fun getLocalItemFlow(itemId: String): Flow<Comment?> = with(commentMapper) {
        combine(
            commentDao.getComment(itemId),
            profileFlow.map { it?.blockedProfiles.orEmpty() }
        ) { comment, blockedProfiles ->
            comment?.let { commentMapper.toDomain(it) }
                ?.takeIf { it.author?.isBlocked(blockedProfiles) != true }
        }
    }

    /**
     * Comments come out in the order of the matching feedItems, keyed by comment id, and blocked
     * authors are filtered on every emission; flowOn moves the combining and mapping upstream onto
     * Dispatchers.Default.
     */
    override suspend fun getLocalItems(feedItems: List<Feed.Item>): Flow<List<Comment>> = combine(
        commentDao.getCommentsByIdsChunked(feedItems.map { it.itemId }),
        profileFlow.map { it?.blockedProfiles.orEmpty() }
    ) { comments, profileIds ->
        feedItems.joinLocalEntities(comments, { it.comment.id }) { _, entity -> commentMapper.toDomain(entity) }
            .filter { it.author?.isBlocked(profileIds) != true }
    }.flowOn(Dispatchers.Default)

    override suspend fun upsertLocalItem(item: OctoObjectServiceProto.GetResponse): Comment =
        with(commentMapper) {
            // The domain value is built from the same entity that was stored, so the caller gets
            // exactly what the cache now holds.
            val entity = toEntity(item)
            commentDao.upsertComment(entity)
            toDomain(entity)
        }

    /**
     * Top-level comments and their child replies go to the DAO in a single call, with replies
     * mapped through replyMapper instead of commentMapper.
     */
    override suspend fun upsertLocalItems(
        items: List<OctoObjectServiceProto.GetResponse>,
        childItems: List<OctoObjectServiceProto.GetResponse>
    ) = commentDao.upsertCommentsAndReplies(
        items.map { commentMapper.toEntity(it) },
        childItems.map { replyMapper.toEntity(it) }
    )

    /**
     * Builds a counter update entity from the response instead of a full comment entity.
     */
    override suspend fun updateLocalCounters(counters: OctoObjectServiceProto.GetResponse) =
        commentDao.updateCommentCounters(commentMapper.toCounterUpdateEntity(counters))

    override suspend fun updateLocalCounters(
        counters: List<OctoObjectServiceProto.GetResponse>,
        childCounters: List<OctoObjectServiceProto.GetResponse>
    ) = commentDao.updateCommentsAndRepliesCounters(
        counters.map { commentMapper.toCounterUpdateEntity(it) },
        childCounters.map { replyMapper.toCounterUpdateEntity(it) }
    )

    /**
     * Rewrites the whole row from a copy of the comment carrying the new reaction counts; passing
     * a null reaction clears the user's own reaction in that copy.
     */
    override suspend fun updateLocalReaction(
        item: Comment,
        reaction: OctopusItem.Reaction?,
        reactions: List<OctopusItem.ReactionCount>
    ) = commentDao.upsertComment(
        commentMapper.toEntity(item.copy(reactions = reactions, userReaction = reaction))
    )

    override suspend fun sendComment(
        draftComment: Comment.Draft,
        isParentTranslated: Boolean
    ): OctopusResult<Comment, Comment.CreationError> {
        // The inner catch also receives MediaEncodingException: it logs the error and rethrows it
        // because it is not a StatusException, and this outer catch then maps it to
        // InvalidArguments.
        return try {
            try {
                with(commentMapper) {
                    val comment = objectService
                        .putComment(toProto(draftComment), isParentTranslated)
                        .run {
                            when {
                                // Reads the success branch only when it is set; any other response
                                // is treated as a validation failure and its error list is mapped
                                // to domain errors.
                                hasSuccess() -> {
                                    val entity = toEntity(success.comment)
                                    commentDao.upsertComment(entity)

                                    // The returned comment keeps the post reference from the draft
                                    // rather than the one from the stored entity.
                                    val comment = toDomain(entity).copy(post = draftComment.post)

                                    // A failed counter fetch is swallowed, so a comment the server
                                    // accepted is still reported as a success.
                                    runCatching {
                                        fetchCounters(comment.id, comment.medias?.video != null, false)
                                    }
                                    OctopusResult.Success(comment)
                                }

                                else -> OctopusResult.Failure.InvalidArguments(fail.errorsList.map { toDomain(it) })
                            }
                        }
                    comment
                }
            } catch (e: Exception) {
                // Logs the failure, rethrows non-gRPC errors and maps gRPC status codes to domain failures
                if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                    Log.i("OctopusRepository", "Not authenticated: ${e.message}")
                } else {
                    Log.e("OctopusRepository", "Error + ${e.message}", e)
                }
                // Only gRPC status errors get mapped below; anything else, including media
                // encoding errors, leaves this handler.
                if (e !is StatusException) throw e
                when (e.status.code) {
                    Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                    Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                    // An empty status description becomes null, so callers see either a real
                    // message or none.
                    Status.Code.UNAUTHENTICATED ->
                        OctopusResult.Failure.UserNotAuthenticated(e.status.description?.ifEmpty { null })

                    Status.Code.PERMISSION_DENIED ->
                        OctopusResult.Failure.PermissionDenied(e.status.description?.ifEmpty { null })

                    else -> OctopusResult.Failure.StatusError(
                        e.status.code.value(),
                        e.status.description?.ifEmpty { null },
                        e
                    )
                }
            }
        } catch (e: MediaEncodingException) {
            OctopusResult.Failure.InvalidArguments(e.toCommentFileError())
        }
    }

    /**
     * The remote delete runs first; if it throws, the local row stays and the mapped failure is
     * returned.
     */
    override suspend fun deleteComment(comment: Comment): OctopusResult<Unit, Nothing> = try {
        objectService.deleteComment(comment.id)
        deleteLocalItem(comment.id)
        OctopusResult.Success(Unit)
    } catch (e: Exception) {
        // Logs the failure, rethrows non-gRPC errors and maps gRPC status codes to domain failures
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) throw e
        when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED ->
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.ifEmpty { null })

            Status.Code.PERMISSION_DENIED ->
                OctopusResult.Failure.PermissionDenied(e.status.description?.ifEmpty { null })

            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.ifEmpty { null },
                e
            )
        }
    }

    override suspend fun deleteLocalItem(itemId: String) {
        commentDao.deleteComment(itemId)
    }

    /**
     * An empty ids list marks every cached comment for deletion. Deletes run in batches of 900
     * ids, one DAO call each, and the result adds up the per-batch counts, so 2,000 stale ids give
     * batches of 900, 900 and 200.
     */
    override suspend fun deleteLocalItemsNotIn(ids: List<String>): Int {
        val idSet = ids.toSet()
        val localIds = commentDao.getAllCommentIds()
        val idsToDelete = localIds.filter { it !in idSet }
        return idsToDelete.chunked(900).sumOf { chunk ->
            commentDao.deleteCommentsIn(chunk)
        }
    }

    /**
     * Rows stay in place; only their updated-at values are reset through the DAO.
     */
    override suspend fun resetCache() {
        commentDao.resetUpdatedAt()
    }
}
