package com.dalnoren.sdk.ui.posts.list

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.launch

/**
 * Drives the comment cards shown outside a comments list: a post's featured comment in a feed and
 * the comments of a profile's activity.
 */
class PostCommentViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
) : OctopusItemViewModel<Comment>(commonParameters, translationRepository, toggleTranslationUseCase, setReactionUseCase) {

    /** Opens the comment with the reply field focused. */
    fun onReplyButtonClicked(comment: Comment) {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ReplyButtonClicked(comment.id)) }
        navigateTo(OctopusDestination.CommentDetails(commentId = comment.id, openKeyboard = true))
    }

    fun onSeeRepliesClicked(comment: Comment) {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.SeeRepliesButtonClicked(comment.id)) }
        navigateTo(OctopusDestination.CommentDetails(commentId = comment.id))
    }
}
