/*
 * Returns a remembered painter for the auto-mirrored outlined HelpOutline vector, which flips
 * horizontally in right-to-left layouts, called as SettingsHelpOutlineIcon().
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsHelpOutlineIcon {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.AutoMirrored.Outlined.HelpOutline)
}
