/*
 * Keeps comments in memory in two MutableStateFlows, one holding every comment and one mapping
 * each feed id to its ordered list of feed items. Fetches and writes change these flows, and the
 * local flow functions combine both with the profile flow, so subscribers see every change and
 * comments by blocked authors are left out. Feed lists hold ids only, and comments are looked up
 * by id when they are read.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.FetchRequest
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.test.mock.FakeContentFixtures
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockFeeds
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class FakeCommentRepository : CommentRepository {
    /**
     * Read each time getLocalItemFlow or getLocalItemsFlow is called, so swapping it later does
     * not change flows that were already built.
     */
    internal var profileRepository: ProfileRepository = FakeProfileRepository()

    private val _comments = MutableStateFlow(FakeContentFixtures.comments)
    /**
     * Seeds one entry per descending or ascending id of the mock comment feeds and the posts'
     * comment feeds. A feed owned by a post lists only comments whose parentId is that post's id.
     * A feed with no owning post lists every fixture comment.
     */
    private val _feedItems = MutableStateFlow<Map<String, List<Feed.Item>>>(run {
        val allCommentFeeds = buildList {
            addAll(MockFeeds.Comment.all)
            addAll(FakeContentFixtures.posts.map { it.commentsFeeds })
        }
        val feedIds = allCommentFeeds.flatMap { listOfNotNull(it.descendingId, it.ascendingId) }
        feedIds.associateWith { feedId ->
            val parentPost = FakeContentFixtures.posts.firstOrNull {
                feedId == it.commentsFeeds.descendingId || feedId == it.commentsFeeds.ascendingId
            }
            val relevantComments = FakeContentFixtures.comments.filter {
                parentPost == null || it.parentId == parentPost.id
            }
            relevantComments.map { comment ->
                Feed.Item(
                    itemId = comment.id,
                    updateDate = comment.updateDate,
                )
            }
        }
    })

    override suspend fun fetchItem(
        itemId: String,
        hasVideo: Boolean?,
        incrementViewCount: Boolean,
    ): OctopusResult<Comment, Nothing> {
        // An unknown id gives ContentUnavailable.
        val comment = _comments.value.firstOrNull { it.id == itemId } ?: return OctopusResult.Failure.ContentUnavailable
        return OctopusResult.Success(comment)
    }

    override suspend fun fetchItems(
        feedId: String,
        pageSize: Int?,
        pageCursor: String?,
    ): OctopusResult.Success<Feed<Comment>> {
        // A known feed resolves its ids to comments, and mapNotNull drops ids whose comment was
        // deleted. An unknown feed gets 5 to 15 freshly generated comments, oldest first.
        val existingItems = _feedItems.value[feedId]
        val comments = existingItems?.mapNotNull { item ->
            _comments.value.firstOrNull { it.id == item.itemId }
        } ?: run {
            val count = (5..15).random()
            List(count) { MockComments.create() }.sortedBy { it.updateDate }
        }
        
        // Each fetch stamps the items with the current time but keeps their order.
        val newItems = comments.map { Feed.Item(it.id, Date()) }
        // Overwrites any earlier list for this feed.
        _feedItems.update { it + (feedId to newItems) }
        // Adds only comments whose id is not already stored, so fetching a known feed again
        // creates no duplicates.
        _comments.update { current ->
            val newComments = comments.filter { c -> current.none { it.id == c.id } }
            current + newComments
        }
        
        // The items are a live flow rather than a snapshot. pageSize and pageCursor are ignored,
        // and the null cursor marks a single page.
        return OctopusResult.Success(
            Feed(
                id = feedId,
                items = getLocalItemsFlow(feedId),
                nextPageCursor = null
            )
        )
    }

    /**
     * The batch fetch and both counter fetches succeed without touching any state.
     */
    override suspend fun fetchItems(
        requests: List<FetchRequest>,
        childRequests: List<FetchRequest>,
    ): OctopusResult.Success<Unit> = OctopusResult.Success(Unit)

    override suspend fun fetchCounters(itemId: String, hasVideo: Boolean?, incrementViewCount: Boolean): OctopusResult.Success<Unit> =
        OctopusResult.Success(Unit)

    override suspend fun fetchCounters(itemIds: List<String>, childIds: List<String>, videoItemIds: List<String>?, incrementViewCount: Boolean): OctopusResult.Success<Unit> =
        OctopusResult.Success(Unit)

    override suspend fun sendComment(
        draftComment: Comment.Draft,
        isParentTranslated: Boolean,
    ): OctopusResult<Comment, Comment.CreationError> {
        // Whitespace-only text counts as blank too.
        if (draftComment.text.isBlank()) {
            return OctopusResult.Failure.InvalidArguments(listOf(
                Comment.CreationError.TextError.Missing("Comment text is required")
            ))
        }

        // The text language is always set to "en-US".
        val created = MockComments.create(
            parentId = draftComment.post.id,
            text = TranslatableText(
                TranslatableText.Content(draftComment.text, "en-US")
            )
        )
        _comments.update { it + created }
        // Passes the post's comment feeds and an item carrying the new comment's updateDate to
        // withNewItem.
        _feedItems.update { it.withNewItem(draftComment.post.commentsFeeds, Feed.Item(created.id, created.updateDate)) }
        return OctopusResult.Success(created)
    }

    override suspend fun deleteComment(comment: Comment): OctopusResult<Unit, Nothing> {
        // Removes the comment only from _comments. Its id stays in the feed lists, but both
        // readers skip ids that have no comment.
        _comments.update { it.filter { c -> c.id != comment.id } }
        return OctopusResult.Success(Unit)
    }

    override suspend fun setReaction(
        item: Comment,
        reactionKind: OctopusItem.Reaction.Kind?,
        isContentTranslated: Boolean?,
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        // Set inside the update lambda. update may rerun the lambda under contention, so the last
        // run's value is returned.
        var result: OctopusItem.Reaction? = null
        _comments.update { comments ->
            comments.map { comment ->
                if (comment.id == item.id) {
                    val existingUserReaction = comment.userReaction
                    // A null kind removes the user's reaction and reports the removed one
                    val newReaction = if (reactionKind != null) {
                        OctopusItem.Reaction(reactionKind, UUID.randomUUID().toString()).also { result = it }
                    } else {
                        result = existingUserReaction
                        null
                    }
                    var newReactions = comment.reactions.map { r ->
                        var newCount = r.count
                        // Takes one away from the previously chosen kind and clamps the count at
                        // zero.
                        if (r.reactionKind == existingUserReaction?.kind) {
                            newCount = (newCount - 1).coerceAtLeast(0)
                        }
                        // Example: counts A=3 and B=1 with the user on A. Choosing B gives A=2 and
                        // B=2. Choosing A again nets no change but replaces the reaction with one
                        // carrying a new random id.
                        if (reactionKind != null && r.reactionKind == reactionKind) {
                            newCount++
                        }
                        r.copy(count = newCount)
                    }
                    // A kind not yet present starts at a count of 1.
                    if (reactionKind != null && newReactions.none { it.reactionKind == reactionKind }) {
                        newReactions = newReactions + OctopusItem.ReactionCount(reactionKind, 1)
                    }
                    // Entries that fall to zero are removed.
                    comment.copy(
                        reactions = newReactions.filter { it.count > 0 },
                        userReaction = newReaction,
                    )
                } else comment
            }
        }
        return OctopusResult.Success(result)
    }

    /**
     * Both cache operations do nothing here.
     */
    override suspend fun deleteLocalOrphanedItems() { }

    override suspend fun resetCache() { }

    /**
     * Emits null when the comment is missing or its author is blocked by the current profile.
     * combine emits nothing until both sources have a value.
     */
    override fun getLocalItemFlow(itemId: String): Flow<Comment?> = combine(
        _comments,
        profileRepository.profileFlow
    ) { comments, profile ->
        comments.firstOrNull { it.id == itemId }?.takeIf { it.author?.isBlocked(profile?.blockedProfiles) != true }
    }

    override fun getLocalItemsFlow(feedId: String): Flow<List<Comment>> = combine(
        _comments,
        _feedItems,
        profileRepository.profileFlow
    ) { comments, feedItems, profile ->
        val feedItemIds = feedItems[feedId].orEmpty().map { it.itemId }
        // Orders comments by their position in the feed list. Comments whose ids are not in the
        // list are excluded.
        comments.filter { feedItemIds.contains(it.id) && it.author?.isBlocked(profile?.blockedProfiles) != true }
            .sortedBy { feedItemIds.indexOf(it.id) }
    }
}
