/*
 * Loads the muted-video drawable resource as a Painter, called as VideoMutedIcon() during
 * composition.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object VideoMutedIcon {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_video_muted)
}
