/*
 * Shows a centred replay button over the video. Pressing it restarts playback from the current
 * item's default position.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusButtonDefaults
import com.dalnoren.sdk.ui.components.OctopusMediumButton

/**
 * Only the player is held, so the button acts on whatever item that player has loaded.
 */
internal class OctopusVideoReplayLambda(
    private val player: Player,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The label comes from a string resource. The container is gray800 at 60% alpha, so
            // the video frame can still be seen behind the button.
            OctopusMediumButton(
                text = stringResource(R.string.content_video_replay),
                onClick = {
                    player.seekToDefaultPosition()
                    player.playWhenReady = true
                },
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 12.dp, vertical = 7.dp),
                colors = OctopusButtonDefaults.buttonColors(
                    containerColor = OctopusTheme.colorScheme.gray800.copy(alpha = 0.6f),
                    contentColor = OctopusTheme.colorScheme.onHover,
                ),
            )
        }
    }
}
