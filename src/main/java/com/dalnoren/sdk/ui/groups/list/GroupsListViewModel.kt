/*
 * Holds the state of a sectioned list of groups and keeps it in step with a repository. Each load
 * path ends in loadGroups, which takes the first value of the repository's group and section flows
 * and rebuilds the blocks in the shared _state. refresh and retryFirstLoad call fetchGroups first,
 * so that read happens only after the network fetch has finished. A fetch failure becomes either
 * an inline flag or a snackbar with a retry. A follow change that succeeds patches the matching
 * topic in place without reloading.
 */
package com.dalnoren.sdk.ui.groups.list

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.onFailure
import com.dalnoren.sdk.domain.network.onSuccess
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.usecase.FollowGroupUseCase
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.OctopusNavigationEvent
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class GroupsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val groupRepository: GroupRepository,
    private val followGroupUseCase: FollowGroupUseCase,
) : OctopusViewModel(commonParameters) {

    data class UiState(
        val groups: List<Group> = emptyList(),
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        @Deprecated(
            message = "Dead since the screen states landed (OCT-1617): never read, and no longer written. Use hasLoadFailure / loadFailureIsNoNetwork for a failed first load, and the error snackbar for a failure over content already on screen. Removed in the next major."
        )
        val error: UiText? = null,
        val hasLoadFailure: Boolean = false,
        val loadFailureIsNoNetwork: Boolean = false,
    ) {

        /**
         * One block of the list: either a labelled section or the topics outside any section.
         * Blocks are never mutated; setIsFollowed returns a copy.
         */
        sealed class Group {
            abstract val id: String
            abstract val topics: List<OctopusGroup>
            abstract fun setIsFollowed(groupId: String, isFollowed: Boolean): Group

            /**
             * Copies only the topics whose id matches, so the other topic objects are reused as
             * they are. If two topics share the id, both are changed.
             */
            protected fun List<OctopusGroup>.updateIsFollowed(groupId: String, isFollowed: Boolean) =
                map { if (it.id == groupId) it.copy(isFollowed = isFollowed) else it }

            data class NoSection(override val topics: List<OctopusGroup>) : Group() {

                override val id = "no_section"

                override fun setIsFollowed(groupId: String, isFollowed: Boolean) =
                    copy(topics = topics.updateIsFollowed(groupId, isFollowed))
            }

            data class Section(override val id: String, val label: UiText, override val topics: List<OctopusGroup>) : Group() {

                override fun setIsFollowed(groupId: String, isFollowed: Boolean) =
                    copy(topics = topics.updateIsFollowed(groupId, isFollowed))
            }
        }
    }

    private val _state = MutableStateFlow(UiState())
    val state = _state.asStateFlow()

    /**
     * The first load only reads what the repository already holds and makes no fetch, so isLoading
     * goes false even if the flows start empty.
     */
    init {
        viewModelScope.launch {
            loadGroups()
        }
        // React to user changes only, skipping the initial value
        viewModelScope.launch {
            // distinctUntilChanged ignores repeats of the same user id, and drop(1) skips the id
            // present at start. For example, a sequence of null, null, then "a" triggers one
            // refresh, on "a".
            currentUserProfile
                .map { it?.userId }
                .distinctUntilChanged()
                .drop(1)
                .collect {
                    refresh()
                }
        }
    }

    private suspend fun loadGroups() {
        val groups = groupRepository.groupsFlow.first()
        val sections = groupRepository.sectionsFlow.first()
        _state.update {
            it.copy(
                groups = buildGroupBlocks(
                    groups = groups,
                    sections = sections,
                ),
                isLoading = false
            )
        }
    }

    private suspend fun fetchGroups() {
        when (val result = groupRepository.fetchGroups()) {
            is OctopusResult.Success -> {
                // Only hasLoadFailure is cleared here; loadFailureIsNoNetwork keeps its last value
                // until the next failure.
                _state.update { it.copy(hasLoadFailure = false) }
            }
            is OctopusResult.Failure -> {
                // With groups already on screen the failure may go to a snackbar instead of the
                // inline state, so a failure over visible content does not replace it.
                val channel = loadFailureChannel(hasContent = _state.value.groups.isNotEmpty())
                _state.update {
                    it.copy(
                        hasLoadFailure = channel == ErrorChannel.Inline,
                        loadFailureIsNoNetwork = ScreenStateFailure.from(result) ==
                            ScreenStateFailure.NoNetwork
                    )
                }
                if (channel == ErrorChannel.Transient) {
                    showErrorSnackbar(
                        message = result.errorText,
                        isNoNetwork = ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
                    ) { refresh() }
                }
            }
        }
    }

    fun retryFirstLoad() {
        viewModelScope.launch {
            // isLoading is set back to false by loadGroups once the fetch has run.
            _state.update { it.copy(isLoading = true, hasLoadFailure = false) }
            fetchGroups()
            loadGroups()
        }
    }

    fun onResume() {
        viewModelScope.launch {
            // Re-reads the repository's current values without a network fetch.
            loadGroups()
        }
    }

    fun refresh() {
        // Ignores the call while a refresh is running, so the snackbar retry or a user change
        // cannot start an overlapping fetch.
        if (_state.value.isRefreshing) return
        viewModelScope.launch {
            _state.update { it.copy(isRefreshing = true) }
            fetchGroups()
            loadGroups()
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    fun setFollowed(group: OctopusGroup, follow: Boolean) {
        if (group.canAccess.not()) return notifyGroupAccessDenied(group.id)
        // Refuses to unfollow when countFollowedTopics returns 1 or 0, so the last followed topic
        // cannot be dropped. The call to the use case is never made in that case.
        if (follow.not() && state.value.groups.countFollowedTopics() <= 1) {
            showErrorSnackbar(
                message = UiText.StringResource(R.string.group_action_unfollow_error_last_followed_group),
            )
            return
        }
        viewModelScope.launch {
            followGroupUseCase(group, follow)
                .onSuccess {
                    // Local state changes only after the use case succeeds. A failure leaves the
                    // list as it was and reports the error through showError.
                    _state.update { state ->
                        state.copy(groups = state.groups.map { it.setIsFollowed(group.id, follow) })
                    }
                }
                .onFailure { showError(it) }
        }
    }

    fun notifyGroupAccessDenied(groupId: String) {
        viewModelScope.launch {
            navigator.sendNavigationEvent(OctopusNavigationEvent.NavigateToGroupAccessDenied(groupId))
        }
    }
}
