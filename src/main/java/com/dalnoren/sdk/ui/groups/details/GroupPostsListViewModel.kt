package com.dalnoren.sdk.ui.groups.details

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.list.PostsListViewModel
import kotlinx.coroutines.launch

/** The posts of a group, from its newest-first feed [feedId]. */
internal class GroupPostsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    postRepository: PostRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
    feedId: String,
    private val groupId: String,
    origin: OctopusDestination.Origin,
) : PostsListViewModel(
    commonParameters,
    postRepository,
    translationRepository,
    toggleTranslationUseCase,
    setReactionUseCase,
    pollVoteUseCase,
    feedId = feedId,
) {
    init {
        val source = when (origin) {
            OctopusDestination.Origin.SDK -> OctopusEvent.ScreenDisplayed.GroupDetail.Source.COMMUNITY
            OctopusDestination.Origin.CLIENT_APP -> OctopusEvent.ScreenDisplayed.GroupDetail.Source.BRIDGE
        }
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.GroupDetail(groupId, source)) }
    }

    /** An empty group's call to post creates the post in the group. */
    override fun onCreatePostClick() {
        navigateToCreatePost(groupId = groupId)
    }
}
