package com.dalnoren.sdk.ui.utils

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

/**
 * Draws a solid [borderColor] ring around the content.
 *
 * The content is first drawn scaled up by [borderScale] around its center into a layer
 * whose paint tints it with [borderColor] (SRC_ATOP keeps the content's alpha, so the tint
 * follows its shape). The unscaled content is then drawn on top, leaving the tinted edge
 * visible around it.
 */
fun Modifier.emojiOverlapBorder(
    borderColor: Color,
    borderScale: Float = 1.15f,
): Modifier =
    this
        .graphicsLayer {
            // Offscreen gives the modifier its own buffer, so the layer's color filter and the
            // later drawing are composited together before reaching what lies beneath.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        .drawWithContent {
            val borderPaint =
                Paint().apply {
                    colorFilter = PorterDuffColorFilter(borderColor.toArgb(), PorterDuff.Mode.SRC_ATOP)
                }
            // Scaled copy of the content, tinted by the layer paint's color filter.
            drawContext.canvas.nativeCanvas.saveLayer(null, borderPaint)
            // Scaling around the center grows the copy evenly on all sides: at 1.15, a 40 px
            // emoji's copy is 46 px, leaving a 3 px ring.
            withTransform({ scale(borderScale, borderScale, center) }) {
                this@drawWithContent.drawContent()
            }
            drawContext.canvas.nativeCanvas.restore()
            // The unscaled content has to be drawn after restore, or the tinted copy would cover
            // it.
            this@drawWithContent.drawContent()
        }
