package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import java.util.UUID

/**
 * Starts a new app session when the app comes to the foreground and none runs; a running one
 * (just created with the process) is kept.
 */
internal class StartAppSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val trackerRepository: TrackerRepository,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(startTime: Long = System.currentTimeMillis()) {
        val app = sessionRepository.getAppSession()
        if (app != null && !app.isStopped()) return
        beginAppSession(sessionRepository, trackerRepository, userRepository, startTime)
    }
}

/**
 * Stores a new app session, sends the tracking events still queued (e.g. from offline use) and
 * asks again whether the user may enter the community, which the server decides per app session.
 */
internal suspend fun beginAppSession(
    sessionRepository: SessionRepository,
    trackerRepository: TrackerRepository,
    userRepository: UserRepository,
    startTime: Long,
) {
    sessionRepository.updateAppSession { Sessions.Session.App(id = UUID.randomUUID().toString(), startTime = startTime) }
    trackerRepository.trackEvents(emptyList())
    userRepository.fetchCommunityAccess()
}
