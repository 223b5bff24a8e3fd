/*
 * Prepares an initialised SDK instance by resolving its repositories from Koin, running the
 * startup steps with the configured connection mode, and then fetching the community config. Only
 * after these suspend calls return does it share the lifecycle events and pass them to the
 * session-collecting use case.
 */
package com.dalnoren.sdk

import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import com.dalnoren.sdk.domain.usecase.StartCollectingSessionsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import org.koin.core.Koin

/**
 * Runs the SDK's startup steps, then starts collecting sessions from the lifecycle events
 * shared in [initializedScope].
 */
internal suspend fun initializeStartup(
    initializedKoin: Koin,
    configuration: OctopusSDK.InitializationConfiguration,
    initializedScope: CoroutineScope,
) {
    val connectionRepository = initializedKoin.get<ConnectionRepository>()
    val userRepository = initializedKoin.get<UserRepository>()
    val eventRepository = initializedKoin.get<EventRepository>()
    OctopusSDK.runStartupSteps(
        connectionRepository = connectionRepository,
        userRepository = userRepository,
        eventRepository = eventRepository,
        connectionMode = configuration.connectionMode,
    )
    // The community config (content options, consent, gamification) is there before the UI opens.
    initializedKoin.get<CommunityConfigRepository>().fetchCommunityConfig()

    val startCollectingSessionsUseCase = initializedKoin.get<StartCollectingSessionsUseCase>()
    // With SharingStarted.Lazily, the upstream events flow is collected only once the first
    // subscriber arrives. Sharing then continues until initializedScope is cancelled, so stopping
    // that scope also stops the shared lifecycle events.
    val lifecycleEvents = initializedKoin.get<LifecycleEvents>().eventsFlow.shareIn(
        initializedScope,
        SharingStarted.Lazily,
    )
    startCollectingSessionsUseCase.invoke(lifecycleEvents)
}
