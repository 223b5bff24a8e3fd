/*
 * Loads the empty-content screen-state drawable resource as a Painter, called like a function
 * inside a composition.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object ScreenStateEmptyContentIcon {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_screen_state_empty_content)
}
