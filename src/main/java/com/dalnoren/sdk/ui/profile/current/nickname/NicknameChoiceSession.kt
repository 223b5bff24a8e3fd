package com.dalnoren.sdk.ui.profile.current.nickname

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the pending [NicknameChoiceContribution] to present, if any, and notifies when the choice is closed
 * without a nickname being chosen.
 */
internal class NicknameChoiceSession {
    private val _pending = MutableStateFlow<NicknameChoiceContribution?>(null)
    val pending: StateFlow<NicknameChoiceContribution?> = _pending.asStateFlow()

    // Emits when the nickname choice is closed without a nickname being chosen.
    private val _closedWithoutChoice = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val closedWithoutChoice: SharedFlow<Unit> = _closedWithoutChoice.asSharedFlow()

    /**
     * Replaces any contribution already pending; only one is held at a time.
     */
    fun open(contribution: NicknameChoiceContribution) { _pending.value = contribution }

    /**
     * Clears without emitting, unlike closeWithoutChoice.
     */
    fun finish() { _pending.value = null }

    fun closeWithoutChoice() {
        // Cleared before emitting so collectors never see a pending choice alongside the close
        // signal.
        _pending.value = null
        // Never suspends. With no collector, or the single buffer slot full, the signal is lost.
        _closedWithoutChoice.tryEmit(Unit)
    }
}
