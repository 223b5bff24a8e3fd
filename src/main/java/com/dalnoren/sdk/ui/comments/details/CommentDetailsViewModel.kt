package com.dalnoren.sdk.ui.comments.details

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The comment details screen: the comment (kept in step with the cache by
 * [CommentDetailsViewModelCollector]), the reply being written, and the way back.
 */
internal class CommentDetailsViewModel(
    commonParameters: CommonParameters,
    private val commentRepository: CommentRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    private val commentId: String,
) : OctopusItemViewModel<Comment>(commonParameters, translationRepository, toggleTranslationUseCase, setReactionUseCase) {

    /**
     * @param item the comment shown, null when it is gone or hidden from this member
     * @param isReported the comment cannot be seen by this member (e.g. reported and taken down)
     * @param isHidden the comment cannot be seen by others but is the member's own
     * @param draftReply the reply being written, null before the field reports one
     */
    data class UiState(
        val item: Comment? = null,
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val isReported: Boolean = false,
        val isHidden: Boolean = false,
        val draftReply: Comment.Reply.Draft? = null,
        val showUnsavedChangesDialog: Boolean = false,
    ) {
        val comment: Comment? get() = item
        val isContentUnavailable: Boolean get() = item == null
        /** The member's own comment that others cannot see: shown alone, without replies. */
        val isLockedOwnContent: Boolean get() = isHidden
        val canCreateReply: Boolean get() = !isLockedOwnContent && item?.canCreateChildren == true
        val hasUnsavedChanges: Boolean get() = draftReply?.hasContent == true
    }

    internal val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    private var hasResumed = false

    init {
        viewModelScope.launch {
            eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.CommentDetail(commentId))
        }
        viewModelScope.launch {
            // The cache is read only after the first fetch, so a comment opened before it was ever
            // cached is not shown as missing in the meantime.
            fetchComment()
            combine(commentRepository.getLocalItemFlow(commentId), currentUserProfile) { comment, profile ->
                comment to profile
            }.collect(CommentDetailsViewModelCollector<Comment>(this@CommentDetailsViewModel))
        }
    }

    /** Refetches the comment when coming back to the screen (the first resume is the first fetch). */
    override fun onResume() {
        if (hasResumed) viewModelScope.launch { fetchComment() } else hasResumed = true
    }

    fun onRefresh() {
        viewModelScope.launch {
            _state.update { it.copy(isRefreshing = true) }
            fetchComment()
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /** Opens the commented post at this comment. */
    fun onViewParentClicked() {
        val comment = state.value.item ?: return
        navigateTo(OctopusDestination.PostDetails(postId = comment.parentId, commentId = comment.id))
    }

    fun onReplyButtonClicked(comment: Comment) {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ReplyButtonClicked(comment.id)) }
    }

    /** The reply field reports each change of its draft, so leaving can ask before dropping it. */
    fun onReplyInputAction(draft: Comment.Reply.Draft?) {
        _state.update { it.copy(draftReply = draft) }
    }

    /** Back asks first when a reply is being written, unless the screen must close anyway. */
    fun onBack() {
        if (forcedBack || !state.value.hasUnsavedChanges) {
            navigateUp()
        } else {
            _state.update { it.copy(showUnsavedChangesDialog = true) }
        }
    }

    fun dismissUnsavedChangesDialog(navigateUp: Boolean) {
        _state.update { it.copy(showUnsavedChangesDialog = false) }
        if (navigateUp) navigateUp()
    }

    private suspend fun fetchComment() {
        when (val result = commentRepository.fetchItem(commentId)) {
            is OctopusResult.Success -> Unit
            // The repository drops the cached copy; the screen says the comment is gone.
            is OctopusResult.Failure.ContentUnavailable -> _state.update { it.copy(item = null) }
            is OctopusResult.Failure -> showErrorSnackbar(
                result.errorText,
                ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
            ) { onRefresh() }
        }
    }
}
