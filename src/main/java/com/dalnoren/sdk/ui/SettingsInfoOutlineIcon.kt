/*
 * Returns a painter for the outlined Material Info vector, remembered across recompositions and
 * called as SettingsInfoOutlineIcon() from composable code.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsInfoOutlineIcon {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.Outlined.Info)
}
