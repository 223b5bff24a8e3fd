package com.dalnoren.sdk.domain.model

import android.net.Uri
import java.io.File

/**
 * An image either on the server (by URL) or on the device (by URI), as handed to image loaders
 * through [data].
 */
sealed interface Resource {
    val data: Any

    data class Remote(val url: String) : Resource {
        override val data: Any get() = url
    }

    data class Local(val uri: Uri) : Resource {
        /** The host game passes plain file paths; those become file URIs. */
        constructor(path: String) : this(
            Uri.parse(path).takeIf { it.scheme != null } ?: Uri.fromFile(File(path))
        )

        override val data: Any get() = uri
    }
}
