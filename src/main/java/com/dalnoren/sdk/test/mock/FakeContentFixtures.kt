package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.Date

/**
 * Deterministic fixtures built as derivatives of the generic [MockPosts] / [MockComments] /
 * [MockReplies] defaults, with fixed ids, dates and authors.
 */
internal object FakeContentFixtures {

    /**
     * Single shared date used for every fake fixture.
     */
    private val date: Date = Date(1_750_000_000_000L)

    /**
     * Authors are stripped of default avatar and tags. Every index below is taken modulo
     * authors.size, so an empty profile list would make it throw.
     */
    private val authors: List<Author> = MockMinimalProfiles.all.map { a ->
        a.copy(
            defaultAvatar = null,
            tags = emptyList()
        )
    }

    /**
     * Must stay declared before posts: object properties initialise in order, and posts reads
     * comments.size and comments.first(). All comments belong to fake_post_3, matching the count
     * set on post #3. The author offset of 2 means that with 5 authors, comment 0 gets author 2.
     */
    val comments: List<Comment> = MockComments.all.mapIndexed { i, src ->
        src.copy(
            id = "fake_comment_$i",
            creationDate = date,
            updateDate = date,
            parentId = "fake_post_3",
            author = authors[(i + 2) % authors.size],
            medias = if (i == 0) MockComments.default.medias else null,
            repliesFeeds = OctopusItem.Feeds(
                "fake_replies_$i",
                "fake_replies_${i}_asc"
            ),
            replyCount = if (i == 0) MockReplies.all.size else 0,
            reactions = emptyList(),
            userReaction = null,
            post = null,
        )
    }

    /**
     * Every reply hangs under fake_comment_0, whose replyCount is MockReplies.all.size, so the
     * count and the replies stay in step.
     */
    val replies: List<Comment.Reply> = MockReplies.all.mapIndexed { i, src ->
        src.copy(
            id = "fake_reply_$i",
            creationDate = date,
            updateDate = date,
            parentId = "fake_comment_0",
            author = authors[(i + 2) % authors.size],
            medias = null,
            reactions = emptyList(),
            userReaction = null,
            comment = null,
        )
    }

    val posts: List<Post> = MockPosts.all.mapIndexed { i, src ->
        val poll = when (i) {
            1 -> MockPostPolls.default
            // Post #5 must keep a poll: pollVoteId below takes the first answer, and first()
            // throws if the poll has no answers.
            5 -> MockPostPolls.yesNoPoll
            else -> null
        }
        // Cycle through MockTopics so posts are spread across the groups.
        val topic = MockTopics.all[i % MockTopics.all.size] as OctopusGroup
        // longText is a getter with no backing field, so reading it here works even though it is
        // declared after posts.
        src.copy(
            id = "fake_post_$i",
            parentId = topic.id,
            creationDate = date,
            updateDate = date,
            author = authors[i % authors.size],
            text = if (i == 0) TranslatableText(longText, "en") else src.text,
            // The first post reuses the default post's media, post #4 gets a video, others have none.
            medias = when (i) {
                0 -> MockPosts.default.medias
                4 -> Medias(video = MockMedias.defaultVideo)
                else -> null
            },
            // Deterministic auto-vote on poll post #5: always the first answer.
            pollVoteId = if (i == 5) poll?.answers?.first()?.id else null,
            commentsFeeds = OctopusItem.Feeds(
                "fake_comments_$i",
                "fake_comments_${i}_asc"
            ),
            viewCount = 10,
            reactions = emptyList(),
            userReaction = null,
            commentCount = if (i == 3) comments.size else 0,
            featuredComment = if (i == 3) comments.first() else null,
            poll = poll,
            group = topic,
            clientObject = src.clientObject?.copy(id = "fake_client_object_$i"),
        )
    }

    /**
     * Long, multi-paragraph text used by the first post.
     */
    private val longText: String get() = (1..12).joinToString("\n\n") { i ->
        "Chapter $i: Members share ideas, compare their experiences and plan the next community activity. Take time to read each suggestion and add your own perspective to the conversation."
    }
}
