/*
 * Supplies the outlined help icon as a VectorPainter. Because the icon is auto-mirrored, it flips
 * in right-to-left layouts. The painter is remembered across recompositions.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsHelpOutlinePainter {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.AutoMirrored.Outlined.HelpOutline)
}
