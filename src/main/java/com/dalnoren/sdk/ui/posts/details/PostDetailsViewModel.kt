/*
 * Drives the post detail screen by merging the locally stored post and the current user's profile
 * into one UiState, deciding whether the post is shown, hidden as unavailable, or shown locked to
 * its own author. The post is fetched from the network on every resume and on pull-to-refresh.
 * Repository events and profile changes refresh the counters, while a deletion event for this post
 * leaves the screen. Load failures either set an inline error flag or raise a snackbar whose retry
 * calls refresh, unless the comment list is expected to show them. A draft comment with content
 * holds back navigation behind an unsaved-changes dialog.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.common.PostViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PostDetailsViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
    private val postRepository: PostRepository,
    private val postId: String,
    private val origin: OctopusDestination.Origin,
    private val hasFeaturedComment: Boolean,
) : PostViewModel(commonParameters, translationRepository, toggleTranslationUseCase, setReactionUseCase, pollVoteUseCase) {

    /**
     * Becomes true after the first completed fetchPost, so the post-opened tracking runs only for
     * that first fetch.
     */
    private var hasFetched = false

    data class UiState(
        val post: Post? = null,
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val draftComment: Comment.Draft? = null,
        val showUnsavedChangesDialog: Boolean = false,
        val isContentUnavailable: Boolean = false,
        val isLockedOwnContent: Boolean = false,
        val hasLoadFailure: Boolean = false,
        val loadFailureIsNoNetwork: Boolean = false,
    ) {
        /**
         * A null draft counts as no unsaved changes.
         */
        val hasUnsavedChanges: Boolean get() = draftComment?.hasContent == true
        /** The comment-list surface only exists once the feeds are resolved. */
        internal val hasCommentListSurface: Boolean
            get() = post != null && !isLockedOwnContent && post.commentsFeeds.ascendingId != null
        /**
         * The elvis binds before the &&, so with no post loaded yet and no lock, creating a
         * comment is allowed.
         */
        val canCreateComment: Boolean
            get() = !isLockedOwnContent && post?.canCreateChildren ?: true
    }

    private val _state = MutableStateFlow(UiState())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Emits again whenever either the stored post or the profile changes. A null stored
            // post only clears loading, so the previous post and flags stay in place.
            combine(
                postRepository.getLocalItemFlow(postId),
                currentUserProfile
            ) { post, profile -> post to profile }.collect { (post, profile) ->
                if (post == null) {
                    _state.update { it.copy(isLoading = false) }
                    return@collect
                }
                // This is false when the profile, its userId or the post's author is missing.
                val isAuthor = profile?.userId?.let { post.author?.userId == it } == true
                // An accessible post wins even for its author. An inaccessible post is still shown
                // to its author but flagged locked. For anyone else the post is cleared and marked
                // unavailable.
                when {
                    post.canAccess -> _state.update { it.copy(post = post, isLoading = false, isContentUnavailable = false, isLockedOwnContent = false) }

                    isAuthor -> _state.update { it.copy(post = post, isLoading = false, isContentUnavailable = false, isLockedOwnContent = true) }

                    else -> _state.update { it.copy(post = null, isLoading = false, isContentUnavailable = true, isLockedOwnContent = false) }
                }
            }
        }
        viewModelScope.launch {
            // mapNotNull skips signed-out emissions, and collectLatest cancels a counter fetch
            // still running when a new user id arrives.
            currentUserProfile.mapNotNull { it?.userId }.collectLatest { fetchCounters() }
        }
        viewModelScope.launch {
            // Any event from the repository triggers a counter refresh; the post's deletion (from
            // its menu) leaves the screen instead.
            eventRepository.eventsFlow.collect { event ->
                if (event is OctopusEvent.PostDeleted && event.postId == postId) navigateUp() else fetchCounters()
            }
        }
        viewModelScope.launch {
            // Emitted once, when the ViewModel is created.
            eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.PostDetail(postId))
        }
    }

    private var isFirstResume = true

    override fun onResume() {
        // The old value is captured before clearing it. Only the first resume passes
        // errorSurfacedByList = true; later resumes report failures here. Every resume increments
        // the view count.
        val isFirstResume = isFirstResume
        this@PostDetailsViewModel.isFirstResume = false
        viewModelScope.launch {
            fetchPost(incrementViewCount = true, errorSurfacedByList = isFirstResume)
        }
    }

    override fun onPause() {
        // Not used here: we only fetch when returning from another screen
    }

    /**
     * The system-back entry point for the screen. A draft with content asks through the
     * unsaved-changes dialog first, otherwise it navigates up.
     */
    fun onBack() {
        // When forcedBack is set, the dialog is skipped even if the draft has content.
        if (forcedBack || !state.value.hasUnsavedChanges) {
            navigateUp()
        } else {
            _state.update { it.copy(showUnsavedChangesDialog = true) }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // isRefreshing stays true for the whole suspending fetch and is cleared after it
            // returns, whatever the result.
            _state.update { it.copy(isRefreshing = true) }
            fetchPost(incrementViewCount = false, errorSurfacedByList = true)
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Passes the loaded post's hasVideo, which is null before any post is loaded. It never
     * increments the view count.
     */
    private suspend fun fetchCounters() =
        postRepository.fetchCounters(postId, state.value.post?.hasVideo, incrementViewCount = false)

    fun updateDraftComment(comment: Comment.Draft) = _state.update { it.copy(draftComment = comment) }

    fun dismissUnsavedChangesDialog(navigateUp: Boolean) {
        _state.update { it.copy(showUnsavedChangesDialog = false) }
        // The qualifier is needed because the Boolean parameter shadows the navigateUp method.
        if (navigateUp) this@PostDetailsViewModel.navigateUp()
    }

    private suspend fun fetchPost(incrementViewCount: Boolean = false, errorSurfacedByList: Boolean = false) {
        // hasVideo is read from the current state before the request, so the first fetch sends
        // null.
        val hasVideo = state.value.post?.hasVideo
        val result = postRepository.fetchItem(postId, hasVideo, incrementViewCount)
        // Loading ends on every result, including failures.
        _state.update { it.copy(isLoading = false) }
        // Only the first fetch is reported as a post opening
        if (!hasFetched) {
            val postOpenedOrigin = when (origin) {
                OctopusDestination.Origin.SDK -> TrackerEvent.PostOpened.Origin.Sdk(hasFeaturedComment)
                OctopusDestination.Origin.CLIENT_APP -> TrackerEvent.PostOpened.Origin.ClientApp
            }
            trackerRepository.trackPostOpened(result.isSuccess, postOpenedOrigin)
        }
        // ContentUnavailable is listed before the general Failure branch, so it is matched first.
        // It clears the post and any load-failure flags, leaving only the unavailable flag.
        when (result) {
            is OctopusResult.Success -> _state.update { it.copy(hasLoadFailure = false, loadFailureIsNoNetwork = false) }

            is OctopusResult.Failure.ContentUnavailable -> _state.update {
                it.copy(
                    post = null,
                    isContentUnavailable = true,
                    isLockedOwnContent = false,
                    hasLoadFailure = false,
                    loadFailureIsNoNetwork = false,
                )
            }

            is OctopusResult.Failure<*> -> handleLoadFailure(result, errorSurfacedByList)
        }
        // This is set after the tracking call, so a fetch that throws before this point leaves the
        // first-open tracking pending.
        hasFetched = true
    }

    private fun handleLoadFailure(failure: OctopusResult.Failure<*>, errorSurfacedByList: Boolean) {
        // When the comment list surfaces the error itself, it is not shown here.
        if (errorSurfacedByList && state.value.hasCommentListSurface) return
        // For example, a failure mapped to NoNetwork makes the snackbar or inline error show the
        // no-network variant.
        val isNoNetwork = ScreenStateFailure.from(failure) == ScreenStateFailure.NoNetwork
        // The channel depends on whether a post is already on screen. Only Inline sets
        // hasLoadFailure, and only Transient shows the snackbar.
        val channel = loadFailureChannel(state.value.post != null)
        _state.update { it.copy(hasLoadFailure = channel == ErrorChannel.Inline, loadFailureIsNoNetwork = isNoNetwork) }
        if (channel == ErrorChannel.Transient) {
            showErrorSnackbar(
                failure.errorText,
                isNoNetwork
            ) { refresh() }
        }
    }
}
