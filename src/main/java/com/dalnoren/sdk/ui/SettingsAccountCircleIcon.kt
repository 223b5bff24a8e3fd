/*
 * Returns the outlined Material AccountCircle vector as a painter that rememberVectorPainter keeps
 * across recompositions, called as SettingsAccountCircleIcon().
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object SettingsAccountCircleIcon {
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.Outlined.AccountCircle)
}
