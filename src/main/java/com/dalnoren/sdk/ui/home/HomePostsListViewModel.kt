/*
 * Backs the home screen's list for one root feed by reusing the generic posts-list view model with
 * that feed's id. When the view model is created, it reports that the main feed screen was
 * displayed for this feed.
 */
package com.dalnoren.sdk.ui.home

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.list.PostsListViewModel
import kotlinx.coroutines.launch

/** The posts of one of the home screen's root feeds. */
internal class HomePostsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    postRepository: PostRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
    feed: RootFeed,
) : PostsListViewModel(
    commonParameters,
    postRepository,
    translationRepository,
    toggleTranslationUseCase,
    setReactionUseCase,
    pollVoteUseCase,
    feedId = feed.id,
) {
    init {
        // The event is launched in viewModelScope from init, so it is sent once per view model
        // instance. It is cancelled along with the scope if the view model is cleared first.
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.MainFeed(feed.id)) }
    }
}
