package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository

/**
 * Ends the app session when the app goes to the background: the community session inside it ends
 * too, and the videos watched in it are tracked.
 */
internal class StopAppSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val trackerRepository: TrackerRepository,
    private val stopOctopusSession: StopOctopusSessionUseCase,
) {
    suspend operator fun invoke(endTime: Long = System.currentTimeMillis()) {
        val app = sessionRepository.getAppSession()
        if (app == null || app.isStopped()) return
        stopOctopusSession(endTime)
        sessionRepository.updateAppSession { copy(endTime = endTime, playedVideos = emptyList()) }
        // Tracked events are queued before being sent, so clearing the list first loses none; with
        // no video this still sends the events queued so far.
        trackerRepository.trackVideosPlayed(app.playedVideos)
    }
}
