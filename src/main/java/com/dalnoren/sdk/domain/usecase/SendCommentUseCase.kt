/*
 * Publishes a comment and returns the repository's result as it is. The member's translation
 * choice for the parent post is read first and passed along. Only a success leads to a
 * CommentCreated event and then the COMMENT points event.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository

/**
 * Publishes a comment on a post and announces it with the points it earned. The server is told
 * whether the member read the post translated.
 */
class SendCommentUseCase(
    private val commentRepository: CommentRepository,
    private val translationRepository: TranslationRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(draft: Comment.Draft): OctopusResult<Comment, Comment.CreationError> {
        // isShownTranslated is given the post the draft answers, so the flag reflects what the
        // member read there, not the new comment.
        val result = commentRepository.sendComment(draft, translationRepository.isShownTranslated(draft.post))
        if (result is OctopusResult.Success) {
            // The id comes from the server's answer, and the length comes from the draft: a
            // 42-character comment reports 42.
            eventRepository.emitEvent(OctopusEvent.CommentCreated(result.data.id, draft.post.id, draft.text.length))
            // These points are announced on every successful comment. emitPointsGained stays
            // silent only when the community grants none.
            eventRepository.emitPointsGained(configRepository, Gamification.Action.COMMENT)
        }
        return result
    }
}
