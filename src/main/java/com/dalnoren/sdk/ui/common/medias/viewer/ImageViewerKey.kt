package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

internal data class ImageViewerKey(
    val kind: Kind,
    val id: String,
    // Position inside a multi-image post; 0 by default.
    val index: Int = 0
) {
    enum class Kind { Post, Comment, Reply, Avatar }

    /**
     * Index sits before id so an id containing '|' still decodes with limit = 3.
     */
    fun encode(): String = "${kind.name}${SEPARATOR}${index}${SEPARATOR}$id"

    companion object {
        private const val SEPARATOR = '|'

        /**
         * Returns null rather than throwing on any malformed value, including an empty id.
         */
        fun decode(value: String?): ImageViewerKey? {
            if (value == null) return null
            val parts = value.split(SEPARATOR, limit = 3)
            if (parts.size != 3) return null
            val kind = Kind.entries.firstOrNull { it.name == parts[0] } ?: return null
            // A negative or non-numeric index rejects the whole key.
            val index = parts[1].toIntOrNull()?.takeIf { it >= 0 } ?: return null
            // `id` is everything after the second separator (it may itself contain '|').
            if (parts[2].isEmpty()) return null
            return ImageViewerKey(kind, id = parts[2], index = index)
        }
    }
}

/**
 * Keeps the open viewer's key across recreation as its encoded string. Nothing is saved while no
 * viewer is open, and a value that no longer decodes restores as closed.
 */
internal val imageViewerKeySaver: Saver<MutableState<ImageViewerKey?>, String> = Saver(
    save = { it.value?.encode() },
    restore = { mutableStateOf(ImageViewerKey.decode(it)) },
)
