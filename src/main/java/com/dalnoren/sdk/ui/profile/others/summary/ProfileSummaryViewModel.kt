package com.dalnoren.sdk.ui.profile.others.summary

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Another member's profile, given by their id or by their id in the host app ([clientUserId]);
 * [userId] wins when both are given.
 */
class ProfileSummaryViewModel(
    commonParameters: CommonParameters,
    private val profileRepository: ProfileRepository,
    private val userId: String?,
    private val clientUserId: String?,
) : OctopusViewModel(commonParameters) {

    /**
     * @param lookupFailed the member could not be found or loaded and nothing is shown
     * @param profileNotFound the server knows no such member
     */
    data class UiState(
        val profile: OtherUserProfile? = null,
        val communityConfig: CommunityConfig? = null,
        val lookupFailed: Boolean = false,
        val profileNotFound: Boolean = false,
        val loadFailureIsNoNetwork: Boolean = false,
        val showMenuSheet: Boolean = false,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    /** The member's id once known; a member given by host app id needs a server lookup first. */
    private var resolvedUserId: String? = userId
    private var profileCollection: Job? = null

    init {
        viewModelScope.launch {
            configRepository.communityConfigFlow.collect { config ->
                _state.update { it.copy(communityConfig = config) }
            }
        }
        viewModelScope.launch {
            load()
            resolvedUserId?.let { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.OtherUserProfile(it)) }
        }
    }

    fun onResume() {
        // The first load is run by init; later resumes refresh what is shown.
        if (resolvedUserId != null && profileCollection != null) viewModelScope.launch { load() }
    }

    fun retryLoad() {
        _state.update { it.copy(lookupFailed = false, profileNotFound = false, loadFailureIsNoNetwork = false) }
        viewModelScope.launch { load() }
    }

    fun showMenuSheet(show: Boolean) {
        _state.update { it.copy(showMenuSheet = show) }
    }

    private suspend fun load() {
        val id = resolvedUserId
        val result = if (id != null) {
            profileRepository.fetchProfile(id)
        } else {
            profileRepository.fetchProfileByClientUserId(clientUserId.orEmpty())
        }
        when (result) {
            is OctopusResult.Success -> {
                val profile = result.data
                if (profile == null) {
                    _state.update { it.copy(profileNotFound = true) }
                } else {
                    resolvedUserId = profile.userId
                    _state.update { it.copy(profile = it.profile ?: profile, profileNotFound = false, lookupFailed = false) }
                    collectProfile(profile.userId)
                }
            }
            is OctopusResult.Failure -> {
                if (loadFailureChannel(_state.value.profile != null) == ErrorChannel.Transient) {
                    showError(result)
                } else {
                    _state.update {
                        it.copy(
                            lookupFailed = true,
                            loadFailureIsNoNetwork = ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
                        )
                    }
                }
            }
        }
    }

    /** Follows the cached profile, so a block or a change made elsewhere shows at once. */
    private fun collectProfile(id: String) {
        if (profileCollection != null) return
        profileCollection = viewModelScope.launch {
            profileRepository.getProfileFlow(id).collect { profile ->
                if (profile != null) _state.update { it.copy(profile = profile) }
            }
        }
    }
}
