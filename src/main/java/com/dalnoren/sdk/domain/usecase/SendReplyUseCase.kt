/*
 * Publishes a reply and returns the repository's result as it is. The member's translation choice
 * for the parent comment is read first and passed along. Only a success leads to a ReplyCreated
 * event and then the REPLY points event.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository

/**
 * Publishes a reply to a comment and announces it with the points it earned. The server is told
 * whether the member read the comment translated.
 */
class SendReplyUseCase(
    private val replyRepository: ReplyRepository,
    private val translationRepository: TranslationRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(draft: Comment.Reply.Draft): OctopusResult<Comment.Reply, Comment.Reply.CreationError> {
        // isShownTranslated is given the comment the draft answers, so the flag reflects what the
        // member read there, not the new reply.
        val result = replyRepository.sendReply(draft, translationRepository.isShownTranslated(draft.comment))
        if (result is OctopusResult.Success) {
            // The id comes from the server's answer, and the length comes from the draft: a
            // 15-character reply reports 15.
            eventRepository.emitEvent(OctopusEvent.ReplyCreated(result.data.id, draft.comment.id, draft.text.length))
            // These points are announced on every successful reply. emitPointsGained stays silent
            // only when the community grants none.
            eventRepository.emitPointsGained(configRepository, Gamification.Action.REPLY)
        }
        return result
    }
}
