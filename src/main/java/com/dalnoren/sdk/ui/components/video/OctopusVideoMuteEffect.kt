/*
 * Keeps the player's mute setting matched to UiState.isMuted, and applies it again whenever that
 * flag or the player instance changes.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.media3.common.Player

@Composable
internal fun OctopusVideoMuteEffect(
    state: OctopusVideoViewModel.UiState,
    player: Player,
) {
    LaunchedEffect(state.isMuted, player) {
        if (state.isMuted)
            player.mute()
        else
            player.unmute()
    }
}
