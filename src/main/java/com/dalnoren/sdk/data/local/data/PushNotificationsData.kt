package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/**
 * The device's push token and what was last registered with the server under it: the registered
 * token, install id, user id and locale. Any of the last four differing from the current values
 * means the token must be registered again.
 */
@Serializable
internal data class PushNotificationsData(
    val token: String,
    val pushToken: String?,
    val installId: String?,
    val userId: String?,
    val localeIdentifier: String?,
)
