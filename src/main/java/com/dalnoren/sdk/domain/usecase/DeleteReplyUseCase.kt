/*
 * Deletes a reply through the repository and returns its result unchanged, using also. Only on
 * success does it announce the deletion and take back the reply points.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository

/** Deletes the member's reply, announcing it and the points the reply had earned. */
class DeleteReplyUseCase(
    private val replyRepository: ReplyRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(reply: Comment.Reply) = replyRepository.deleteReply(reply).also {
        if (it is OctopusResult.Success) {
            // The reply's parentId is the comment it answered, and it is sent as commentId.
            eventRepository.emitEvent(OctopusEvent.ReplyDeleted(replyId = reply.id, commentId = reply.parentId))
            // The amount taken back is the community's toast for REPLY. Nothing is sent when the
            // community has none.
            eventRepository.emitPointsRemoved(configRepository, Gamification.Action.REPLY)
        }
    }
}
