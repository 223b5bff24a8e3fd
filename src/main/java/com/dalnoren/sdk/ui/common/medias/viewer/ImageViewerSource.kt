package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * The image the viewer was opened from: its current layout coordinates, and whether it is hidden
 * while the viewer shows it.
 */
class ImageViewerSource(
    val isCircle: Boolean = false,
) {
    /**
     * Layout coordinates of the source image, used to compute its on-screen bounds.
     */
    var coordinates: LayoutCoordinates? = null

    /**
     * Composition state telling whether the source image is hidden.
     */
    var isHidden by mutableStateOf(false)

    /**
     * Where the image is **now**, converted at read time rather than recorded when it was opened.
     */
    fun boundsInScreen(): Rect? {
        val coordinates = coordinates ?: return null
        // Detached coordinates cannot be mapped to the screen.
        if (!coordinates.isAttached) return null
        val width = coordinates.size.width.toFloat()
        val height = coordinates.size.height.toFloat()
        // A source not yet measured, or collapsed to zero size, has no usable bounds.
        if (width <= 0f || height <= 0f) return null
        // All four corners are mapped, not just the origin plus size, so the result stays right
        // when an ancestor rotates or mirrors the image.
        val screen = listOf(
            Offset.Zero,
            Offset(width, 0f),
            Offset(0f, height),
            Offset(width, height),
        ).map(coordinates::localToScreen)
        // A corner that could not be mapped to the screen gives no bounds.
        if (screen.any { !it.isSpecified }) return null
        // Built from the mapped corners, so a scrolled or moved source gives its current position.
        return boundingRect(screen)
    }
}
