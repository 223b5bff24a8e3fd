/*
 * An in-memory PostRepository keeps every post in one StateFlow and, in a second StateFlow, a map
 * from feed id to ordered feed items, both seeded from fixtures. Read flows combine these two with
 * the profile flow, so any write re-emits them, and they hide posts and featured comments whose
 * authors are blocked. The fetch methods pick the posts for a feed, record their ids in the feed
 * map and return a Feed whose items flow reads that map. Writes replace the post list with updated
 * copies instead of mutating posts.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.ClientPost
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusPost
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientPostError
import com.dalnoren.sdk.domain.repository.FetchRequest
import com.dalnoren.sdk.domain.repository.PollVoteError
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.test.mock.FakeContentFixtures
import com.dalnoren.sdk.test.mock.MockFeeds
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.test.mock.MockProfiles
import com.dalnoren.sdk.test.mock.MockTopics
import java.util.Date
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class FakePostRepository : PostRepository {

    /**
     * Holds every post. sendPost puts new posts at the front and fetchOrCreateClientObjectPost
     * adds them at the end.
     */
    private val _posts = MutableStateFlow(FakeContentFixtures.posts)

    /**
     * Each flow method reads this property when it is called, so a flow built before the property
     * is reassigned keeps observing the old repository's profile.
     */
    internal var profileRepository: ProfileRepository = FakeProfileRepository()

    /**
     * Each root post feed starts with one item per fixture post, in fixture order. Other feeds get
     * an entry only once fetchItems or sendPost writes one.
     */
    private val _feedItems = MutableStateFlow(
        MockFeeds.Post.allRoots.map { it.id }.associateWith {
            FakeContentFixtures.posts.map { post ->
                Feed.Item(itemId = post.id, updateDate = Date())
            }
        },
    )

    /**
     * Emits null when the id is unknown or the author is blocked by the current profile. When the
     * post is kept, only a featured comment by a blocked author is stripped. A null profile passes
     * null blocked profiles to isBlocked.
     */
    override fun getLocalItemFlow(itemId: String): Flow<Post?> = combine(
        _posts,
        profileRepository.profileFlow,
    ) { posts, profile ->
        val post = posts.find { it.id == itemId }
            ?.takeUnless { it.author?.isBlocked(profile?.blockedProfiles) == true }
        post?.copy(
            featuredComment = post.featuredComment
                ?.takeUnless { it.author?.isBlocked(profile?.blockedProfiles) == true },
        )
    }

    /**
     * Keeps only posts listed for the feed, in the feed's own order (by index in the id list). An
     * unknown feed id gives an empty list. Blocking is applied on each emission, so blocking an
     * author later removes their posts from an already collected list.
     */
    override fun getLocalItemsFlow(feedId: String): Flow<List<Post>> = combine(
        _posts,
        _feedItems,
        profileRepository.profileFlow,
    ) { posts, feedItems, profile ->
        val feedPostIds = feedItems[feedId]?.map { it.itemId }.orEmpty()
        posts
            .filter { feedPostIds.contains(it.id) }
            .filter { post -> post.author?.isBlocked(profile?.blockedProfiles) != true }
            .sortedBy { feedPostIds.indexOf(it.id) }
            .map { post ->
                post.copy(
                    featuredComment = post.featuredComment
                        ?.takeUnless { it.author?.isBlocked(profile?.blockedProfiles) == true },
                )
            }
    }

    // A feed belongs either to a profile (posts by that user) or to a group (posts in that group);
    // any other feed contains all posts.
    private suspend fun postsForFeed(feedId: String): List<Post> {
        // The current user's profile is checked before the mock profiles so its own post feeds
        // resolve. A profile match takes priority over a group match.
        val profile = (listOfNotNull(profileRepository.getProfile()) + MockProfiles.all)
            .firstOrNull { feedId == it.postsFeeds.descendingId || feedId == it.postsFeeds.ascendingId }
        val group = MockTopics.all
            .firstOrNull { feedId == it.postsFeeds.descendingId || feedId == it.postsFeeds.ascendingId }

        return _posts.value.filter { post ->
            if (profile != null) {
                post.author?.userId == profile.userId
            } else {
                // With neither a profile nor a group match, every post belongs to the feed, which
                // is how root feeds include everything.
                group?.let { post.parentId == it.id } ?: true
            }
        }
    }

    /**
     * The returned post is read before the view count is bumped, so it carries the old count. An
     * unknown id gives ContentUnavailable.
     */
    override suspend fun fetchItem(itemId: String, hasVideo: Boolean?, incrementViewCount: Boolean): OctopusResult<Post, Nothing> {
        val post = _posts.value.find { it.id == itemId } ?: return OctopusResult.Failure.ContentUnavailable
        if (incrementViewCount) updateViewCounts(listOf(itemId))
        return OctopusResult.Success(post)
    }

    override suspend fun fetchItems(feedId: String, pageSize: Int?, pageCursor: String?): OctopusResult<Feed<Post>, Nothing> {
        val allPosts = postsForFeed(feedId)
        // The page cursor is the index of the first post of the page
        val startIndex = pageCursor?.toIntOrNull() ?: 0
        // A missing pageSize takes everything after the start index, and a cursor that is not a
        // number counts as 0. For example, with 10 posts, cursor "4" and page size 3, posts at
        // indexes 4 to 6 are returned.
        val page = allPosts.drop(startIndex).take(pageSize ?: allPosts.size)
        val newItems = page.map { post ->
            Feed.Item(itemId = post.id, updateDate = Date())
        }
        _feedItems.update { map ->
            map.toMutableMap().apply {
                // A null cursor is a refresh and replaces the stored list. Any other cursor
                // appends, so fetching the same page twice stores its items twice.
                val existing = if (pageCursor == null) newItems else (get(feedId).orEmpty() + newItems)
                put(feedId, existing)
            }
        }
        // A cursor is only returned for a full page. With 6 posts and page size 3, the cursors are
        // "3", then "6", then an empty page with a null cursor.
        val nextCursor = if (pageSize != null && page.size == pageSize) (startIndex + pageSize).toString() else null
        // The items are a live flow over the stored feed list, so later sends, deletes and
        // reactions show up without another fetch.
        return OctopusResult.Success(Feed(id = feedId, items = this.getLocalItemsFlow(feedId), nextPageCursor = nextCursor))
    }

    override suspend fun fetchItems(requests: List<FetchRequest>, childRequests: List<FetchRequest>): OctopusResult.Success<Unit> {
        // Nothing is loaded; the batch requests are ignored.
        return OctopusResult.Success(Unit)
    }

    override suspend fun fetchCounters(itemId: String, hasVideo: Boolean?, incrementViewCount: Boolean): OctopusResult<Unit, Nothing> {
        // The only counter effect here is the view-count bump; unknown ids are ignored.
        if (incrementViewCount) updateViewCounts(listOf(itemId))
        return OctopusResult.Success(Unit)
    }

    override suspend fun fetchCounters(
        itemIds: List<String>,
        childIds: List<String>,
        videoItemIds: List<String>?,
        incrementViewCount: Boolean,
    ): OctopusResult<Unit, Nothing> {
        if (incrementViewCount) updateViewCounts(itemIds)
        return OctopusResult.Success(Unit)
    }

    override suspend fun sendPost(draftItem: Post.Draft, creationSource: CreationSource): OctopusResult<Post, PostCreationError> {
        // Checks run in order (group, then text, then a signed-in profile) and the first failure
        // is returned alone.
        val group = draftItem.group ?: return OctopusResult.Failure.InvalidArguments(listOf(PostCreationError.GroupError.Missing("Group is required")))
        if (draftItem.text.isBlank()) return OctopusResult.Failure.InvalidArguments(listOf(PostCreationError.TextError.Missing("Text is required")))
        val profile = profileRepository.getProfile()
            ?: return OctopusResult.Failure.UserNotAuthenticated()
        val createdAt = Date()
        // A random suffix gives each new post its own pair of comment feed ids.
        val feedIdPrefix = "comments_${UUID.randomUUID()}"
        val post = MockPosts.create(
            parentId = group.id,
            creationDate = createdAt,
            updateDate = createdAt,
            author = Author(
                userId = profile.userId,
                nickname = profile.nickname,
                picture = profile.picture as? Resource.Remote,
                gamificationLevelIndex = profile.gamificationLevelIndex,
                tags = profile.tags,
                clientUserId = profile.clientUserId,
            ),
            text = TranslatableText(TranslatableText.Content(text = draftItem.text, language = "en-US")),
            media = draftItem.media?.let { Medias(listOf(it)) },
            poll = draftItem.poll?.let {
                // The draft's answer ids are kept, so votes can later match them against results.
                Post.Poll(answers = it.answers.map { answer -> Post.Poll.Answer(id = answer.id, text = TranslatableText(answer.text, language = "en")) })
            },
            commentsFeeds = OctopusItem.Feeds("${feedIdPrefix}_desc", "${feedIdPrefix}_asc"),
            viewCount = 0,
            commentCount = 0,
            reactions = emptyList(),
            customAction = draftItem.customAction?.let {
                Post.CustomAction(ctaText = TranslatableText(it.label, language = "en"), targetUrl = it.url)
            },
        )
        // The post goes in first because the postsForFeed check below reads the updated list.
        _posts.update { listOf(post) + it }
        // Add the new post on top of every feed that now contains it
        val allFeedIds = (_feedItems.value.keys +
            MockFeeds.Post.allRoots.map { it.id } +
            listOfNotNull(
                profile.postsFeeds.descendingId,
                profile.postsFeeds.ascendingId,
                group.postsFeeds.descendingId,
                group.postsFeeds.ascendingId,
            )).toSet()
        // Each candidate feed is checked against the same membership rule as fetchItems. Root
        // feeds always match, so the new post lands on top of each of them and of the author's and
        // group's feeds.
        allFeedIds.forEach { feedId ->
            if (postsForFeed(feedId).any { it.id == post.id }) {
                _feedItems.update { map ->
                    val mutable = map.toMutableMap()
                    val existing = map[feedId] ?: emptyList()
                    // Prepends even when the feed had no stored list yet, which creates a one-item
                    // list for that feed.
                    mutable[feedId] = listOf(Feed.Item(itemId = post.id, updateDate = createdAt)) + existing
                    mutable
                }
            }
        }
        return OctopusResult.Success(post)
    }

    override suspend fun deletePost(post: Post): OctopusResult<Unit, Nothing> {
        // The post is removed from the post list and from every feed list. An unknown id changes
        // nothing and still succeeds.
        _posts.update { current -> current.filterNot { it.id == post.id } }
        _feedItems.update { items -> items.mapValues { entry -> entry.value.filterNot { it.itemId == post.id } } }
        return OctopusResult.Success(Unit)
    }

    override suspend fun setReaction(item: Post, reactionKind: OctopusItem.Reaction.Kind?, isContentTranslated: Boolean?): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        // A null kind removes the current user's reaction and returns the removed one, or null if
        // there was none.
        if (reactionKind == null) {
            // Set inside the update lambda. If update retries on contention, the last run's value
            // is what gets returned.
            var removed: OctopusItem.Reaction? = null
            _posts.update { posts ->
                posts.map { post ->
                    if (post.id != item.id) return@map post
                    removed = post.userReaction
                    post.copy(
                        reactions = post.reactions
                            .map { reactionCount ->
                                val newCount = if (reactionCount.reactionKind == removed?.kind) max(0, reactionCount.count - 1) else reactionCount.count
                                reactionCount.copy(count = newCount)
                            }
                            .filter { it.count > 0 },
                        userReaction = null,
                    )
                }
            }
            return OctopusResult.Success(removed)
        }
        // Stays null when the item is not in the list, which still yields Success(null).
        var updated: OctopusItem.Reaction? = null
        _posts.update { posts ->
            posts.map { post ->
                if (post.id != item.id) return@map post
                val previousReaction = post.userReaction
                val newReaction = OctopusItem.Reaction(kind = reactionKind, id = UUID.randomUUID().toString())
                updated = newReaction
                // The previous kind loses one and the new kind gains one. Switching from LIKE to
                // HEART turns LIKE 2 into 1 and HEART 4 into 5. Re-sending LIKE goes 2 to 1 to 2,
                // so the count holds but the reaction gets a new id.
                val reactions = post.reactions.map { reactionCount ->
                    val newCount = if (reactionCount.reactionKind == previousReaction?.kind) {
                        max(0, reactionCount.count - 1)
                    } else {
                        reactionCount.count
                    }
                    if (reactionCount.reactionKind == reactionKind) {
                        reactionCount.copy(count = newCount + 1)
                    } else {
                        reactionCount.copy(count = newCount)
                    }
                }
                // A kind that no one had used yet is added with a count of 1.
                val updatedReactions = if (reactions.any { it.reactionKind == reactionKind }) reactions
                else reactions + OctopusItem.ReactionCount(reactionKind = reactionKind, count = 1)
                post.copy(
                    reactions = updatedReactions.filter { it.count > 0 },
                    userReaction = newReaction,
                )
            }
        }
        return OctopusResult.Success(updated)
    }

    override suspend fun setReaction(reactionKind: OctopusReactionKind?, postId: String): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        // Unknown kinds are rejected before the post lookup.
        if (reactionKind is OctopusItem.Reaction.Kind.Unknown) {
            return OctopusResult.Failure.InvalidArguments(SetReactionError.UnknownReaction("Unknown reaction"))
        }
        val post = _posts.value.find { it.id == postId }
            ?: return OctopusResult.Failure.InvalidArguments(SetReactionError.PostNotFound("Post not found"))
        // A null kind, or one that is not an OctopusItem.Reaction.Kind, becomes null here and so
        // removes the user's reaction.
        val result = setReaction(item = post, reactionKind = reactionKind as? OctopusItem.Reaction.Kind, isContentTranslated = null)
        // Any non-success result from the inner call is reported as Success(null).
        return OctopusResult.Success((result as? OctopusResult.Success<*>)?.data as? OctopusItem.Reaction)
    }

    override suspend fun deleteLocalOrphanedItems() = Unit

    override suspend fun resetCache() = Unit

    /**
     * Maps the first post whose client object id matches; no match emits null.
     */
    override fun getClientObjectPostFlow(clientObjectId: String): Flow<OctopusPost?> = _posts.map { posts ->
        posts.find { it.clientObject?.id == clientObjectId }?.toOctopusPost()
    }

    override suspend fun fetchOrCreateClientObjectPost(
        clientPost: ClientPost,
        tokenProvider: (suspend (String) -> String?)?,
    ): OctopusResult<OctopusPost, ClientPostError> {
        // Text is validated before the lookup, so blank text fails even when a post already exists
        // for the object.
        if (clientPost.text.isBlank()) {
            return OctopusResult.Failure.InvalidArguments(listOf(ClientPostError.TextError.Missing("Text is required")))
        }
        val existingPost = _posts.value.find { it.clientObject?.id == clientPost.objectId }
        // An existing post is returned as is; the new text and labels are not applied to it.
        if (existingPost != null) return OctopusResult.Success(existingPost.toOctopusPost())
        // A missing group id becomes an empty parent id. The post is not added to any feed list,
        // so feed flows never include it.
        val post = MockPosts.create(
            parentId = clientPost.groupId.orEmpty(),
            text = TranslatableText(TranslatableText.Content(text = clientPost.text, language = "en-US")),
            clientObject = Post.ClientObject(
                id = clientPost.objectId,
                catchPhrase = clientPost.catchPhrase?.let { TranslatableText(TranslatableText.Content(text = it, language = "en-US")) },
                ctaText = clientPost.viewObjectButtonText?.let { TranslatableText(TranslatableText.Content(text = it, language = "en-US")) },
            ),
        )
        _posts.update { it + post }
        return OctopusResult.Success(post.toOctopusPost())
    }

    override suspend fun pollVote(post: Post, answer: Post.Poll.Answer, isPostTranslated: Boolean): OctopusResult<Post, PollVoteError> {
        // A missing post, a missing poll and an unknown answer all report MissingPollAnswer, with
        // different messages.
        val mockPost = _posts.value.find { it.id == post.id }
            ?: return OctopusResult.Failure.InvalidArguments(PollVoteError.MissingPollAnswer("Post not found"))
        val poll = mockPost.poll ?: return OctopusResult.Failure.InvalidArguments(PollVoteError.MissingPollAnswer("Poll not found"))
        if (poll.answers.none { it.id == answer.id }) {
            return OctopusResult.Failure.InvalidArguments(PollVoteError.MissingPollAnswer("Invalid poll answer"))
        }
        var updatedPost: Post? = null
        _posts.update { posts ->
            posts.map { currentPost ->
                if (currentPost.id != post.id) return@map currentPost
                updatedPost = currentPost.copy(
                    poll = currentPost.poll?.let { pollData ->
                        val results = pollData.results.map { result: Post.Poll.Result ->
                            when {
                                // Voting again for the current answer changes no counts. Moving
                                // from A to B turns A 5 into 4 and B 2 into 3.
                                currentPost.pollVoteId == answer.id -> result
                                result.answerId == answer.id -> result.copy(voteCount = result.voteCount + 1)
                                result.answerId == currentPost.pollVoteId -> result.copy(voteCount = max(0, result.voteCount - 1))
                                else -> result
                            }
                        }
                        // An answer with no result entry yet gets one with a single vote.
                        val finalResults = if (results.any { it.answerId == answer.id }) results
                        else results + Post.Poll.Result(answerId = answer.id, voteCount = 1)
                        pollData.copy(results = finalResults)
                    },
                    pollVoteId = answer.id,
                )
                updatedPost!!
            }
        }
        // A post deleted between the lookup above and this update leaves updatedPost null, and
        // error() throws.
        return OctopusResult.Success(updatedPost ?: error("Updated post not found"))
    }

    // What the host app sees of a post about one of its objects.
    private fun Post.toOctopusPost() = OctopusPost(id, commentCount, viewCount, reactions, userReaction?.kind)

    /**
     * Each post whose id is listed gains exactly one view, even if its id appears several times.
     * Ids that match no post are ignored.
     */
    private fun updateViewCounts(itemIds: List<String>) {
        _posts.update { posts ->
            posts.map { post ->
                if (!itemIds.contains(post.id)) return@map post
                post.copy(viewCount = post.viewCount + 1)
            }
        }
    }
}
