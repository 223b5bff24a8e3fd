package com.dalnoren.sdk.ui.profile.posts

import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.list.PostsListViewModel

/** The posts of a member's profile feed ([feedId]). */
class ProfilePostsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    postRepository: PostRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
    feedId: String,
) : PostsListViewModel(
    commonParameters,
    postRepository,
    translationRepository,
    toggleTranslationUseCase,
    setReactionUseCase,
    pollVoteUseCase,
    feedId,
)
