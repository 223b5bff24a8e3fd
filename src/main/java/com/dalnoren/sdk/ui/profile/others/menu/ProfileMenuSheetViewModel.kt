/*
 * Holds the state of a menu sheet on another member's profile, from which the viewer can report or
 * block that member. One StateFlow of UiState combines the profile passed to setProfile with the
 * signed-in user's profile collected from currentUserProfile. Reporting goes out as a one-shot
 * event on a buffered channel. Blocking passes an authentication check, then runs a coroutine that
 * sets isBlocking and either closes the confirm dialog or stores an error.
 */
package com.dalnoren.sdk.ui.profile.others.menu

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.report.common.ReportTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ProfileMenuSheetViewModel(
    commonParameters: CommonParameters,
) : OctopusViewModel(commonParameters) {

    private val _state = MutableStateFlow(UiState())
    val state = _state.asStateFlow()

    sealed class Event {
        data class OpenReport(val target: ReportTarget) : Event()
    }

    private val _events = Channel<Event>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, so a report request is consumed once
     * rather than replayed.
     */
    val events = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Keeps the current user in the state so canReport and canBlock follow the latest
            // signed-in profile.
            currentUserProfile.collectLatest { userProfile ->
                _state.update { it.copy(currentUserProfile = userProfile) }
            }
        }
    }

    fun setProfile(profile: Profile?) {
        _state.update { it.copy(profile = profile) }
    }

    fun reportUser() {
        // If setProfile has not supplied a profile yet, no event is sent.
        val profile = state.value.profile ?: return
        viewModelScope.launch {
            _events.send(Event.OpenReport(ReportTarget.Profile(profile.userId)))
        }
    }

    fun showConfirmBlock(show: Boolean = true) {
        // Clears any earlier blockError, so the dialog starts without an old error whether it is
        // opened or dismissed.
        _state.update { it.copy(showConfirmBlock = show, blockError = null) }
    }

    fun blockProfile(onSuccess: () -> Unit) = checkAuthenticated(UserAction.BlockUser) {
        val profile = state.value.profile ?: return@checkAuthenticated
        val blockProfileAction = blockProfileAction(profile, onSuccess)
        viewModelScope.launch(block = blockProfileAction)
        // Keeps the confirm dialog shown while the block request is in flight.
        _state.update { it.copy(showConfirmBlock = true) }
    }

    /** Blocks the member; on success the sheet's dialog closes and [onSuccess] runs. */
    private fun blockProfileAction(profile: Profile, onSuccess: () -> Unit): suspend CoroutineScope.() -> Unit = {
        _state.update { it.copy(isBlocking = true, blockError = null) }
        when (val result = connectionRepository.blockProfile(profile.userId)) {
            is OctopusResult.Success -> {
                // The dialog closes before onSuccess runs.
                _state.update { it.copy(isBlocking = false, showConfirmBlock = false) }
                onSuccess()
            }
            is OctopusResult.Failure -> _state.update { it.copy(isBlocking = false, blockError = result.errorText) }
        }
    }

    data class UiState(
        val profile: Profile? = null,
        val currentUserProfile: CurrentUserProfile? = null,
        val showConfirmBlock: Boolean = false,
        val isBlocking: Boolean = false,
        val blockError: UiText? = null,
    ) {
        /**
         * Both flags are computed in the constructor, so every copy() made by a state update
         * recomputes them.
         */
        val canReport: Boolean = profile != null && profile.canBeReported(currentUserProfile)
        val canBlock: Boolean = profile != null && profile.canBeBlocked(currentUserProfile)
    }
}
