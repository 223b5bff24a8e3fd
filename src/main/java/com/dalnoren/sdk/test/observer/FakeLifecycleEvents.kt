package com.dalnoren.sdk.test.observer

import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.event.LifecycleEvents.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.atomic.AtomicInteger

/**
 * Lifecycle events without a process lifecycle: only what is passed to [emitEvent] and the
 * Octopus screen transitions, counted as the real gate does with the app in the foreground (first screen shown, last one
 * hidden).
 */
internal class FakeLifecycleEvents : LifecycleEvents {

    // The buffer lets the non-suspending emitEvent deliver to collectors that are busy.
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 64)

    private val visibleScreens = AtomicInteger(0)

    override val eventsFlow: Flow<Event> get() = events.asSharedFlow()

    override fun emitEvent(event: Event) {
        events.tryEmit(event)
    }

    override fun onOctopusScreenStarted() {
        if (visibleScreens.incrementAndGet() == 1) emitEvent(Event.OctopusStarted)
    }

    // Never goes below zero, so an unmatched stop sends nothing.
    override fun onOctopusScreenStopped() {
        if (visibleScreens.getAndUpdate { maxOf(0, it - 1) } == 1) emitEvent(Event.OctopusStopped)
    }
}
