package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.PollVoteError
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository

/**
 * Votes for an answer of a post's poll and announces the vote. Points are earned by the first
 * vote on a poll only, not by changing it.
 */
class PollVoteUseCase(
    private val postRepository: PostRepository,
    private val translationRepository: TranslationRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(post: Post, answer: Post.Poll.Answer): OctopusResult<Post, PollVoteError> {
        val result = postRepository.pollVote(post, answer, translationRepository.isShownTranslated(post))
        if (result is OctopusResult.Success) {
            eventRepository.emitEvent(OctopusEvent.PollVote(contentId = post.id, optionId = answer.id))
            if (post.pollVoteId == null) eventRepository.emitPointsGained(configRepository, Gamification.Action.VOTE)
        }
        return result
    }
}
