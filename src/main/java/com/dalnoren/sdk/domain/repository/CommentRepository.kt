package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.network.OctopusResult

/** Comments on posts. */
interface CommentRepository : OctopusItemRepository<Comment, Comment.Draft, Comment.CreationError> {

    /** @param isParentTranslated whether the member reads the post translated */
    suspend fun sendComment(
        draftComment: Comment.Draft,
        isParentTranslated: Boolean,
    ): OctopusResult<Comment, Comment.CreationError>

    suspend fun deleteComment(comment: Comment): OctopusResult<Unit, Nothing>
}
