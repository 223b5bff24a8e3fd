package com.dalnoren.sdk.domain.model

/** The current user's settings kept on the server. */
object Settings {
    data class Notifications(val pushEnabled: Boolean)
}
