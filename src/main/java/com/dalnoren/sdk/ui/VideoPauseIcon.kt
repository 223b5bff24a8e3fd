/*
 * Loads the video pause drawable resource as a Painter, called as VideoPauseIcon() during
 * composition.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object VideoPauseIcon {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_video_pause)
}
