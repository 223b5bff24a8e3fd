/*
 * Supplies the Material filled Close vector as a painter, called as ReplyCreationIcon() from
 * composable code through the invoke operator.
 */
package com.dalnoren.sdk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

internal object ReplyCreationIcon {
    /**
     * Icons.Default is the Filled icon set.
     */
    @Composable
    operator fun invoke(): VectorPainter = rememberVectorPainter(Icons.Default.Close)
}
