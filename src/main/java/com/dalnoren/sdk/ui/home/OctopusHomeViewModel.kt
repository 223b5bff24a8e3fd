/*
 * Drives the home screen through a single UiState flow that several coroutines started in init
 * write to. The feed field is set only by the collector of getRootFeeds, while fetchRootFeeds
 * requests fresh data and sets just the error, no-network and loading fields. Each load failure
 * goes either into the state as an inline error or to a snackbar, depending on whether a feed is
 * already shown. Group permissions are copied into canCreatePost, and retryFirstLoad raises the
 * loading flag again before refetching.
 */
package com.dalnoren.sdk.ui.home

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.RootFeedRepository
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class OctopusHomeViewModel(
    commonParameters: CommonParameters,
    private val postRepository: PostRepository,
    private val commentRepository: CommentRepository,
    private val rootFeedRepository: RootFeedRepository,
    groupRepository: GroupRepository,
) : OctopusViewModel(commonParameters) {
    /**
     * isLoading starts true so the first frame shows loading until fetchRootFeeds finishes.
     */
    data class UiState(
        val isLoading: Boolean = true,
        val feed: RootFeed? = null,
        val error: UiText? = null,
        val loadFailureIsNoNetwork: Boolean = false,
        val canCreatePost: Boolean = true,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        /**
         * Orphan cleanup runs in its own coroutine, so it does not delay the feed collection or
         * fetch below.
         */
        viewModelScope.launch {
            postRepository.deleteLocalOrphanedItems()
            commentRepository.deleteLocalOrphanedItems()
        }

        viewModelScope.launch {
            rootFeedRepository.getRootFeeds().collect { rootFeeds ->
                val rootFeed = rootFeeds.firstOrNull()
                // getAndUpdate returns the state before this update, so the error that was inline
                // just before the feed arrived can still be read after the field is cleared.
                val previousState = _state.getAndUpdate { state ->
                    state.copy(
                        feed = rootFeed,
                        error = if (rootFeed == null) state.error else null
                    )
                }
                // Once content is available, a pending inline error is shown as a snackbar instead
                previousState.error?.takeIf { rootFeed != null }?.let {
                    showErrorSnackbar(it, previousState.loadFailureIsNoNetwork) { retryFirstLoad() }
                }
            }
        }
        viewModelScope.launch {
            fetchRootFeeds()
        }

        viewModelScope.launch {
            connectionRepository.fetchProfile()
        }

        viewModelScope.launch {
            // The sync is given viewModelScope, so any work it starts there is tied to this view
            // model's lifetime.
            groupRepository.runGroupSync(viewModelScope)
        }

        // The create-post bar shows only while the user may post in some group.
        viewModelScope.launch {
            groupRepository.canCreatePostFlow.collect { canCreatePost ->
                _state.update { it.copy(canCreatePost = canCreatePost) }
            }
        }
    }

    private suspend fun fetchRootFeeds() {
        val result = rootFeedRepository.fetchRootFeeds()
        if (result is OctopusResult.Success) {
            val rootFeed = result.data
            _state.update { it.copy(error = null) }
        }
        if (result is OctopusResult.Failure) {
            val failure = result
            // The channel depends on the current feed. With no feed shown the failure can stay
            // inline, while with a feed already visible it may go to a snackbar instead.
            val channel = loadFailureChannel(hasContent = _state.value.feed != null)
            _state.update { s ->
                s.copy(
                    error = failure.errorText.takeIf { channel == ErrorChannel.Inline },
                    loadFailureIsNoNetwork = ScreenStateFailure.from(failure) == ScreenStateFailure.NoNetwork,
                )
            }
            if (channel == ErrorChannel.Transient) {
                showErrorSnackbar(
                    failure.errorText,
                    ScreenStateFailure.from(failure) == ScreenStateFailure.NoNetwork,
                ) { retryFirstLoad() }
            }
        }
        // Loading is cleared after success and failure alike, so the screen never stays in its
        // loading state after a fetch returns.
        _state.update { it.copy(isLoading = false) }
    }

    fun retryFirstLoad() {
        viewModelScope.launch {
            // The error is cleared before refetching so a stale inline error is not shown
            // alongside the loading state.
            _state.update { it.copy(isLoading = true, error = null) }
            fetchRootFeeds()
        }
    }

    fun onResume() {
    }

    fun navigateToGroups() {
        navigateTo(OctopusDestination.Groups)
    }
}
