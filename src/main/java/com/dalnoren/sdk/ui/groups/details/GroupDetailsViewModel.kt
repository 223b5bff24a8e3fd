package com.dalnoren.sdk.ui.groups.details

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.usecase.FollowGroupUseCase
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.OctopusNavigationEvent
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A group's page: the group, following it, and creating a post in it. */
internal class GroupDetailsViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val groupRepository: GroupRepository,
    private val followGroupUseCase: FollowGroupUseCase,
    private val groupId: String,
) : OctopusViewModel(commonParameters) {

    /**
     * @param isAccessDeniedOnArrival the group was closed to the user when the page opened
     * @param feedReloadKey changes when the group's feed must be built again
     * @param canCreateAnyPost whether the user may post in some group
     */
    data class UiState(
        val group: OctopusGroup? = null,
        val isAccessDeniedOnArrival: Boolean = false,
        val feedReloadKey: Int = 0,
        val canCreateAnyPost: Boolean = false,
        val isFollowUpdating: Boolean = false,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            var isFirstGroup = true
            groupRepository.getGroupFlow(groupId).collect { group ->
                if (group != null && isFirstGroup) {
                    isFirstGroup = false
                    if (!group.canAccess) {
                        _state.update { it.copy(isAccessDeniedOnArrival = true) }
                        navigator.sendNavigationEvent(OctopusNavigationEvent.NavigateToGroupAccessDenied(groupId))
                    }
                }
                _state.update { it.copy(group = group) }
            }
        }
        // A group opened from the host app may not be cached yet.
        viewModelScope.launch { groupRepository.fetchGroups() }
        viewModelScope.launch {
            groupRepository.canCreatePostFlow.collect { canCreate -> _state.update { it.copy(canCreateAnyPost = canCreate) } }
        }
        // Another user sees other posts and permissions: the feed starts over for them.
        viewModelScope.launch {
            currentUserProfile.map { it?.userId }.distinctUntilChanged().drop(1).collect {
                _state.update { it.copy(feedReloadKey = it.feedReloadKey + 1) }
            }
        }
    }

    /** Opens post creation in this group. */
    fun navigateToCreatePost() {
        navigateToCreatePost(groupId = groupId)
    }

    /** Follows or unfollows the group; the last followed group cannot be unfollowed. */
    fun setFollowed(follow: Boolean) {
        val group = state.value.group ?: return
        if (_state.value.isFollowUpdating) return
        viewModelScope.launch {
            if (!follow && groupRepository.groupsFlow.first().count { it.isFollowed } <= 1) {
                showErrorSnackbar(UiText.StringResource(R.string.group_action_unfollow_error_last_followed_group))
                return@launch
            }
            _state.update { it.copy(isFollowUpdating = true) }
            val result = followGroupUseCase(group, follow)
            _state.update { it.copy(isFollowUpdating = false) }
            if (result is OctopusResult.Failure) showError(result)
        }
    }
}
