/*
 * Supplies the outlined Material account-circle icon as a Painter. rememberVectorPainter keeps the
 * same painter across the caller's recompositions.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsAccountCirclePainter {
    @Composable
    operator fun invoke(): Painter = rememberVectorPainter(Icons.Outlined.AccountCircle)
}
