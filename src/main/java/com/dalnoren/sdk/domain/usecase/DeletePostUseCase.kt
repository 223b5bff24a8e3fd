/*
 * Deletes a post through the repository and returns its result unchanged, using also. Only on
 * success does it announce the deletion and take back the post points.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.PostRepository

/** Deletes the member's post, announcing it and the points the post had earned. */
class DeletePostUseCase(
    private val postRepository: PostRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(post: Post) = postRepository.deletePost(post).also {
        if (it is OctopusResult.Success) {
            // The post's parentId is its group, and it is sent as groupId.
            eventRepository.emitEvent(OctopusEvent.PostDeleted(postId = post.id, groupId = post.parentId))
            // The amount taken back is the community's toast for POST. Nothing is sent when the
            // community has none.
            eventRepository.emitPointsRemoved(configRepository, Gamification.Action.POST)
        }
    }
}
