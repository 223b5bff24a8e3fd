/*
 * Wraps a post's image or video domain media; accessibilitySummaryTemplate picks its summary
 * string by subtype.
 */
package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.domain.model.Media

internal sealed interface PostMedia {

    data class Image(
        val media: Media.Image,
    ) : PostMedia

    data class Video(
        val media: Media.Video,
    ) : PostMedia
}
