package com.dalnoren.bridge

/**
 * Runs [stop], then reports success through [onResult] or a redacted failure
 * message through [onError].
 */
fun stopWithRedactedErrors(onResult: () -> Unit, onError: (String) -> Unit, stop: () -> Unit) {
    try {
        stop()
        // Because onResult is inside the try, an exception it throws is also reported through
        // onError.
        onResult()
    } catch (e: Exception) {
        onError(redactedNativeErrorMessage("Stop failed.", e))
    }
}
