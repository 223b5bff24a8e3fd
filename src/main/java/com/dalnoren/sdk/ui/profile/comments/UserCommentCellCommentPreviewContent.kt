/*
 * Preview content that builds a top-level user comment from mock data and renders it in a user
 * comment cell. A mock comment with four replies is attached to the default mock post. The cell
 * gets view models resolved through Koin and no-op callbacks.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.posts.list.PostCommentViewModel
import org.koin.compose.viewmodel.koinViewModel

internal object UserCommentCellCommentPreviewContent {

    @Composable
    internal fun Content() {
        val post = MockPosts.default
        val comment = MockComments.create(
            parentId = post.id,
            replyCount = 4
        )
        // The id and updateDate mirror the wrapped comment, and parentComment stays null because
        // the content is the comment itself.
        val userComment = UserComment(
            id = comment.id,
            updateDate = comment.updateDate,
            content = UserComment.Content.OfComment(comment),
            post = post,
            parentComment = null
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
