package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/** A stored picture: [value] is a URL for [Type.REMOTE] and a content URI for [Type.LOCAL]. */
@Serializable
internal data class ImageData(
    val type: Type,
    val value: String,
) {
    /** Stored by name (the legacy preferences hold it as a string), so names must not change. */
    enum class Type { REMOTE, LOCAL }
}
