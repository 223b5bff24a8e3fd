/*
 * Backs the list of a post's comments. Paging, translations and reactions come from
 * OctopusItemsListViewModel, which is fed the post's comments feeds in pages of 20. This class
 * adds only the two buttons that lead to a comment's own screen. Each button reports its click as
 * an event and then navigates to CommentDetails for that comment's id.
 */
package com.dalnoren.sdk.ui.comments.list

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemsListViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.launch

/**
 * The comments of [post], oldest first, opened at the newest one ([scrollToLatest]) or at
 * [scrollToId] when given.
 */
internal class CommentsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    commentRepository: CommentRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    post: Post,
    scrollToLatest: Boolean,
    scrollToId: String?,
) : OctopusItemsListViewModel<Comment>(
    commonParameters = commonParameters,
    itemRepository = commentRepository,
    translationRepository = translationRepository,
    toggleTranslation = toggleTranslationUseCase,
    setReaction = setReactionUseCase,
    feeds = post.commentsFeeds,
    scrollToLatest = scrollToLatest,
    scrollToId = scrollToId,
    pagesSize = 20,
) {
    /** Opens the comment with the reply field focused. */
    fun onReplyButtonClicked(comment: Comment) {
        // The event is emitted in a launched coroutine, so navigateTo below runs at once rather
        // than waiting for the emission to finish.
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ReplyButtonClicked(comment.id)) }
        navigateTo(OctopusDestination.CommentDetails(commentId = comment.id, openKeyboard = true))
    }

    /**
     * Opens the same CommentDetails screen as onReplyButtonClicked, but with a different event and
     * without asking for the keyboard.
     */
    fun onSeeRepliesClicked(comment: Comment) {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.SeeRepliesButtonClicked(comment.id)) }
        // openKeyboard is not passed here, so CommentDetails keeps its default for it.
        navigateTo(OctopusDestination.CommentDetails(commentId = comment.id))
    }
}
