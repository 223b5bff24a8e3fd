/*
 * Holds read-only values: an optional bitmap, a transition, optional source bounds, an orientation
 * and the screen size in dp.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap

internal class OpenState(
    val heroBitmap: ImageBitmap?,
    val transition: ImageViewerTransition,
    val sourceBounds: Rect?,
    val orientation: Int,
    val screenWidthDp: Int,
    val screenHeightDp: Int,
)
