package com.dalnoren.sdk.ui.components

import androidx.lifecycle.Lifecycle

// Keeps the previous display state only while the activity is known to be below STARTED
internal fun nextScreenDisplayed(
    displayed: Boolean,
    hostState: Lifecycle.State,
    activityState: Lifecycle.State?
): Boolean {
    return when {
        hostState.isAtLeast(Lifecycle.State.STARTED) -> true
        // An unknown activity state counts as started, so a host below STARTED is then reported as
        // hidden.
        activityState == null || activityState.isAtLeast(Lifecycle.State.STARTED) -> false
        else -> displayed
    }
}
