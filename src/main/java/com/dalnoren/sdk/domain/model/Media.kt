package com.dalnoren.sdk.domain.model

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size

/**
 * A picture or a video attached to content.
 */
sealed interface Media {

    /**
     * @param dimensions the picture's size in pixels, null when unknown
     * @param name a description of the picture, empty when there is none
     */
    data class Image(
        val source: Resource,
        val dimensions: Size? = null,
        val name: String = "",
    ) : Media {
        /** A picture picked on the device; its size is read from the file. */
        constructor(context: Context, uri: Uri) : this(
            source = Resource.Local(uri),
            dimensions = uri.getDimensions(context).takeIf { it.width > 0 && it.height > 0 },
        )
    }

    /**
     * @param url the address the video streams from
     * @param size the file size in bytes
     * @param duration the length in milliseconds
     */
    data class Video(
        val id: String,
        val url: String,
        val dimensions: Size? = null,
        val size: Long? = null,
        val thumbnailUrl: String? = null,
        val duration: Long? = null,
    ) : Media
}

/** The pictures and the video of a piece of content. */
data class Medias(
    val images: List<Media.Image> = emptyList(),
    val video: Media.Video? = null,
)

/**
 * The size in pixels of the picture behind this URI, read without decoding it. A file that cannot
 * be read as a picture gives a size of -1 x -1.
 */
fun Uri.getDimensions(context: Context): Size {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it, null, options) }
    return Size(options.outWidth, options.outHeight)
}
