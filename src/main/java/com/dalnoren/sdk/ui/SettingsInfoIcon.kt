/*
 * Returns the outlined Material Info vector as a painter remembered across recompositions, called
 * as SettingsInfoIcon() from composable code.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsInfoIcon {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.Outlined.Info)
}
