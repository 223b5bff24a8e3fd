package com.dalnoren.sdk.domain.model

import android.net.Uri

/**
 * How the host app opens the post creation screen.
 *
 * @param bridgeShareTokenProvider signs the post's fingerprint on the host app's side, so the
 * server can tell the prefilled content comes from the host app
 */
data class CreatePostScreenInfo(
    val prefilledPost: OctopusPrefilledPost? = null,
    val bridgeShareTokenProvider: (suspend (String) -> String?)? = null,
)

/**
 * Content the host app puts in a new post.
 *
 * @param topicId the group to post in
 */
data class OctopusPrefilledPost(
    val text: String? = null,
    val image: Uri? = null,
    val topicId: String? = null,
    val cta: OctopusPostCTA? = null,
)

/** A link button of a prefilled post. */
data class OctopusPostCTA(val url: Uri, val label: String)
