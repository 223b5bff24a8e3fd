package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository

/**
 * Connects a host-app user and announces the profile changes the connection applied (the host
 * app's nickname, bio or picture) with the points they earned.
 */
class ConnectUseCase(
    private val connectionRepository: ConnectionRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(
        user: ClientUser,
        tokenProvider: suspend () -> String?,
    ): OctopusResult<ConnectionRepository.ConnectionResult, ClientUserError> {
        // A null token becomes empty, which the repository reports as a missing token.
        val result = connectionRepository.connectUser(user) { tokenProvider().orEmpty() }
        if (result is OctopusResult.Success) {
            result.data.profileUpdateResult?.let { update ->
                eventRepository.emitEvent(OctopusEvent.ProfileModified(update.previousProfile, update.newProfile))
                update.gamificationAction?.let { eventRepository.emitPointsGained(configRepository, it) }
            }
        }
        return result
    }
}
