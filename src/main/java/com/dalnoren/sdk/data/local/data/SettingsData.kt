package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/** The user's settings as last returned by the server. */
@Serializable
internal data class SettingsData(
    val notifications: Notifications = Notifications(),
) {
    /** Off until the server says otherwise, as the notifications screen shows it before loading. */
    @Serializable
    data class Notifications(
        val pushEnabled: Boolean = false,
    )
}
