package com.dalnoren.sdk.domain.model

/**
 * A post the host app creates about one of its objects.
 *
 * @param objectId the host app's id of the object
 * @param attachment a picture for the post (a file on the device or a URL)
 * @param catchPhrase a text above the post
 * @param viewObjectButtonText the label of the button that opens the object in the host app
 * @param groupId the group to post in, the community's default when null
 */
data class ClientPost(
    val objectId: String,
    val text: String,
    val attachment: Resource? = null,
    val catchPhrase: String? = null,
    val viewObjectButtonText: String? = null,
    val targetUrl: String? = null,
    val groupId: String? = null,
)
