package com.dalnoren.stubs.server

import com.dalnoren.FeedServiceGrpcKt.FeedServiceCoroutineImplBase
import com.dalnoren.FeedServiceProto.FeedItemInfo
import com.dalnoren.FeedServiceProto.GetFeedPageRequest
import com.dalnoren.FeedServiceProto.GetFeedPageResponse
import com.dalnoren.FeedServiceProto.GetFeedWithOctoObjectPageRequest
import com.dalnoren.FeedServiceProto.GetFeedWithOctoObjectPageResponse
import com.dalnoren.FeedServiceProto.GetRootFeedsInfoRequest
import com.dalnoren.FeedServiceProto.GetRootFeedsInfoResponse
import com.dalnoren.FeedServiceProto.InitializeFeedRequest
import com.dalnoren.FeedServiceProto.InitializeFeedWithOctoObjectRequest
import com.dalnoren.FeedServiceProto.ItemAggregate
import com.dalnoren.FeedServiceProto.RootFeedInfo
import io.grpc.Status

/**
 * Feeds, computed from the store on each call. A feed id names what it lists:
 * `root:following` / `root:all` (posts of the followed topics / of every topic, newest first),
 * `children:<id>:desc|asc` (posts of a topic, comments of a post, replies of a comment),
 * `posts:<member>:desc|asc` and `comments:<member>:desc|asc` (a member's posts, and comments and
 * replies). A page cursor is `<feed id>@<sequence number of the page's last item>`.
 */
internal class FeedServiceImpl(private val store: Store) : FeedServiceCoroutineImplBase() {

    override suspend fun getRootFeedsInfo(request: GetRootFeedsInfoRequest): GetRootFeedsInfoResponse = store.member(needsAccess = true) {
        GetRootFeedsInfoResponse.newBuilder()
            .addFeedsInfo(RootFeedInfo.newBuilder().setFeedId("root:following").setLabel("Following"))
            .addFeedsInfo(RootFeedInfo.newBuilder().setFeedId("root:all").setLabel("All posts"))
            .build()
    }

    override suspend fun initializeFeed(request: InitializeFeedRequest): GetFeedPageResponse =
        store.member(needsAccess = true) { user -> idPage(user, request.feedId, null, request.pageSize) }

    override suspend fun getFeedPage(request: GetFeedPageRequest): GetFeedPageResponse = store.member(needsAccess = true) { user ->
        val (feedId, after) = cursor(request.pageCursor)
        idPage(user, feedId, after, request.pageSize)
    }

    override suspend fun initializeFeedWithOctoObject(request: InitializeFeedWithOctoObjectRequest): GetFeedWithOctoObjectPageResponse =
        store.member(needsAccess = true) { user -> objectPage(user, request.feedId, null, request.pageSize, true) }

    override suspend fun getFeedWithOctoObjectPage(request: GetFeedWithOctoObjectPageRequest): GetFeedWithOctoObjectPageResponse =
        store.member(needsAccess = true) { user ->
            val (feedId, after) = cursor(request.pageCursor)
            objectPage(user, feedId, after, request.pageSize, request.fetchAggregates)
        }

    private fun Store.idPage(user: User, feedId: String, after: Long?, pageSize: Int): GetFeedPageResponse {
        val (items, next) = page(user, feedId, after, pageSize)
        return GetFeedPageResponse.newBuilder().addAllItems(items.map { obj ->
            FeedItemInfo.newBuilder().setOctoObjectId(obj.id).setUpdatedAt(obj.createdAt)
                .apply { if (obj.kind == Kind.POST) featuredComment(obj)?.let { featuredChildId = it.id } }
                .build()
        }).setNextPageCursor(next).build()
    }

    /** The page's comments and replies with the posts and comments they hang from. */
    private fun Store.objectPage(user: User, feedId: String, after: Long?, pageSize: Int, withAggregates: Boolean): GetFeedWithOctoObjectPageResponse {
        val (items, next) = page(user, feedId, after, pageSize)
        val related = items.flatMap { obj -> generateSequence(objects[obj.parentId]) { objects[it.parentId] }.filter { it.kind != Kind.TOPIC }.toList() }
            .distinctBy { it.id }
        fun aggregates(list: List<Obj>) = list.map { ItemAggregate.newBuilder().setItemId(it.id).setAggregate(aggregate(it)).build() }
        return GetFeedWithOctoObjectPageResponse.newBuilder()
            .addAllFeed(items.map(::octo))
            .addAllRelatedObjects(related.map(::octo))
            .apply {
                if (withAggregates) {
                    addAllAggregates(aggregates(items))
                    addAllRelatedAggregates(aggregates(related))
                }
            }
            .setNextPageCursor(next)
            .build()
    }

    /** The items of the page after the item numbered [after], and the cursor of the next page ("" on the last). */
    private fun Store.page(user: User, feedId: String, after: Long?, pageSize: Int): Pair<List<Obj>, String> {
        val descending = !feedId.endsWith(":asc")
        val rest = feed(user, feedId).let { if (descending) it.sortedByDescending(Obj::seq) else it.sortedBy(Obj::seq) }
            .dropWhile { after != null && (if (descending) it.seq >= after else it.seq <= after) }
        val size = pageSize.takeIf { it > 0 } ?: DEFAULT_PAGE
        val page = rest.take(size)
        return page to if (rest.size > size) "$feedId@${page.last().seq}" else ""
    }

    private fun Store.feed(user: User, feedId: String): List<Obj> {
        val parts = feedId.split(':')
        val unknown = refuse(Status.NOT_FOUND, "No such feed")
        val items = when (parts.first()) {
            "root" -> objects.values.filter { post ->
                post.kind == Kind.POST && (parts.getOrNull(1) == "all" || objects[post.parentId]?.let { follows(user, it) } == true)
            }
            "children" -> objects[parts.getOrNull(1)]?.let { children(it.id) } ?: throw unknown
            "posts", "comments" -> {
                val member = users[parts.getOrNull(1)] ?: throw unknown
                val kinds = if (parts[0] == "posts") listOf(Kind.POST) else listOf(Kind.COMMENT, Kind.REPLY)
                objects.values.filter { it.authorId == member.id && it.kind in kinds }
            }
            else -> throw unknown
        }
        return items.filter { it.authorId !in user.blocked }
    }

    /** The post's most reacted comment, when one has reactions. */
    private fun Store.featuredComment(post: Obj): Obj? =
        children(post.id).map { it to reactions(it.id).size }.filter { it.second > 0 }.maxByOrNull { it.second }?.first

    private fun cursor(value: String): Pair<String, Long> =
        value.substringBeforeLast('@') to (value.substringAfterLast('@', "").toLongOrNull() ?: throw refuse(Status.INVALID_ARGUMENT, "Bad page cursor"))

    private companion object {
        const val DEFAULT_PAGE = 20
    }
}
