package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** Placement of the Octopus tooltips, such as the reaction picker. */
internal object OctopusTooltipDefaults {
    /**
     * Puts a tooltip [spacing] above its anchor, aligned to it as [horizontal] says and kept
     * inside the window; below the anchor when there is no room above.
     */
    @Composable
    fun rememberPositionProvider(horizontal: Alignment.Horizontal, spacing: Dp): PopupPositionProvider {
        val spacingPx = with(LocalDensity.current) { spacing.roundToPx() }
        return remember(horizontal, spacingPx) {
            object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize,
                ): IntOffset {
                    val x = (anchorBounds.left + horizontal.align(popupContentSize.width, anchorBounds.width, layoutDirection))
                        .coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width))
                    val above = anchorBounds.top - spacingPx - popupContentSize.height
                    return IntOffset(x, if (above >= 0) above else anchorBounds.bottom + spacingPx)
                }
            }
        }
    }
}
