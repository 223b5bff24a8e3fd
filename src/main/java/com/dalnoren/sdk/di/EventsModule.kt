/*
 * Builds a Koin module that registers singleton event repository and lifecycle event
 * implementations.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.data.event.LifecycleEventsImpl
import com.dalnoren.sdk.data.repository.EventRepositoryImpl
import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.repository.EventRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

internal fun eventsModule(sdkScope: CoroutineScope) = module {
    single<EventRepository> { EventRepositoryImpl() }
    // sdkScope is captured by this closure and handed to LifecycleEventsImpl when the single is
    // first resolved.
    single<LifecycleEvents> { LifecycleEventsImpl(sdkScope) }
}
