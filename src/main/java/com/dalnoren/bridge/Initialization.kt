package com.dalnoren.bridge

/**
 * Initialise via [initialize] ; tout échec est consigné par un message fixe
 * puis relancé en [IllegalStateException] sans détail ni cause.
 */
internal inline fun initializeWithRedactedErrors(
    logError: (message: String) -> Unit,
    initialize: () -> Unit,
) {
    // Only Exception is caught, so Errors propagate unchanged.
    try {
        initialize()
    } catch (failure: Exception) {
        logError("Initialization failed.")
        // The original failure is neither logged nor attached as the cause, so callers only ever
        // see the fixed text.
        throw IllegalStateException("Initialization failed.")
    }
}
