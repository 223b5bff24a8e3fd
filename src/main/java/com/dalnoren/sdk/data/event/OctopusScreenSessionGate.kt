package com.dalnoren.sdk.data.event

/**
 * Counts the visible Octopus screens and follows the app's foreground state, so that
 * LifecycleEventsImpl reports each Octopus start and stop once. While the app is in the
 * background, screen changes report nothing: the process lifecycle callbacks send the Octopus
 * events when the app comes back or leaves.
 */
internal class OctopusScreenSessionGate {
    private var visibleScreens = 0

    // False until the first stop, so the first start of the process is seen as the app creation.
    private var appInBackground = false

    fun isAppInBackground(): Boolean = appInBackground

    fun isOctopusStarted(): Boolean = visibleScreens > 0

    fun onAppForegrounded() {
        appInBackground = false
    }

    fun onAppBackgrounded() {
        appInBackground = true
    }

    /** Returns true when this screen starts the Octopus session. */
    fun onScreenStarted(): Boolean {
        visibleScreens++
        return visibleScreens == 1 && !appInBackground
    }

    /** Returns true when this screen was the last visible one and so ends the Octopus session. */
    fun onScreenStopped(): Boolean {
        visibleScreens--
        return visibleScreens == 0 && !appInBackground
    }
}
