/*
 * Preview content that renders a user comment cell for a reply instead of a top-level comment. It
 * chains mock data from post to comment to reply and wraps the reply as reply content. The cell
 * gets view models resolved through Koin and no-op callbacks.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.test.mock.MockReplies
import com.dalnoren.sdk.ui.posts.list.PostCommentViewModel
import org.koin.compose.viewmodel.koinViewModel

internal object UserCommentCellReplyPreviewContent {
    @Composable
    internal fun Content() {
        val post = MockPosts.default
        val comment = MockComments.create(
            parentId = post.id,
            replyCount = 4
        )
        // The reply is linked to its comment both by parentId and by the comment object.
        val reply = MockReplies.create(
            parentId = comment.id,
            comment = comment,
        )
        // Unlike the comment preview, parentComment is set here, and the id and updateDate come
        // from the reply, not the comment.
        val userComment = UserComment(
            id = reply.id,
            updateDate = reply.updateDate,
            content = UserComment.Content.OfReply(reply),
            post = post,
            parentComment = comment
        )

        UserCommentCell(
            userComment = userComment,
            postViewModel = koinViewModel<ProfileCommentPostViewModel>(),
            commentViewModel = koinViewModel<PostCommentViewModel>(),
            replyViewModel = koinViewModel<ProfileCommentReplyViewModel>(),
            onOpenPost = { _, _ -> },
            onOpenComment = { _, _ -> },
            onSeeReplies = {},
        )
    }
}
