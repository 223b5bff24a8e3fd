/*
 * Publishes a post and returns the repository's result as it is. On success it describes the
 * draft's parts for a PostCreated event, then announces the POST points.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.sdk.domain.repository.PostRepository

/** Publishes a post and announces it with the points it earned. */
class SendPostUseCase(
    private val postRepository: PostRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(
        draft: Post.Draft,
        creationSource: CreationSource,
    ): OctopusResult<Post, PostCreationError> {
        val result = postRepository.sendPost(draft, creationSource)
        if (result is OctopusResult.Success) {
            val post = result.data
            // Lists the post's parts in the fixed order TEXT, IMAGE, POLL. Blank text such as "  "
            // counts as no text, so a draft with only a picture and a poll gives [IMAGE, POLL].
            val content = buildList {
                if (draft.text.isNotBlank()) add(OctopusEvent.PostCreated.Content.TEXT)
                if (draft.media != null) add(OctopusEvent.PostCreated.Content.IMAGE)
                if (draft.poll != null) add(OctopusEvent.PostCreated.Content.POLL)
            }
            // The id and group come from the server's post, while the text length comes from the
            // draft, including any blanks.
            eventRepository.emitEvent(OctopusEvent.PostCreated(post.id, post.parentId, draft.text.length, content))
            // These points are announced on every successful post. emitPointsGained stays silent
            // only when the community grants none.
            eventRepository.emitPointsGained(configRepository, Gamification.Action.POST)
        }
        return result
    }
}
