/*
 * Draws the same full-size thumbnail from a video's thumbnailUrl, for use inside an animated
 * visibility transition.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnoren.sdk.domain.model.Media

internal class OctopusVideoThumbnailTransitionLambda(
    private val media: Media.Video,
) {
    /**
     * The AnimatedVisibilityScope receiver is not used in the body; it only limits calls to code
     * running inside that scope.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        OctopusVideoThumbnail(
            media.thumbnailUrl,
            Modifier.fillMaxSize()
        )
    }
}
