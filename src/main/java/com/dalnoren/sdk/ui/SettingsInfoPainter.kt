/*
 * Supplies the outlined Material info icon. It is typed as VectorPainter rather than Painter, and
 * it is remembered across the caller's recompositions.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsInfoPainter {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.Outlined.Info)
}
