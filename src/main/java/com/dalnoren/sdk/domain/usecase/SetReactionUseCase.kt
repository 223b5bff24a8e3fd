package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.domain.repository.TranslationRepository

/**
 * Sets, changes or removes the member's reaction on a post, comment or reply, and announces it.
 * Points come with the first reaction on an item and go with its removal; changing the kind
 * keeps them.
 */
class SetReactionUseCase(
    private val postRepository: PostRepository,
    private val commentRepository: CommentRepository,
    private val replyRepository: ReplyRepository,
    private val translationRepository: TranslationRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
    private val profileRepository: ProfileRepository,
) {
    /** @param reactionKind the new reaction, null to remove the current one */
    suspend operator fun invoke(
        item: OctopusItem,
        reactionKind: OctopusItem.Reaction.Kind?,
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        val translated = translationRepository.isShownTranslated(item)
        val result = when (item) {
            is Post -> postRepository.setReaction(item, reactionKind, translated)
            is Comment -> commentRepository.setReaction(item, reactionKind, translated)
            is Comment.Reply -> replyRepository.setReaction(item, reactionKind, translated)
        }
        if (result is OctopusResult.Success) {
            val previous = item.userReaction?.kind
            eventRepository.emitEvent(OctopusEvent.ReactionModified(item.id, item.contentKind, previous, reactionKind))
            when {
                previous == null && reactionKind != null ->
                    eventRepository.emitPointsGained(configRepository, Gamification.Action.REACTION)
                previous != null && reactionKind == null ->
                    eventRepository.emitPointsRemoved(configRepository, Gamification.Action.REACTION)
                else -> return result
            }
            // The member's score changed, so the profile showing it is fetched again.
            profileRepository.fetchProfile()
        }
        return result
    }
}
