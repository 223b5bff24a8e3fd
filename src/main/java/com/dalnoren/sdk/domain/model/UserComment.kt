package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * A comment or reply a member wrote, with the post (and, for a reply, the comment) it belongs to,
 * as shown in the member's profile.
 */
data class UserComment(
    val id: String,
    val updateDate: Date,
    val content: Content,
    val post: Post,
    val parentComment: Comment?,
) {
    sealed interface Content {
        data class OfComment(val comment: Comment) : Content

        data class OfReply(val reply: Comment.Reply) : Content
    }
}

/** A page of a member's comments and replies; [nextPageCursor] is null on the last page. */
data class UserCommentsPage(
    val items: List<UserComment>,
    val nextPageCursor: String?,
)
