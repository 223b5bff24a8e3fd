/*
 * Keeps replies for tests in memory, in two MutableStateFlows: one holds every reply, the other
 * maps each feed id to its ordered feed items. Reads combine these flows with the profile flow, so
 * they emit again on any change and hide replies whose author is blocked. fetchItems fills a feed
 * from stored replies, or from newly created mock replies, and writes both flows. sendReply,
 * deleteReply and setReaction change the stored replies, and the remaining fetch and cache methods
 * only return success or Unit.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.FetchRequest
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.test.mock.FakeContentFixtures
import com.dalnoren.sdk.test.mock.MockFeeds
import com.dalnoren.sdk.test.mock.MockReplies
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class FakeReplyRepository : ReplyRepository {

    /**
     * Read only when a getLocal flow is built, so replacing it affects only flows created
     * afterwards.
     */
    internal var profileRepository: ProfileRepository = FakeProfileRepository()

    private val _replies = MutableStateFlow(FakeContentFixtures.replies)
    /**
     * Seeds the descending and ascending ids of the mock reply feeds and the fixture comments'
     * reply feeds. listOfNotNull drops null ids, and associateWith keeps one entry per repeated
     * id.
     */
    private val _feedItems = MutableStateFlow(
        (MockFeeds.Replies.all + FakeContentFixtures.comments.map { it.repliesFeeds })
            .map { listOfNotNull(it.descendingId, it.ascendingId) }
            .flatten()
            .associateWith { id ->
                val parentComment = FakeContentFixtures.comments.firstOrNull {
                    it.repliesFeeds.descendingId == id || it.repliesFeeds.ascendingId == id
                }
                FakeContentFixtures.replies.filter {
                    // A feed id that no fixture comment claims gets every fixture reply; a claimed
                    // one gets only that comment's replies.
                    parentComment == null || (it.parentId == parentComment.id)
                }.map {
                    Feed.Item(it.id, it.updateDate)
                }
            }
    )

    /**
     * Yields null when the reply is missing or its author is blocked; a reply with no author is
     * never treated as blocked.
     */
    override fun getLocalItemFlow(itemId: String): Flow<Comment.Reply?> =
        combine(_replies, profileRepository.profileFlow) { items, profile ->
            items.find { it.id == itemId }?.takeUnless {
                it.author?.isBlocked(profile?.blockedProfiles) ?: false
            }
        }

    override fun getLocalItemsFlow(feedId: String): Flow<List<Comment.Reply>> =
        combine(_replies, _feedItems, profileRepository.profileFlow) { replies, feedItems, profile ->
            val localFeedItemsIds = feedItems[feedId].orEmpty().map { it.itemId }
            replies
                .filter { it.id in localFeedItemsIds }
                .filter { !(it.author?.isBlocked(profile?.blockedProfiles) ?: false) }
                .sortedBy { localFeedItemsIds.indexOf(it.id) }
        }

    /**
     * hasVideo and incrementViewCount are ignored here.
     */
    override suspend fun fetchItem(itemId: String, hasVideo: Boolean?, incrementViewCount: Boolean): OctopusResult<Comment.Reply, Nothing> =
        _replies.value.firstOrNull { it.id == itemId }?.let { OctopusResult.Success(it) } ?: OctopusResult.Failure.ContentUnavailable

    override suspend fun fetchItems(feedId: String, pageSize: Int?, pageCursor: String?): OctopusResult<Feed<Comment.Reply>, Nothing> {
        // A known feed resolves to its stored replies, silently dropping ids that were deleted. An
        // unknown feed gets 5 to 15 new mock replies, oldest updateDate first.
        val requestedFeedItems =
            _feedItems.value[feedId]?.mapNotNull { feedItem -> _replies.value.find { it.id == feedItem.itemId } }
                ?: List((5..15).random()) { MockReplies.create() }.sortedBy { it.updateDate }

        _feedItems.update {
            // Replaces the feed's entries, stamping each with the current time rather than the
            // reply's updateDate.
            it + (feedId to requestedFeedItems.map { Feed.Item(it.id, Date()) })
        }
        // Adds only ids not yet stored, so refetching a known feed leaves _replies unchanged.
        _replies.update { it + requestedFeedItems.filter { request -> it.none { request.id == it.id } } }

        // pageSize and pageCursor are unused; the feed holds a live flow and a null cursor.
        return OctopusResult.Success(Feed(feedId, getLocalItemsFlow(feedId), null))
    }

    override suspend fun fetchItems(
        requests: List<FetchRequest>,
        childRequests: List<FetchRequest>
    ): OctopusResult.Success<Unit> {
        return OctopusResult.Success(Unit)
    }

    override suspend fun fetchCounters(
        itemIds: List<String>,
        childIds: List<String>,
        videoItemIds: List<String>?,
        incrementViewCount: Boolean
    ): OctopusResult.Success<Unit> {
        return OctopusResult.Success(Unit)
    }

    override suspend fun fetchCounters(
        itemId: String,
        hasVideo: Boolean?,
        incrementViewCount: Boolean
    ): OctopusResult.Success<Unit> {
        return OctopusResult.Success(Unit)
    }

    override suspend fun sendReply(draftItem: Comment.Reply.Draft, isParentTranslated: Boolean): OctopusResult<Comment.Reply, Comment.Reply.CreationError> {
        // Text that is empty or only whitespace is rejected and nothing is stored.
        if (draftItem.text.isBlank()) {
            return OctopusResult.Failure.InvalidArguments(listOf(Comment.Reply.CreationError.TextError.Missing("Reply text is required"))
            )
        } else {
            val reply = MockReplies.create(
                parentId = draftItem.comment.id,
                text = TranslatableText(TranslatableText.Content(draftItem.text, "en-US"))
            )
            _replies.update { it + reply }
            // Without this the new reply would exist but appear in neither of the parent comment's
            // feeds.
            _feedItems.update { it.withNewItem(draftItem.comment.repliesFeeds, Feed.Item(reply.id, reply.updateDate)) }
            return OctopusResult.Success(reply)
        }
    }

    override suspend fun deleteReply(reply: Comment.Reply): OctopusResult<Unit, Nothing> {
        // Feed entries keep the id, but getLocalItemsFlow skips ids with no stored reply, so the
        // reply vanishes from feeds too.
        _replies.update { replies -> replies.filter { it.id != reply.id } }
        return OctopusResult.Success(Unit)
    }

    override suspend fun setReaction(
        item: Comment.Reply,
        reactionKind: OctopusItem.Reaction.Kind?,
        isContentTranslated: Boolean?
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        // Set inside the update lambda; update may rerun that lambda, so the last run decides what
        // is returned.
        var reaction: OctopusItem.Reaction? = null
        // A null kind clears the user's reaction on this reply.
        if (reactionKind == null) {
            _replies.update { replies ->
                replies.map {
                    if (it.id == item.id) {
                        reaction = it.userReaction
                        it.copy(
                            reactions = it.reactions.fold(listOf<OctopusItem.ReactionCount>()) { acc, reactionCount ->
                                val count = reactionCount.count.takeIf {
                                    // Example: counts like 3 and heart 1 with user reaction like
                                    // become like 2 and heart 1. Counts that fall to 0 are dropped
                                    // by the filter.
                                    reactionCount.reactionKind != reaction?.kind
                                } ?: maxOf(0, reactionCount.count - 1)
                                acc + reactionCount.copy(count = count)
                            }.filter { it.count > 0 },
                            userReaction = null
                        )
                    } else it
                }
            }
        } else {
            _replies.update { replies ->
                replies.map {
                    if (it.id == item.id) {
                        val oldReactionKind = it.userReaction?.kind
                        reaction = OctopusItem.Reaction(reactionKind, UUID.randomUUID().toString())
                        var reactions = it.reactions.fold(listOf<OctopusItem.ReactionCount>()) { acc, reactionCount ->
                            reactionCount.copy(
                                count = (reactionCount.count.takeIf {
                                    // Takes one from the old kind and adds one to the new kind.
                                    // Old like and new heart turn like 3, heart 1 into like 2,
                                    // heart 2. Choosing like again turns like 3 into 3 − 1 + 1 =
                                    // 3.
                                    reactionCount.reactionKind != oldReactionKind
                                } ?: maxOf(0, reactionCount.count - 1)) + if (reactionCount.reactionKind == reactionKind) 1 else 0
                            ).let { copy -> acc + copy }
                        }
                        // A kind with no count yet is appended with count 1.
                        if (reactions.none { it.reactionKind == reactionKind }) reactions = reactions + OctopusItem.ReactionCount(reactionKind, 1)
                        it.copy(reactions = reactions.filter { it.count > 0 }, userReaction = reaction)
                    } else {
                        it
                    }
                }
            }
        }
        // Returns the removed reaction when clearing and the new one when setting. It is null when
        // no reply matches or a cleared reply had no reaction.
        return OctopusResult.Success(reaction)
    }

    /**
     * Does nothing, like resetCache below.
     */
    override suspend fun deleteLocalOrphanedItems() = Unit

    override suspend fun resetCache() = Unit
}

/**
 * Adds a newly sent [item] to its parent's two feeds: first in the descending one, last in the
 * ascending one.
 */
internal fun Map<String, List<Feed.Item>>.withNewItem(feeds: OctopusItem.Feeds, item: Feed.Item) =
    this + listOfNotNull(
        feeds.descendingId?.let { it to listOf(item) + this[it].orEmpty() },
        feeds.ascendingId?.let { it to this[it].orEmpty() + item }
    )
