/*
 * Builds the overlaid playback controls for the video player. Every input is fixed when the
 * instance is constructed, including the ended flag, UI state and player. The composable receiver
 * pins the controls to the bottom edge and turns a play/pause tap into a playWhenReady write on
 * the player.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.PlayPauseButtonState
import androidx.media3.ui.compose.state.ProgressStateWithTickInterval

/**
 * Nothing is read again after construction, so a tap uses the isAtEnded value that was passed in,
 * not the player's live state.
 */
internal class OctopusVideoControlsLambda(
    private val state: OctopusVideoViewModel.UiState,
    private val isAtEnded: Boolean,
    private val playPauseButtonState: PlayPauseButtonState,
    private val progressState: ProgressStateWithTickInterval,
    private val player: Player,
    private val onMuteChanged: (Boolean) -> Unit,
) {
    /**
     * The AnimatedVisibilityScope receiver is not used in the body; it only limits calls to code
     * running inside such a scope.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            OctopusVideoControls(
                isEnded = isAtEnded,
                playPauseButtonState = playPauseButtonState,
                progressState = progressState,
                isMuted = state.isMuted,
                onTogglePlayPause = {
                    // Restart from the beginning once playback has ended
                    if (isAtEnded)
                        player.seekToDefaultPosition()
                    player.playWhenReady =
                        !player.isPlaying
                },
                onMuteChanged = onMuteChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .align(Alignment.BottomEnd),
            )
        }
    }
}
