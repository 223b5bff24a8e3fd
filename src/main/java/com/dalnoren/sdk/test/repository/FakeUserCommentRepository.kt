/*
 * Builds the list once, on first use, from the fixtures, then serves it in index-based pages. The
 * feed id is ignored, and both page calls go through page.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.domain.model.UserCommentsPage
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import com.dalnoren.sdk.test.mock.FakeContentFixtures

/**
 * The fixture comments and replies, newest first, with the post (and comment) each belongs to;
 * every feed lists all of them. A page cursor is the index of the page's first item.
 */
class FakeUserCommentRepository : UserCommentRepository {

    private val userComments: List<UserComment> by lazy {
        val posts = FakeContentFixtures.posts.associateBy { it.id }
        val comments = FakeContentFixtures.comments.associateBy { it.id }
        // A comment whose post is not among the fixture posts is dropped.
        val ofComments = FakeContentFixtures.comments.mapNotNull { comment ->
            val post = posts[comment.parentId] ?: return@mapNotNull null
            UserComment(comment.id, comment.updateDate, UserComment.Content.OfComment(comment), post, null)
        }
        // A reply needs both its parent comment and that comment's post; otherwise it is dropped.
        val ofReplies = FakeContentFixtures.replies.mapNotNull { reply ->
            val comment = comments[reply.parentId] ?: return@mapNotNull null
            val post = posts[comment.parentId] ?: return@mapNotNull null
            UserComment(reply.id, reply.updateDate, UserComment.Content.OfReply(reply), post, comment)
        }
        (ofComments + ofReplies).sortedByDescending { it.updateDate }
    }

    override suspend fun firstPage(feedId: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing> =
        OctopusResult.Success(page(0, pageSize))

    /**
     * A cursor that is not a number restarts from the first item.
     */
    override suspend fun nextPage(pageCursor: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing> =
        OctopusResult.Success(page(pageCursor.toIntOrNull() ?: 0, pageSize))

    private fun page(start: Int, pageSize: Int): UserCommentsPage {
        // With 5 items and pageSize 2, start 0 gives items 0–1 and cursor "2", and start 2 gives
        // items 2–3 and cursor "4". Start 4 gives item 4 and no cursor. A start past the end
        // yields an empty page with no cursor.
        val end = minOf(start + pageSize, userComments.size)
        return UserCommentsPage(
            items = if (start < end) userComments.subList(start, end) else emptyList(),
            nextPageCursor = end.takeIf { it < userComments.size }?.toString(),
        )
    }
}
