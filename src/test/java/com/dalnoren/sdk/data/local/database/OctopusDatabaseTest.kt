/*
 * Opens the database through OctopusDatabase.build on the Robolectric application context and
 * fills each entity with nested, nullable and list values. It writes a topic, then a post and its
 * comment, and reads them back for equality. The topic goes in first and its id matches the post's
 * parentId, so the post is read back with that topic attached. Each DAO read takes the first
 * emission of its Flow, and the database is closed at the end.
 */
package com.dalnoren.sdk.data.local.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The database opens through OctopusDatabase.build and the committed DAO code stores and reads back every column. */
@RunWith(RobolectricTestRunner::class)
class OctopusDatabaseTest {

    @Test
    fun postWithItsCommentsRoundTrips() = runBlocking {
        val db = OctopusDatabase.build(ApplicationProvider.getApplicationContext<Context>())
        // Reused for the post text, a poll answer and the client object, so a wrong stored
        // translatable text would fail several fields at once.
        val text = TranslatableTextEntity("Bonjour", "fr", "Hello", "en")
        // One status carrying a moderation reason, shared by the topic, the post and the comment.
        val status = StatusEntity(StatusEntity.Value.MODERATED, listOf(ModerationEntity.ReasonEntity(ModerationEntity.ReasonEntity.Code.OTH, "why")))
        // Author with a null third field and a tag list, so both nullable and list columns inside
        // an embedded profile must round-trip.
        val author = MinimalProfileEntity("u1", "Ann", null, listOf(ProfileTagEntity.ADMIN), 3, clientUserId = "c1")
        val image = MediaEntity.ImageEntity(MediaEntity.ResourceEntity("https://img"), 10, 20)
        // Video with a null value between its id and its last Long, so a null nested inside a
        // media value is stored and read back too.
        val video = MediaEntity.VideoEntity(MediaEntity.ResourceEntity("https://vid"), 640, 480, 1000L, "v1", null, 5000L)
        // Parent of the post: its id "t1" is the post's parentId, which is what ties the topic to
        // storedPost below.
        val topic = TopicEntity(
            "t1", "root", 1L, 2L, "en", status, "Topic", null, TopicEntity.FollowStatus.FOLLOWED,
            FeedsEntity("tf1", null), listOf("s1"), canAccess = true, canCreateChildren = false, customAction = null,
        )
        val post = PostEntity(
            id = "p1", parentId = "t1", createdAt = 100L, updatedAt = 200L, localeLanguage = "en", status = status,
            author = author, text = text, medias = MediasEntity(listOf(image), video),
            poll = PostEntity.PollEntity(listOf(PostEntity.PollEntity.AnswerEntity("a1", text))),
            commentsFeeds = FeedsEntity("d1", "a1"),
            counters = PostEntity.CountersEntity(7, 2, listOf(ReactionCountEntity("❤️", 4)), listOf(PostEntity.PollEntity.ResultEntity("a1", 9))),
            userReaction = ReactionEntity("❤️", "r1"), userVoteId = "a1",
            clientObject = PostEntity.ClientObjectEntity("o1", text, null),
            customAction = PostEntity.CustomActionEntity(text, "https://go"), canAccess = true, canCreateChildren = false,
        )
        // Comment with a null author and null medias, an empty translated text with a null
        // language, and a FeedsEntity of two nulls, covering the empty and null case of those
        // columns.
        val comment = CommentEntity(
            id = "c1", parentId = "p1", createdAt = 300L, updatedAt = 400L, localeLanguage = "en", status = status,
            author = null, text = TranslatableTextEntity("Hi", "en", "", null), medias = null, repliesFeeds = FeedsEntity(null, null),
            counters = CommentEntity.CountersEntity(1, emptyList()), userReaction = ReactionEntity("👍", "r2"),
        )
        db.topicDao().upsertTopics(listOf(topic))
        // Post and comment are written in one call; the comment's parentId "p1" links it to that
        // post.
        db.postDao().upsertPostsAndComments(listOf(post), listOf(comment))

        // single() fails unless exactly one row comes back for "p1".
        val storedPost = db.postDao().getPostsByIds(listOf("p1")).first().single()
        assertEquals(post, storedPost.post)
        assertEquals(topic, storedPost.topic)
        // The comment reads back joined with its parent post, and both halves must equal what was
        // written.
        assertEquals(listOf(CommentWithPostEntity(comment, post)), db.commentDao().getCommentsByIds(listOf("c1")).first())
        db.close()
    }
}
