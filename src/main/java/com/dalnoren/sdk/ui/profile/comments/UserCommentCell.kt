/*
 * Builds one profile list cell. A post card always comes first, then either the user's own comment
 * or a reply. A reply is shown with its parent comment when known, then a drawn arrow, then a row
 * to see the other replies. Every tap goes out through the three callbacks, which carry the target
 * id and optionally the id to focus. The reply branch lines up its pieces with the two shared
 * width constants at the end of the file.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.posts.PostCard
import com.dalnoren.sdk.ui.posts.PostDisplayMode
import com.dalnoren.sdk.ui.posts.list.PostCommentViewModel
import com.dalnoren.sdk.ui.responses.ResponseCard
import com.dalnoren.sdk.ui.responses.ResponseDisplayMode
import com.dalnoren.sdk.ui.responses.blocks.ResponseSeeOtherReplies

/**
 * A cell showing a user's comment or reply together with its post.
 *
 * For a comment, renders the post card followed by the comment card. For a reply,
 * renders the post card, then the parent comment (when known), then the reply next to
 * a reply arrow, then a row to see the other replies.
 */
@Composable
fun UserCommentCell(
    userComment: UserComment,
    postViewModel: ProfileCommentPostViewModel,
    commentViewModel: PostCommentViewModel,
    replyViewModel: ProfileCommentReplyViewModel,
    onOpenPost: (postId: String, fromReplyId: String?) -> Unit,
    onOpenComment: (commentId: String, fromReplyId: String?) -> Unit,
    onSeeReplies: (commentId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val post = userComment.post
    Column(modifier = modifier.fillMaxWidth()) {
        // The whole post area is clickable and opens the post with a null second argument, so no
        // comment or reply is focused.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onOpenPost(post.id, null) },
        ) {
            // Every lambda handed to the card calls onOpenPost(post.id, null), so any tap inside
            // the card leads to the same place as a tap on the surrounding Box.
            PostCard(
                postViewModel,
                post,
                PostDisplayMode.Summary(
                    { onOpenPost(post.id, null) },
                    { onOpenPost(post.id, null) },
                    true,
                ),
                false,
                { onOpenPost(post.id, null) },
                { onOpenPost(post.id, null) },
                Modifier.fillMaxWidth(),
                true,
            )
        }

        // The post card above is drawn in both branches; only what follows it depends on the
        // content type.
        when (val content = userComment.content) {
            is UserComment.Content.OfComment -> {
                val comment = content.comment
                // A tap on the summary opens the post with comment.id as its second argument. The
                // reply button is handled by commentViewModel, and the see-replies action passes
                // the comment's own id.
                ResponseCard(
                    commentViewModel,
                    comment,
                    ResponseDisplayMode.Summary({ onOpenPost(post.id, comment.id) }),
                    { commentViewModel.onReplyButtonClicked(comment) },
                    { onSeeReplies(comment.id) },
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = cellHorizontalPadding),
                    true,
                    OctopusTheme.colorScheme.primaryLow,
                    null,
                )
            }

            is UserComment.Content.OfReply -> {
                val parentComment = userComment.parentComment
                // When the parent comment was not loaded, the id falls back to the reply's
                // parentId, so both callbacks below still get a target. For example, a null parent
                // with reply.parentId "c1" gives parentId "c1".
                val parentId = parentComment?.id ?: content.reply.parentId
                // The parent card appears only when the parent object is present. Its see-replies
                // lambda does nothing because the row at the bottom of this branch handles that
                // action.
                if (parentComment != null) {
                    ResponseCard(
                        commentViewModel,
                        parentComment,
                        ResponseDisplayMode.Summary({ onOpenPost(post.id, parentId) }),
                        { onOpenComment(parentId, null) },
                        {},
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = cellHorizontalPadding),
                        false,
                        onDetailClick = null,
                    )
                }
                val reply = content.reply
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = cellHorizontalPadding, end = cellHorizontalPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This fixed column is as wide as avatarColumnWidth and holds the arrow
                    // aligned to its top end. That places the arrow just before the reply card,
                    // and the 10.dp top inset lowers it.
                    Box(
                        modifier = Modifier
                            .width(avatarColumnWidth)
                            .padding(top = 10.dp),
                        contentAlignment = Alignment.TopEnd,
                    ) {
                        ReplyArrow(modifier = Modifier.size(13.dp, 14.dp))
                    }
                    // Opening from the reply targets the parent comment and passes the reply's id
                    // as the one to focus. weight(1f) lets the card take all width left after the
                    // arrow column.
                    ResponseCard(
                        replyViewModel,
                        reply,
                        ResponseDisplayMode.Summary({ onOpenComment(parentId, content.reply.id) }),
                        Modifier.weight(1f),
                        OctopusTheme.colorScheme.primaryLow,
                        null,
                    )
                }
                // The reply already shown is subtracted from the parent's count, so a replyCount
                // of 4 gives 3. With no parent object the count passed is 0 - 1 = -1. The start
                // inset is 16 + 44 + 44 = 104.dp.
                ResponseSeeOtherReplies(
                    (parentComment?.replyCount ?: 0) - 1,
                    { onSeeReplies(parentId) },
                    Modifier.padding(
                        start = cellHorizontalPadding + avatarColumnWidth + avatarColumnWidth,
                        end = cellHorizontalPadding,
                    ),
                )
            }
        }
    }
}

/** Curved arrow (`└▶`) connecting a reply to its parent comment, in the primary color. */
@Composable
private fun ReplyArrow(modifier: Modifier = Modifier) {
    val color = OctopusTheme.colorScheme.primary
    Canvas(modifier = modifier) {
        val strokeWidth = 1.5.dp.toPx()
        val leadLength = 4.dp.toPx()
        val headLength = 3.5.dp.toPx()
        // Edges are inset by the stroke width so the line is not cut off at the canvas border. The
        // path also starts at strokeWidth on both axes.
        val right = size.width - strokeWidth
        val bottom = size.height - strokeWidth
        // Vertical stem to the rounded elbow, then horizontal run to the tip.
        val path = Path().apply {
            moveTo(strokeWidth, strokeWidth)
            lineTo(strokeWidth, bottom - leadLength)
            // The control point sits at the corner, so the line turns from vertical to horizontal
            // over leadLength (4.dp) and forms a rounded elbow.
            quadraticTo(strokeWidth, bottom, strokeWidth + leadLength, bottom)
            lineTo(right, bottom)
        }
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        // Arrow head pointing right.
        val head = Path().apply {
            // Two arms of headLength (3.5.dp) meet at the tip (right, bottom), one from above and
            // one from below, forming a 45-degree chevron.
            moveTo(right - headLength, bottom - headLength)
            lineTo(right, bottom)
            lineTo(right - headLength, bottom + headLength)
        }
        drawPath(
            path = head,
            color = color,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}

/**
 * Sets both the width of the arrow column and, counted twice, the indent of the see-other-replies
 * row.
 */
private val avatarColumnWidth = 44.dp
/**
 * The side padding is shared by every card and row in the comment and reply branches, so their
 * edges line up.
 */
private val cellHorizontalPadding = 16.dp

@Preview
@Composable
private fun UserCommentCellCommentPreview() {
    OctopusTheme {
    }
}

@Preview
@Composable
private fun UserCommentCellReplyPreview() {
    OctopusTheme {
    }
}
