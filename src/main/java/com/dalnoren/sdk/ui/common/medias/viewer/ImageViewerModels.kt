package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned

// Saves the open viewer key as its encoded string.
internal val ImageViewerKeySaver: Saver<ImageViewerKey?, String> =
    Saver(save = { it?.encode() }, restore = { ImageViewerKey.decode(it) })

/**
 * Keyed on isCircle, so changing it yields a new source with no coordinates and isHidden reset.
 */
@Composable
fun rememberImageViewerSource(isCircle: Boolean = false): ImageViewerSource =
    remember(isCircle) { ImageViewerSource(isCircle) }

// Tracks the source's position and hides it while the viewer shows it.
fun Modifier.imageViewerSource(source: ImageViewerSource?): Modifier {
    if (source == null) return this
    // Alpha 0 hides the source visually while it keeps its layout and position updates.
    return onGloballyPositioned { source.coordinates = it }
        .graphicsLayer { alpha = if (source.isHidden) 0f else 1f }
}
