package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.network.OctopusResult

/** Replies to comments. */
interface ReplyRepository :
    OctopusItemRepository<Comment.Reply, Comment.Reply.Draft, Comment.Reply.CreationError> {

    /** @param isParentTranslated whether the member reads the comment translated */
    suspend fun sendReply(
        draftItem: Comment.Reply.Draft,
        isParentTranslated: Boolean,
    ): OctopusResult<Comment.Reply, Comment.Reply.CreationError>

    suspend fun deleteReply(reply: Comment.Reply): OctopusResult<Unit, Nothing>
}
