/*
 * Loads pages of a user's comments and replies from the feed service, caches the posts, comments
 * and replies they touch, and returns them as a UserCommentsPage. Both entry points fetch a raw
 * response and pass it to page(), which builds an id-to-aggregate map, resolves the feed into
 * contexts paired with anchor posts, persists them, then maps each one to a UserComment.
 * renderableUserCommentsPage then keeps fetching while a page resolves to nothing but still has a
 * cursor. Exceptions become failure results in failureOf, which rethrows any exception that is not
 * a gRPC StatusException.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.FeedServiceProto.GetFeedWithOctoObjectPageResponse
import com.dalnoren.GrpcModelProto.Aggregate
import com.dalnoren.GrpcModelProto.OctoObject
import com.dalnoren.commentOrNull
import com.dalnoren.postOrNull
import com.dalnoren.replyOrNull
import com.dalnoren.sdk.data.local.dao.CommentDao
import com.dalnoren.sdk.data.local.dao.PostDao
import com.dalnoren.sdk.data.local.dao.ReplyDao
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.mapper.CommentMapper
import com.dalnoren.sdk.data.mapper.PostMapper
import com.dalnoren.sdk.data.mapper.ReplyMapper
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.resolver.UserCommentContext
import com.dalnoren.sdk.data.resolver.UserCommentsResolver
import com.dalnoren.sdk.data.resolver.withAnchorPost
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.domain.model.UserCommentsPage
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.first

/**
 * The mappers turn an OctoObject or Aggregate into cache entities and turn entities into domain
 * models; the DAOs read and upsert those entities.
 */
internal class UserCommentRepositoryImpl(
    private val feedService: FeedService,
    private val postDao: PostDao,
    private val commentDao: CommentDao,
    private val replyDao: ReplyDao,
    private val postMapper: PostMapper,
    private val commentMapper: CommentMapper,
    private val replyMapper: ReplyMapper,
) : UserCommentRepository {

    /**
     * The first page comes from initializing the feed by feedId, but any empty pages skipped
     * afterwards are fetched by cursor with the same pageSize.
     */
    override suspend fun firstPage(feedId: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing> =
        try {
            val response = feedService.initializeFeedWithOctoObject(feedId, pageSize)
            // Every skipped page also goes through page(), so its contents are persisted even
            // though only the final page is returned.
            val page = renderableUserCommentsPage(page(response)) { cursor ->
                page(fetchPage(cursor, pageSize))
            }
            OctopusResult.Success(page)
        } catch (e: Exception) {
            failureOf(e)
        }

    /**
     * Same flow as firstPage, except the first request is already a cursor fetch.
     */
    override suspend fun nextPage(pageCursor: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing> =
        try {
            val response = fetchPage(pageCursor, pageSize)
            val page = renderableUserCommentsPage(page(response)) { cursor ->
                page(fetchPage(cursor, pageSize))
            }
            OctopusResult.Success(page)
        } catch (e: Exception) {
            failureOf(e)
        }

    /**
     * Logs the error and maps a gRPC status error to a failure result; any other exception is rethrown.
     */
    private fun failureOf(e: Exception): OctopusResult.Failure.Connection {
        // Unauthenticated errors are logged at info level without a stack trace; everything else
        // is logged as an error with the exception attached.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        // Because this is called from a catch block, the rethrown exception escapes firstPage or
        // nextPage to their caller instead of becoming a result.
        if (e !is StatusException) {
            throw e
        }
        // A missing or empty description becomes null, so "" is never passed into a failure.
        val description = e.status.description?.takeIf(String::isNotEmpty)
        // Unlisted codes fall to StatusError with the numeric code, e.g. DEADLINE_EXCEEDED gives
        // StatusError(4, description, e).
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(description)
            Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(description)
            else -> OctopusResult.Failure.StatusError(e.status.code.value(), description, e)
        }
    }

    /**
     * A page the profile can show: while a page resolves to no comment but the feed goes on, the
     * next page is loaded, so a page of deleted or hidden items does not end the list early.
     */
    private suspend fun renderableUserCommentsPage(
        page: UserCommentsPage,
        fetch: suspend (String) -> UserCommentsPage,
    ): UserCommentsPage {
        var current = page
        // The loop stops at the first non-empty page, or via break when the cursor is null. In
        // that case an empty page with a null cursor is returned. The server's cursor is the only
        // bound on how many requests run.
        while (current.items.isEmpty()) {
            current = fetch(current.nextPageCursor ?: break)
        }
        return current
    }

    private suspend fun fetchPage(pageCursor: String, pageSize: Int): GetFeedWithOctoObjectPageResponse =
        feedService.getFeedWithOctoObjectPage(pageCursor, pageSize, true)

    /**
     * Persist a feed page's contents to the cache and return them as [UserComment]s, together with the
     * next-page cursor, in a [UserCommentsPage].
     */
    private suspend fun page(response: GetFeedWithOctoObjectPageResponse): UserCommentsPage {
        // Related aggregates come after the main ones, so if both carry the same itemId, associate
        // keeps the related one.
        val aggregatesById = (response.aggregatesList + response.relatedAggregatesList)
            .associate { it.itemId to it.aggregate }
        // Each resolved entry pairs a context with the post it hangs under. Only the contexts are
        // persisted, while both parts feed the returned UserComment.
        val items = UserCommentsResolver.resolve(response.feedList, response.relatedObjectsList)
            .withAnchorPost()
        // Persisting happens before mapping, so a failing upsert fails the whole page and no items
        // are returned.
        persist(items.map { (context, _) -> context }, aggregatesById)

        return UserCommentsPage(
            items.map { (context, anchorPost) -> userComment(context, anchorPost, aggregatesById) },
            response.nextPageCursor.takeIf(String::isNotEmpty),
        )
    }

    /**
     * Make each contribution a self-describing [UserComment]: the comment/reply, its post, and —
     * for a reply — the parent comment.
     */
    private suspend fun userComment(
        context: UserCommentContext,
        anchorPost: OctoObject,
        aggregatesById: Map<String, Aggregate>,
    ): UserComment =
        when (context) {
            is UserCommentContext.OfComment -> {
                // A top-level comment has no parent, so the last argument is null.
                val comment = comment(context.item, aggregatesById)
                UserComment(
                    comment.id,
                    comment.updateDate,
                    UserComment.Content.OfComment(comment),
                    post(anchorPost, aggregatesById),
                    null,
                )
            }
            is UserCommentContext.OfReply -> {
                // For a reply, the parent comment is mapped with the same counters lookup and
                // passed as the final field.
                val reply = reply(context.item, aggregatesById)
                UserComment(
                    reply.id,
                    reply.updateDate,
                    UserComment.Content.OfReply(reply),
                    post(anchorPost, aggregatesById),
                    comment(context.parentComment, aggregatesById),
                )
            }
        }

    /**
     * Counters from the page's aggregates replace whatever toEntity produced; an object with no
     * aggregate gets an empty CountersEntity. The result is built from the response alone and is
     * not read back from the cache.
     */
    private suspend fun post(octo: OctoObject, aggregatesById: Map<String, Aggregate>): Post =
        with(postMapper) {
            val entity = toEntity(octo)
            val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: PostEntity.CountersEntity()
            toDomain(entity.copy(counters = counters))
        }

    /**
     * Same counters rule as post(), using the comment mapper and its entity type.
     */
    private suspend fun comment(octo: OctoObject, aggregatesById: Map<String, Aggregate>): Comment =
        with(commentMapper) {
            val entity = toEntity(octo)
            val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: CommentEntity.CountersEntity()
            toDomain(entity.copy(counters = counters))
        }

    /**
     * Same counters rule as post(), using the reply mapper and its entity type.
     */
    private suspend fun reply(octo: OctoObject, aggregatesById: Map<String, Aggregate>): Comment.Reply =
        with(replyMapper) {
            val entity = toEntity(octo)
            val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: ReplyEntity.CountersEntity()
            toDomain(entity.copy(counters = counters))
        }

    /**
     * Upsert every post, comment and reply of the page, keeping the reactions already cached for them.
     */
    private suspend fun persist(
        contexts: List<UserCommentContext>,
        aggregatesById: Map<String, Aggregate>,
    ) {
        // Maps keyed by id remove duplicates: two comments under the same post produce a single
        // post upsert. Insertion order is kept, and a later object with the same id replaces the
        // earlier one.
        val posts = LinkedHashMap<String, OctoObject>()
        val comments = LinkedHashMap<String, OctoObject>()
        val replies = LinkedHashMap<String, OctoObject>()

        // Classify each object by what its content actually is
        fun classify(item: OctoObject) {
            // Checks run comment, then reply, then post, so each object lands in one map only; an
            // object with none of these contents is not persisted.
            when {
                item.content.commentOrNull != null -> comments[item.id] = item
                item.content.replyOrNull != null -> replies[item.id] = item
                item.content.postOrNull != null -> posts[item.id] = item
            }
        }

        for (context in contexts) {
            classify(context.item)
            when (context) {
                is UserCommentContext.OfComment -> classify(context.post)
                is UserCommentContext.OfReply -> {
                    classify(context.parentComment)
                    // A reply's context may lack its post, so nothing is classified for it then.
                    context.post?.let { classify(it) }
                }
            }
        }

        // Each DAO query is skipped when there are no ids; first() takes the flow's current
        // snapshot so the cached rows can be read once.
        val presentPosts = if (posts.isEmpty()) {
            emptyMap()
        } else {
            postDao.getPostsByIds(posts.keys.toList()).first().associate { it.post.id to it.post }
        }
        val presentComments = if (comments.isEmpty()) {
            emptyMap()
        } else {
            commentDao.getCommentsByIds(comments.keys.toList()).first().associate { it.comment.id to it.comment }
        }
        val presentReplies = if (replies.isEmpty()) {
            emptyMap()
        } else {
            replyDao.getRepliesByIds(replies.keys.toList()).first().associate { it.reply.id to it.reply }
        }

        // preservingReactionOf receives the cached row, or null when the object is new, so a fresh
        // server copy keeps the reaction already stored locally.
        val postEntities = posts.values.map { octo ->
            with(postMapper) {
                val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: PostEntity.CountersEntity()
                toEntity(octo).copy(counters = counters).preservingReactionOf(presentPosts[octo.id])
            }
        }
        val commentEntities = comments.values.map { octo ->
            with(commentMapper) {
                val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: CommentEntity.CountersEntity()
                toEntity(octo).copy(counters = counters).preservingReactionOf(presentComments[octo.id])
            }
        }
        val replyEntities = replies.values.map { octo ->
            with(replyMapper) {
                val counters = aggregatesById[octo.id]?.let { toEntity(it) } ?: ReplyEntity.CountersEntity()
                toEntity(octo).copy(counters = counters).preservingReactionOf(presentReplies[octo.id])
            }
        }

        // Upserts run posts, then comments, then replies, and are skipped when a list is empty.
        if (postEntities.isNotEmpty()) {
            postDao.upsertPosts(postEntities)
        }
        if (commentEntities.isNotEmpty()) {
            commentDao.upsertComments(commentEntities)
        }
        if (replyEntities.isNotEmpty()) {
            replyDao.upsertReplies(replyEntities)
        }
    }
}
