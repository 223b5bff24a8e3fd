package com.dalnoren.sdk.domain.model

/**
 * An event announced inside the SDK. [OctopusEvent]s are also forwarded to the host app.
 */
sealed interface SDKEvent {
    data class Initialized(val connectionMode: ConnectionMode) : SDKEvent

    data class AccessToCommunityDeclared(val hasAccessToCommunity: Boolean) : SDKEvent

    /** The user was disconnected (reset or logout). */
    data object Disconnected : SDKEvent

    data object Stopped : SDKEvent
}
