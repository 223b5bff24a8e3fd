package com.dalnoren.sdk.model

/**
 * A push notification sent by the community, read from the data payload of an FCM message.
 *
 * @property id server id of the notification
 * @property title title to display, if any
 * @property text body to display
 * @property link deep link of the content to open, starting with OctopusSDK.INTERNAL_DEEP_LINK_BASE_PATH
 */
data class OctopusNotification(
    val id: String,
    val title: String?,
    val text: String,
    val link: String?,
)

// Keys of the FCM data payload; the id key marks the payload as the community's.
private const val KEY_ID = "octopus_notification_id"
private const val KEY_TITLE = "octopus_title"
private const val KEY_TEXT = "octopus_text"
private const val KEY_LINK = "octopus_link"

/** True when this FCM data payload was sent by the community. */
fun Map<String, String>.isOctopusNotification(): Boolean = containsKey(KEY_ID)

/** The notification in this FCM data payload, or null when it is not a complete community one. */
fun Map<String, String>.getOctopusNotification(): OctopusNotification? {
    val id = this[KEY_ID] ?: return null
    val text = this[KEY_TEXT] ?: return null
    return OctopusNotification(id = id, title = this[KEY_TITLE], text = text, link = this[KEY_LINK])
}
