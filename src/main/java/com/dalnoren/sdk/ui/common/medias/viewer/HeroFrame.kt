/*
 * Carries one animation frame: image bounds, clip bounds and corner percentage.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.ui.geometry.Rect

data class HeroFrame(
    val imageRect: Rect,
    val clipRect: Rect,
    val cornerPercent: Float
)
