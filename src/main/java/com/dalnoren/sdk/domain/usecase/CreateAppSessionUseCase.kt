package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.UserRepository

/**
 * Opens the app session of a new process. A stored session still running was cut by a kill of
 * the previous process: it is ended first, at the last time that process was seen alive.
 */
internal class CreateAppSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val stopAppSession: StopAppSessionUseCase,
    private val trackerRepository: TrackerRepository,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(startTime: Long = System.currentTimeMillis()) {
        sessionRepository.getAppSession()?.takeUnless { it.isStopped() }?.let { killed ->
            stopAppSession(endTime = killed.lastAliveTime ?: killed.startTime)
        }
        beginAppSession(sessionRepository, trackerRepository, userRepository, startTime)
    }
}
