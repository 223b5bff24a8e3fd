/*
 * Loads the clear-text drawable from the SDK's resources as a Painter, for use during composition.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object ClearTextPainter {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_clear_text)
}
