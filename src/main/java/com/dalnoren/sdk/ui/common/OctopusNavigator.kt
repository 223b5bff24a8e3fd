package com.dalnoren.sdk.ui.common

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * What view models ask of the screen around them: the dialog to show and where to navigate. One
 * instance is shared by the view models of a navigation scope (another one app-wide), and the
 * screen content collects both.
 */
class OctopusNavigator {
    private val _dialogState = MutableStateFlow<OctopusDialogState?>(null)

    /** The dialog to show, null for none. */
    val dialogState: StateFlow<OctopusDialogState?> = _dialogState.asStateFlow()

    fun setDialogState(state: OctopusDialogState?) {
        _dialogState.value = state
    }

    // A channel rather than a shared flow: each event is handled by one collector only, even while
    // two screens are on screen during a transition, and an event sent before any screen collects
    // waits for one instead of being lost.
    private val _navigationEvents = Channel<OctopusNavigationEvent>(Channel.BUFFERED)

    internal val navigationEvents: Flow<OctopusNavigationEvent> = _navigationEvents.receiveAsFlow()

    internal suspend fun sendNavigationEvent(event: OctopusNavigationEvent) {
        _navigationEvents.send(event)
    }
}
