package com.dalnoren.sdk.domain.network

/**
 * A validation error sent back by the server (or raised locally before a request), carrying a
 * message that can be shown to the user as is.
 */
interface ServerError {
    val errorMessage: String
}

/**
 * The messages of these errors as one text (bulleted when there are several), or null when the
 * list is empty, so a screen can show nothing for a field without errors.
 */
fun List<ServerError>.getErrorMessage(): String? = errorMessage
