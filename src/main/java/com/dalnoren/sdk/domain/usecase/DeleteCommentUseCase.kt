/*
 * Deletes a comment through the repository and returns its result unchanged, using also. Only on
 * success does it announce the deletion and take back the comment points.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository

/** Deletes the member's comment, announcing it and the points the comment had earned. */
class DeleteCommentUseCase(
    private val commentRepository: CommentRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(comment: Comment) = commentRepository.deleteComment(comment).also {
        if (it is OctopusResult.Success) {
            // The comment's parentId is sent as postId, the post the comment sat under.
            eventRepository.emitEvent(OctopusEvent.CommentDeleted(commentId = comment.id, postId = comment.parentId))
            // The amount taken back is the community's toast for COMMENT, not a figure stored on
            // this comment. Nothing is sent when there is no toast.
            eventRepository.emitPointsRemoved(configRepository, Gamification.Action.COMMENT)
        }
    }
}
