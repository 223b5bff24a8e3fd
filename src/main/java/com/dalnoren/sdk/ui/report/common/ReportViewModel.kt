/*
 * Holds the state of a report screen, where the user picks report reasons and can also block a
 * user. The UI reads UiState from state and one-off outcomes from events. toggleSelectedReason
 * builds the selection, send passes it to the subclass's sendReport, and the result either clears
 * the selection or stores an error that dismissError removes. blockUser runs on its own flag,
 * isBlocking, so blocking and reporting can be in progress at the same time.
 */
package com.dalnoren.sdk.ui.report.common

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Subclasses only supply sendReport; all state handling is shared here.
 */
abstract class ReportViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    reasons: List<Moderation.ReportReason>
) : OctopusViewModel(commonParameters) {

    private val _state = MutableStateFlow(UiState(reasons = reasons))
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are lost; the one-slot buffer lets
     * tryEmit succeed without suspending while a collector is busy.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: Flow<Event> = _events.asSharedFlow()

    abstract suspend fun sendReport(reasons: List<Moderation.ReportReason>): OctopusResult<*, *>

    /**
     * The contains check keeps each reason at most once, so removal always drops the only copy,
     * and order follows the order of toggling.
     */
    fun toggleSelectedReason(reason: Moderation.ReportReason) {
        _state.update { state ->
            state.copy(
                selectedReasons = if (state.selectedReasons.contains(reason)) {
                    state.selectedReasons - reason
                } else {
                    state.selectedReasons + reason
                }
            )
        }
    }

    fun dismissError() {
        _state.update { it.copy(error = null) }
    }

    fun blockUser(userId: String, onBlocked: () -> Unit = {}) {
        // Stops repeated taps from starting a second block request while one is running.
        if (_state.value.isBlocking) {
            return
        }
        _state.update { it.copy(isBlocking = true) }
        launchCheckAuthenticated(
            action = UserAction.BlockUser,
            block = {
                when (val result = connectionRepository.blockProfile(userId)) {
                    is OctopusResult.Success -> {
                        // onBlocked runs only when the confirmation dialog is dismissed, not as
                        // soon as blocking succeeds.
                        showAlertDialog(
                            text = UiText.StringResource(R.string.block_profile_done_title),
                            onDismiss = onBlocked
                        )
                        _events.tryEmit(Event.Blocked)
                    }

                    is OctopusResult.Failure -> {
                        val error = result.errorText
                        showAlertDialog(error)
                        _events.tryEmit(Event.BlockFailed(error))
                    }
                }
            }
        ).invokeOnCompletion {
            // invokeOnCompletion runs on success, failure or cancellation, so isBlocking is always
            // reset.
            _state.update { state -> state.copy(isBlocking = false) }
        }
    }

    fun send() {
        val selectedReasons = _state.value.selectedReasons
        if (selectedReasons.isEmpty()) {
            return
        }
        checkAuthenticated(UserAction.Moderation) {
            // isSending is set only inside the block, after the authentication check, and any
            // earlier error is cleared for the new attempt.
            _state.update { it.copy(isSending = true, error = null) }
            when (val result = sendReport(selectedReasons)) {
                is OctopusResult.Success -> {
                    // Clearing the selection turns canSend to false, so the same report can't be
                    // sent again.
                    _state.update { state ->
                        state.copy(
                            selectedReasons = emptyList(),
                            isSending = false
                        )
                    }
                    _events.tryEmit(Event.Sent)
                }

                is OctopusResult.Failure -> {
                    _state.update { state ->
                        state.copy(
                            isSending = false,
                            error = result.errorText
                        )
                    }
                }
            }
        }
    }

    data class UiState(
        val reasons: List<Moderation.ReportReason>,
        val selectedReasons: List<Moderation.ReportReason> = emptyList(),
        val isSending: Boolean = false,
        val error: UiText? = null,
        val isBlocking: Boolean = false
    ) {
        /**
         * Since copy builds a new instance, this is recomputed each time, e.g. one selected reason
         * with isSending true gives false.
         */
        val canSend: Boolean = selectedReasons.isNotEmpty() && !isSending
    }

    sealed interface Event {
        data object Sent : Event
        data object Blocked : Event
        data class BlockFailed(val error: UiText) : Event
    }
}
