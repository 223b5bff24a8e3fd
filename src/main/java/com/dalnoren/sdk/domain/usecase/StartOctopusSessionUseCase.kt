package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import java.util.UUID

/**
 * Starts a community session when the member opens the community UI, then brings the member's
 * state up to date: the host app user's profile, the server's entering points, the settings, the
 * profile (its score and badge), the push token and the queued tracking events.
 */
internal class StartOctopusSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val stopOctopusSession: StopOctopusSessionUseCase,
    private val connectionRepository: ConnectionRepository,
    private val profileRepository: ProfileRepository,
    private val userRepository: UserRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
    private val trackerRepository: TrackerRepository,
) {
    suspend operator fun invoke(startTime: Long = System.currentTimeMillis()) {
        // A session still running was never stopped (e.g. cut by a kill); it ends where this starts.
        stopOctopusSession(startTime)
        val session = sessionRepository.updateOctopusSession {
            Sessions.Session.Octopus(id = UUID.randomUUID().toString(), startTime = startTime)
        }
        eventRepository.emitEvent(OctopusEvent.SessionStarted(session.id))

        // Applies the host app's profile changes made while the community was closed.
        val connection = connectionRepository.checkConnection(connectionRepository.getProfile())
        if (connection is OctopusResult.Success) {
            connection.data.profileUpdateResult?.let { update ->
                eventRepository.emitEvent(OctopusEvent.ProfileModified(update.previousProfile, update.newProfile))
                update.gamificationAction?.let { eventRepository.emitPointsGained(configRepository, it) }
            }
        }
        configRepository.fetchCommunityConfig()
        // The server grants the daily session points (and those for answers received) on entering.
        val start = sessionRepository.startOctopusSession()
        if (start is OctopusResult.Success) {
            start.data.gamifications.forEach { eventRepository.emitPointsGained(configRepository, it) }
        }
        profileRepository.fetchProfile()
        userRepository.checkPushNotificationsToken()
        trackerRepository.trackEvents(emptyList())
    }
}
