/*
 * Loads the network-error screen-state drawable as a Painter, called as
 * ScreenStateNetworkErrorIcon() from composable code.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object ScreenStateNetworkErrorIcon {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_screen_state_network_error)
}
