/*
 * Plays a Media.Video inside a Compose layout. The keyed entry point gets a view model from Koin
 * and hands its UiState and callbacks to a stateless overload. That overload takes a Player from
 * the current Koin scope, loads the media at the stored position, reports playing and buffering
 * changes through callbacks, and releases the player when it leaves composition. Playback pauses
 * while an image viewer session is open, resumes when it closes, and also follows autoPlay,
 * lifecycle start/stop and the ended state. The UI stacks the video frame, a poster, the controls,
 * a replay overlay and a buffering loader in one Box.
 */
package com.dalnoren.sdk.ui.components.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.compose.ContentFrame
import androidx.media3.ui.compose.SURFACE_TYPE_TEXTURE_VIEW
import androidx.media3.ui.compose.state.PlayPauseButtonState
import androidx.media3.ui.compose.state.ProgressStateWithTickInterval
import androidx.media3.ui.compose.state.rememberPlayPauseButtonState
import androidx.media3.ui.compose.state.rememberProgressStateWithTickInterval
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSession
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusFilledIconButton
import com.dalnoren.sdk.ui.components.OctopusImage
import com.dalnoren.sdk.ui.medium
import kotlinx.coroutines.awaitCancellation
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Connects the view model's method references to the stateless overload, so player events reported
 * there reach the view model and come back as a new UiState.
 */
@Composable
fun OctopusVideo(
    contentId: String,
    media: Media.Video,
    autoPlay: Boolean,
    modifier: Modifier = Modifier,
) {
    // La clé unique par (contentId, mediaId) donne un ViewModel distinct par vidéo
    // et évite les collisions entre vidéos dans une liste.
    val vm: OctopusVideoViewModel = koinViewModel(key = "video_${contentId}_${media.id}") {
        // The same contentId and media.id pair builds the key, so recomposing with the same ids
        // returns the existing view model instead of creating a new one.
        parametersOf(contentId, media.id)
    }
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates stop off-screen.
    val state by vm.state.collectAsStateWithLifecycle()

    OctopusVideo(
        media = media,
        autoPlay = autoPlay,
        state = state,
        modifier = modifier,
        onMuteChanged = vm::onMutedChange,
        onPlayingChanged = vm::onPlayingChanged,
        onLoadingChanged = vm::onLoadingChanged,
        onShowControls = vm::showControls,
    )
}


/**
 * Stateless overload driven only by the state and callbacks passed in. maxAspectRatio is combined
 * with maxOf and acts as a floor on width/height: a 4:3 video (1.33) with maxAspectRatio 1.78 is
 * laid out at 1.78.
 */
@Composable
fun OctopusVideo(
    media: Media.Video,
    autoPlay: Boolean,
    state: OctopusVideoViewModel.UiState,
    modifier: Modifier = Modifier,
    maxAspectRatio: Float? = null,
    onMuteChanged: (Boolean) -> Unit = {},
    onPlayingChanged: (Boolean, Duration, Duration) -> Unit,
    onLoadingChanged: (Boolean) -> Unit,
    onShowControls: (Boolean) -> Unit,
) {
    OctopusContent {
        val context = LocalContext.current

        // Player récupéré depuis le scope Koin.
        val koinScope = currentKoinScope()
        // Remembered per Koin scope, so a new player is fetched only when the scope instance
        // changes.
        val player = remember(koinScope) { koinScope.get<Player>() }
        // Cast en ExoPlayer si disponible, pour le chargement de la source
        val appPlayer = player as? ExoPlayer

        // ── Position fluide ───────────────────────────────────────────────────
        // rememberProgressStateWithTickInterval met à jour currentPositionMs
        // à chaque tick (ici 1000ms).
        val progressState = rememberProgressStateWithTickInterval(player, 1000L)

        // Position locale, initialisée depuis la position du ViewModel.
        var localPosition by remember { mutableStateOf(state.position) }

        // Tracks the player's play/pause state; its onClick toggles playback, and showPlay picks
        // the icon in the controls.
        val playPauseButtonState = rememberPlayPauseButtonState(player)

        // Charge la source de la vidéo dans le player, à la position mémorisée.
        LaunchedEffect(media) {
            // If the player is not an ExoPlayer, no source is set here. The start position is read
            // from state.position when the effect runs, so a stored position resumes playback
            // there.
            appPlayer?.run {
                setMediaSource(
                    DefaultMediaSourceFactory(context).createMediaSource(MediaItem.fromUri(media.url)),
                    state.position.inWholeMilliseconds,
                )
                // prepare starts loading, and the listener below reports the buffering that
                // follows as loading.
                prepare()
            }
        }

        // Branche les callbacks du player sur onPlayingChanged et onLoadingChanged.
        LaunchedEffect(player) {
            // Updates localPosition before calling back, so when state.position comes back with
            // the same value, the resync effect sees no difference and skips seekTo.
            val listener = object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Example: pausing at 12 s sets localPosition to 12 s and reports 12 s. If
                    // state.position then becomes 12 s, nothing seeks.
                    localPosition = player.currentPosition.milliseconds
                    onPlayingChanged(isPlaying, localPosition, player.duration.milliseconds)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Only STATE_BUFFERING counts as loading. IDLE, READY and ENDED all report
                    // false.
                    onLoadingChanged(playbackState == Player.STATE_BUFFERING)
                }
            }
            player.addListener(listener)
            // awaitCancellation keeps the listener attached until the player key changes or the
            // composable leaves composition. The finally block then detaches it so the player
            // stops calling these lambdas.
            try {
                awaitCancellation()
            } finally {
                player.removeListener(listener)
            }
        }

        // Libère le player quand le composable quitte la composition.
        DisposableEffect(Unit) {
            // Runs once on leaving composition. A released player cannot be prepared again, so a
            // remount fetches or builds its playback again through Koin and the effects above.
            onDispose { player.release() }
        }

        // isAtStart lu depuis la position observable de progressState.
        // derivedStateOf limite la recomposition : ne se déclenche que quand
        // isAtStart change de valeur (true↔false).
        val isAtStart by remember(progressState) { derivedStateOf { progressState.currentPositionMs == 0L } }

        // Le player est considéré en fin de lecture si la position atteint la durée.
        val isEnded = state.position == player.duration.milliseconds

        // Recale le player quand la position du ViewModel diffère de la position locale.
        LaunchedEffect(state.position) {
            // Seeks only when the view model's position differs from the one last reported from
            // the player, so echoes of the player's own position cause no seek.
            if (state.position != localPosition) {
                localPosition = state.position
                // localPosition is updated before the seek, so a later echo of this same position
                // is also ignored.
                player.seekTo(state.position.inWholeMilliseconds)
            }
        }

        // autoPlay n'est effectif que si la vidéo n'est pas déjà en fin de lecture.
        val shouldAutoPlay = autoPlay && !isEnded

        // ── Visibilité liée à l'overlay image ────────────────────────────────
        // On ne met en pause que si au moins une image est ouverte.
        val hasOpenImages =
            ImageViewerSession.count.collectAsStateWithLifecycle().value > 0

        // previousHadImages mémorise l'état précédent pour détecter le moment exact
        // où le viewer image se ferme (transition true → false).
        var previousHadImages by remember { mutableStateOf(false) }

        // Runs on each change of hasOpenImages, not of the count. For example, counts 0→1 pause,
        // 1→2 leave the flag true and do nothing, and 2→0 resumes playback.
        LaunchedEffect(hasOpenImages) {
            // Ouverture de la vue image → pause ; fermeture → reprise.
            when {
                hasOpenImages -> {
                    player.pause()
                }
                // Reached only when no image is open and one was open on the previous run. This is
                // the closing transition; the first run with false/false does nothing.
                previousHadImages -> player.play()
            }
            // Recorded after acting, so the next run compares against this run's value.
            previousHadImages = hasOpenImages
        }

        // Applique autoPlay tant qu'aucune image n'est ouverte.
        LaunchedEffect(shouldAutoPlay) {
            // Skipped while images are open so their pause holds. When the video ends,
            // shouldAutoPlay becomes false and playWhenReady is cleared.
            if (!hasOpenImages) player.playWhenReady = shouldAutoPlay
        }

        // ON_START → reprend si autoPlay et pas d'overlay image.
        // ON_STOP  → met en pause.
        LifecycleEventEffect(Lifecycle.Event.ON_START) {
            // Restores playback on return to the foreground, under the same autoPlay, not-ended
            // and no-image conditions as the effect above.
            if (shouldAutoPlay && !hasOpenImages) player.playWhenReady = true
        }
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            // Backgrounding always stops playback, whatever autoPlay says.
            player.playWhenReady = false
        }

        // Synchronise le volume du player avec l'état muet du ViewModel.
        LaunchedEffect(state.isMuted) { player.volume = if (state.isMuted) 0f else 1f }

        // ── Layout ────────────────────────────────────────────────────────────

        val widthHeightRatio = media.dimensions?.let { it.width.toFloat() / it.height }
        // Aspect ratio applies only when the media has dimensions. A tap first reveals the
        // controls; once they are shown, each tap toggles play/pause.
        modifier
            .then(if (widthHeightRatio != null) Modifier.aspectRatio(ratio = maxOf(widthHeightRatio, maxAspectRatio ?: 0f)) else Modifier)
            .clickable(onClick = {
                if (!state.showControls) {
                    // The first tap only asks the view model to show the controls and does not
                    // touch playback.
                    onShowControls(true)
                } else {
                    // Delegates to the play/pause state, so the toggle follows the player's
                    // current state.
                    playPauseButtonState.onClick()
                }
            })
            .let { nonNullModifier ->
                Box(
                    modifier = nonNullModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // ── Couche 1 : player ─────────────────────────────────────
                    ContentFrame(
                        player = player,
                        modifier = Modifier.fillMaxSize(),
                        surfaceType = SURFACE_TYPE_TEXTURE_VIEW,
                        keepContentOnReset = true,
                    ) {
                        // Shown as the shutter until the player renders a frame.
                        // keepContentOnReset keeps the last picture instead of the shutter when
                        // the player is reset.
                        OctopusVideoThumbnail(
                            imageUrl = media.thumbnailUrl,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }

                    // ── Couche 2 : poster (visible au démarrage / fin) ────────
                    AnimatedVisibility(
                        visible = isEnded || isAtStart,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Covers the video while the position reads 0 or the video has ended, so
                        // the thumbnail replaces a black or frozen frame at those points.
                        OctopusVideoThumbnail(
                            imageUrl = media.thumbnailUrl,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }

                    // ── Couche 4 : contrôles (aussi visibles en fin de lecture) ──
                    AnimatedVisibility(
                        visible = (state.showControls || isEnded) && !state.showLoading,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Controls stay visible once ended, even without showControls, but are
                        // hidden whenever the loader shows.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.BottomCenter,
                        ) {
                            // onTogglePlayPause replays from 0 when ended. Otherwise it defers to
                            // the play/pause state.
                            OctopusVideoControls(
                                isEnded = isEnded,
                                playPauseButtonState = playPauseButtonState,
                                progressState = progressState,
                                isMuted = state.isMuted,
                                onTogglePlayPause = {
                                    if (isEnded) {
                                        // Seeks before play so that playback restarts from the
                                        // start instead of staying at the end.
                                        player.seekTo(0L)
                                        player.play()
                                    } else {
                                        playPauseButtonState.onClick()
                                    }
                                },
                                onMuteChanged = onMuteChanged,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                            )
                        }
                    }

                    // ── Couche 6 : overlay de fin de lecture ──────────────────
                    // Un appui relance la vidéo depuis le début.
                    AnimatedVisibility(
                        visible = isEnded && !state.showLoading,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Drawn after the controls, so while ended it sits on top and takes taps
                        // over the whole frame. Each tap restarts from 0.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable {
                                    player.seekTo(0L)
                                    player.play()
                                },
                        )
                    }

                    // ── Couche 7 : loader centre (état buffering uniquement) ──────
                    AnimatedVisibility(
                        visible = state.showLoading,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Shown only while state.showLoading is set, which hides the controls
                            // and the replay overlay at the same time.
                            CircularProgressIndicator()
                        }
                    }
                }
            }
    }
}

/**
 * Bottom bar with a play/pause/replay button, an elapsed/total time label and a mute toggle. All
 * actions go out through callbacks; only the play/pause state is read directly.
 */
@Composable
fun OctopusVideoControls(
    isEnded: Boolean,
    playPauseButtonState: PlayPauseButtonState,
    progressState: ProgressStateWithTickInterval,
    isMuted: Boolean = true,
    onTogglePlayPause: () -> Unit,
    onMuteChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Bouton play/pause
        val icon =
            if (isEnded) OctopusTheme.icons.content.video.replay()
            else if (playPauseButtonState.showPlay) OctopusTheme.icons.content.video.play()
            else OctopusTheme.icons.content.video.pause()
        val contentDescription = stringResource(
            when {
                // The description follows the same order as the icon: replay, then play, then
                // pause.
                isEnded -> R.string.content_video_replay
                playPauseButtonState.showPlay -> R.string.accessibility_video_play
                else -> R.string.accessibility_video_pause
            },
        )
        // One translucent color shared by both buttons and the time label, so the bar looks
        // uniform over the video.
        val containerColor = OctopusTheme.colorScheme.gray800.copy(alpha = 0.6f)
        OctopusFilledIconButton(
            icon = icon,
            contentDescription = contentDescription,
            onClick = onTogglePlayPause,
            modifier = Modifier.size(40.dp),
            containerColor = containerColor,
            contentColor = OctopusTheme.colorScheme.onHover,
        )
        // Takes up the free width, which pushes the time label and mute button to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))

        // Duree
        Text(
            text = "${progressState.currentPositionMs.milliseconds.toDurationString()} / ${progressState.durationMs.milliseconds.toDurationString()}",
            modifier = Modifier
                .background(containerColor, RoundedCornerShape(90.dp))
                .padding(horizontal = 12.dp, vertical = 7.dp),
            color = OctopusTheme.colorScheme.onHover,
            style = OctopusTheme.typography.body2.medium,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Controle volume
        val muteIcon =
            if (isMuted) OctopusTheme.icons.content.video.muted() else OctopusTheme.icons.content.video.notMuted()
        val muteContentDescription = stringResource(
            when {
                // The description names the action a tap will perform, so a muted video is
                // labelled "unmute".
                isMuted -> R.string.accessibility_video_unmute
                else -> R.string.accessibility_video_mute
            },
        )
        // Sends the inverted flag; the caller decides whether to store it and pass back the new
        // isMuted.
        OctopusFilledIconButton(
            icon = muteIcon,
            contentDescription = muteContentDescription,
            onClick = { onMuteChanged(!isMuted) },
            modifier = Modifier.size(40.dp),
            containerColor = containerColor,
            contentColor = OctopusTheme.colorScheme.onHover,
        )
    }
}

/**
 * Gray placeholder box. When imageUrl is null, only the background is drawn.
 */
@Composable
fun OctopusVideoThumbnail(imageUrl: String?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(OctopusTheme.colorScheme.gray300),
        contentAlignment = Alignment.Center,
    ) {
        if (imageUrl != null) {
            OctopusImage(
                data = imageUrl,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}


/**
 * Splits the duration into whole hours, minutes and seconds. For example, 3725 s gives "1:02:05"
 * and 75 s gives "01:15". Locale.ROOT keeps the digits and format the same on every device locale.
 */
private fun Duration.toDurationString(): String {
    val hours = inWholeHours
    val minutes = inWholeMinutes % 60
    val seconds = inWholeSeconds % 60

    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
    }
}

/**
 * Previews the null-URL placeholder at 16:9, with no player or view model needed.
 */
@Preview
@Composable
private fun OctopusVideoPreview() {
    OctopusTheme {
        OctopusVideoThumbnail(
            imageUrl = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f),
        )
    }
}
