/*
 * Builds error messages from a caller's first sentence plus a fixed name for the failure type,
 * never text taken from the failure itself.
 */
package com.dalnoren.bridge

import com.dalnoren.sdk.domain.network.OctopusResult
import java.io.IOException

/**
* Garantit des messages stables et non dérivés des configurations natives.
*/
internal fun redactedNativeErrorMessage(firstSentence: String, failure: OctopusResult.Failure<*>): String {
    // This `when` has no else branch, so it must cover every `Failure` subtype.
    val kind = when (failure) {
        is OctopusResult.Failure.NoNetwork -> "NoNetwork"
        is OctopusResult.Failure.UserNotAuthenticated -> "UserNotAuthenticated"
        is OctopusResult.Failure.PermissionDenied -> "PermissionDenied"
        is OctopusResult.Failure.StatusError -> "StatusError"
        is OctopusResult.Failure.ContentUnavailable -> "ContentUnavailable"
        is OctopusResult.Failure.InvalidArguments -> "InvalidArguments"
    }
    // Example: "Sign-in failed." with NoNetwork gives "Sign-in failed. Details: NoNetwork".
    return firstSentence + " Details: " + kind
}

internal fun redactedNativeErrorMessage(firstSentence: String, failure: Exception): String {
    // `is` checks also match subclasses, so a `FileNotFoundException` reports "IOException".
    val kind = when (failure) {
        is IllegalArgumentException -> "IllegalArgumentException"
        is IllegalStateException -> "IllegalStateException"
        is IOException -> "IOException"
        is SecurityException -> "SecurityException"
        else -> ""
    }
    // Any other exception type returns `firstSentence` alone, with no Details suffix.
    if (kind.isEmpty()) return firstSentence
    return "$firstSentence Details: $kind"
}
