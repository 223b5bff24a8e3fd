package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Loops forever and ends only when the surrounding pointer-input coroutine is cancelled.
 */
private suspend fun AwaitPointerEventScope.trackPressedPointers(pressedPointers: MutableIntState) {
    // Observed on the Initial pass so the count is known before children handle the event
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        // Counts pointers still down after this event. If two fingers are down and one lifts, the
        // count becomes 1, and it becomes 0 once every pointer is up.
        pressedPointers.intValue = event.changes.count { it.pressed }
    }
}
