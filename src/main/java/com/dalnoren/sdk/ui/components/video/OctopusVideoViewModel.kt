package com.dalnoren.sdk.ui.components.video

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The state of one video of a content ([contentId]): mute, position, controls and buffering. The
 * time watched is added to the app session's played videos, which the tracking sends later.
 */
class OctopusVideoViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val sessionRepository: SessionRepository,
    private val contentId: String,
    private val videoId: String,
) : OctopusViewModel(commonParameters) {

    /** Videos start muted; [position] is where playback resumes when the card comes back. */
    data class UiState(
        val isMuted: Boolean = true,
        val position: Duration = Duration.ZERO,
        val showControls: Boolean = false,
        val showLoading: Boolean = false,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    private var isPlaying = false
    private var playStart = Duration.ZERO
    private var hideControlsJob: Job? = null

    fun onMutedChange(muted: Boolean) {
        _state.update { it.copy(isMuted = muted) }
    }

    fun onLoadingChanged(loading: Boolean) {
        _state.update { it.copy(showLoading = loading) }
    }

    /** Shown controls hide again after a while, unless playback is paused. */
    fun showControls(show: Boolean) {
        _state.update { it.copy(showControls = show) }
        hideControlsJob?.cancel()
        if (show) {
            hideControlsJob = viewModelScope.launch {
                delay(CONTROLS_VISIBLE)
                if (isPlaying) _state.update { it.copy(showControls = false) }
            }
        }
    }

    fun onPlayingChanged(playing: Boolean, position: Duration, duration: Duration) {
        _state.update { it.copy(position = position) }
        if (playing == isPlaying) return
        isPlaying = playing
        if (playing) {
            playStart = position
            return
        }
        val watched = (position - playStart).inWholeMilliseconds
        if (watched <= 0) return
        viewModelScope.launch {
            sessionRepository.updateAppSession {
                val previous = playedVideos.firstOrNull { it.itemId == contentId && it.videoId == videoId }
                val played = Sessions.Session.App.PlayedVideo(
                    itemId = contentId,
                    videoId = videoId,
                    duration = duration.inWholeMilliseconds.coerceAtLeast(0),
                    watchedTime = (previous?.watchedTime ?: 0) + watched,
                )
                copy(playedVideos = playedVideos - listOfNotNull(previous).toSet() + played)
            }
        }
    }

    private companion object {
        val CONTROLS_VISIBLE = 3.seconds
    }
}
