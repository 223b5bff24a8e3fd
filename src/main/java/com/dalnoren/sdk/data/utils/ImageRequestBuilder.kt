package com.dalnoren.sdk.data.utils

import android.content.Context
import coil3.request.ImageRequest

/**
 * Builds the image requests of the SDK, so that every picture of a URL is cached under the same
 * key wherever it is shown.
 */
class ImageRequestBuilder(private val context: Context) {

    /**
     * @param data what to load: a URL, a content or file URI
     * @param isThumbnail true where the picture is shown small (feeds); such a picture is kept in
     * memory under [getImageCacheKey], where the full-screen viewer finds it to show at once
     */
    fun create(data: Any, isThumbnail: Boolean): ImageRequest.Builder =
        ImageRequest.Builder(context).data(data).apply {
            // The full picture keeps Coil's own memory key so it does not replace the thumbnail.
            if (isThumbnail && data is String) memoryCacheKey(getImageCacheKey(data))
        }
}

/**
 * The cache key of a picture URL: the URL alone. Coil's own memory keys also carry the request's
 * size, so without this key a screen could not look up a picture another screen loaded.
 */
fun getImageCacheKey(url: String): String = url
