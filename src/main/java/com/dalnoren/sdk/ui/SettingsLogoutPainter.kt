/*
 * Supplies the auto-mirrored outlined logout icon as a Painter, so the arrow points the other way
 * in right-to-left layouts.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsLogoutPainter {
    @Composable
    operator fun invoke(): Painter = rememberVectorPainter(Icons.AutoMirrored.Outlined.Logout)
}
