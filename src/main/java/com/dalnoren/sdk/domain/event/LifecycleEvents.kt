package com.dalnoren.sdk.domain.event

import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration.Companion.seconds

/**
 * App and Octopus-screen lifecycle as a stream of [Event]s; the sessions are cut from it
 * (see StartCollectingSessionsUseCase).
 */
internal interface LifecycleEvents {
    /** Process lifecycle transitions merged with the events passed to [emitEvent]. */
    val eventsFlow: Flow<Event>

    fun emitEvent(event: Event)

    /** Called each time an Octopus screen becomes visible. */
    fun onOctopusScreenStarted()

    /** Called each time an Octopus screen stops being visible. */
    fun onOctopusScreenStopped()

    sealed interface Event {
        /** Sent periodically while the app is in the foreground. */
        data object AppAlive : Event
        /** First start of the app in this process. */
        data object AppCreated : Event
        data object AppStarted : Event
        data object AppStopped : Event
        /** The first Octopus screen became visible while the app is in the foreground. */
        data object OctopusStarted : Event
        /** No Octopus screen is visible any more, or the app went to the background. */
        data object OctopusStopped : Event
    }

    companion object {
        /** How often [Event.AppAlive] is sent, and so how stale a session's last-alive time can get. */
        val APP_ALIVE_UPDATE_INTERVAL = 30.seconds
    }
}
