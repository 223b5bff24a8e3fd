package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.repository.SessionRepository
import kotlinx.coroutines.flow.Flow

/** Cuts the app and community sessions from the lifecycle events, for as long as they flow. */
internal class StartCollectingSessionsUseCase(
    private val repository: SessionRepository,
    private val createAppSession: CreateAppSessionUseCase,
    private val startAppSession: StartAppSessionUseCase,
    private val stopAppSession: StopAppSessionUseCase,
    private val startOctopusSession: StartOctopusSessionUseCase,
    private val stopOctopusSession: StopOctopusSessionUseCase,
) {
    // Events are handled one at a time, in order, so a session is never stopped before it started.
    suspend operator fun invoke(lifecycleEvents: Flow<LifecycleEvents.Event>) {
        lifecycleEvents.collect { event ->
            when (event) {
                LifecycleEvents.Event.AppAlive -> repository.updateSessionsLastAlive()
                LifecycleEvents.Event.AppCreated -> createAppSession()
                LifecycleEvents.Event.AppStarted -> startAppSession()
                LifecycleEvents.Event.AppStopped -> stopAppSession()
                LifecycleEvents.Event.OctopusStarted -> startOctopusSession()
                LifecycleEvents.Event.OctopusStopped -> stopOctopusSession()
            }
        }
    }
}
