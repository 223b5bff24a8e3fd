package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.DrivenLoginTracker
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Tracks the logins the community drove: when a host app user gets connected while a login the
 * community asked for is pending, the action that asked for it is tracked.
 */
internal class StartCollectingDrivenLoginUseCase(
    private val drivenLoginTracker: DrivenLoginTracker,
    private val connectionRepository: ConnectionRepository,
    private val trackerRepository: TrackerRepository,
) {
    suspend operator fun invoke() {
        connectionRepository.connectionStateFlow
            .map { it is ConnectionRepository.ConnectionState.Connected && !it.isGuest }
            .distinctUntilChanged()
            .collect { loggedIn ->
                val action = if (loggedIn) drivenLoginTracker.consumePendingAction() else null
                if (action != null) {
                    trackerRepository.trackCustomEvent(
                        TrackerEvent.Custom(DRIVEN_LOGIN_EVENT, mapOf(ACTION_PROPERTY to TrackerEvent.Custom.Property(action.name))),
                    )
                }
            }
    }

    private companion object {
        const val DRIVEN_LOGIN_EVENT = "drivenLogin"
        const val ACTION_PROPERTY = "action"
    }
}
