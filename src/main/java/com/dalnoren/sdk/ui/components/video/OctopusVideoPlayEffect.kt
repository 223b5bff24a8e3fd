/*
 * Copies the play flag into playWhenReady, but only while no image viewer is open.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.media3.common.Player

@Composable
internal fun OctopusVideoPlayEffect(
    imageViewerOpen: Boolean,
    player: Player,
    play: Boolean,
) {
    // Because imageViewerOpen is a key, closing the viewer reruns the effect.
    LaunchedEffect(imageViewerOpen, play, player) {
        if (!imageViewerOpen) {
            player.playWhenReady = play
        }
    }
}
