/*
 * Draws the thumbnail of one video item across the full available size.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnoren.sdk.domain.model.Media

internal class OctopusVideoThumbnailLambda(
    private val media: Media.Video,
) {
    /**
     * This has no receiver, so any composable can call it, unlike the transition variant.
     */
    @Composable
    operator fun invoke() {
        OctopusVideoThumbnail(
            media.thumbnailUrl,
            Modifier.fillMaxSize(),
        )
    }
}
