/*
 * Loads the error screen-state drawable as a Painter; painterResource only works during
 * composition, so invoke is @Composable.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object ScreenStateErrorIcon {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_screen_state_error)
}
