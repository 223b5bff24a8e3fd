package com.dalnoren.sdk.ui.profile.comments

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel
import com.dalnoren.sdk.ui.posts.common.PostViewModel

/** Drives the post cards of a profile's comments tab (reactions, translation, poll votes). */
class ProfileCommentPostViewModel(
    commonParameters: CommonParameters,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
) : PostViewModel(commonParameters, translationRepository, toggleTranslationUseCase, setReactionUseCase, pollVoteUseCase)

/** Drives the reply cards of a profile's comments tab (reactions, translation). */
class ProfileCommentReplyViewModel(
    commonParameters: CommonParameters,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
) : OctopusItemViewModel<Comment.Reply>(commonParameters, translationRepository, toggleTranslationUseCase, setReactionUseCase)
