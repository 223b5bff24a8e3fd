/*
 * Returns the auto-mirrored outlined HelpOutline vector as a remembered painter; auto-mirrored
 * icons flip horizontally in right-to-left layouts.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsHelpIcon {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.AutoMirrored.Outlined.HelpOutline)
}
