/*
 * Turns process lifecycle callbacks and screen start/stop notifications into one stream of
 * lifecycle events. OctopusScreenSessionGate holds the shared foreground and screen state; the
 * observer callbacks, the alive loop and the screen hooks all read or update it. Events from
 * emitEvent go through a shared flow that each eventsFlow collector relays alongside its own
 * observer's events.
 */
package com.dalnoren.sdk.data.event

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.event.LifecycleEvents.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow

internal class LifecycleEventsImpl(
    graphScope: CoroutineScope?,
    private val lifecycleOwnerProvider: () -> LifecycleOwner,
    private val mainThreadPoster: (() -> Unit) -> Unit,
) : LifecycleEvents {

    /**
     * Default wiring observes the whole process and posts blocks to the main looper.
     */
    constructor(graphScope: CoroutineScope? = null) : this(
        graphScope,
        { ProcessLifecycleOwner.get() },
        { block ->
            Handler(Looper.getMainLooper()).post { block() }
        },
    )

    private val mutableEvents = MutableSharedFlow<Event>()
    private val events = mutableEvents.asSharedFlow()

    /**
     * Uses graphScope's context on the main dispatcher when given, otherwise the owner's
     * lifecycleScope at construction time.
     */
    private val eventsScope = graphScope
        ?.let { CoroutineScope(it.coroutineContext + Dispatchers.Main.immediate) }
        ?: lifecycleScope

    private val screenSessionGate = OctopusScreenSessionGate()

    private val lifecycleOwner: LifecycleOwner
        get() = lifecycleOwnerProvider()

    private val lifecycleScope: LifecycleCoroutineScope
        get() = lifecycleOwner.lifecycleScope

    init {
        // Periodically reports that the app is alive while it is in the foreground
        eventsScope.launch {
            // Loops until eventsScope is cancelled, emitting AppAlive once per interval only while
            // the gate does not report background.
            while (isActive) {
                delay(LifecycleEvents.APP_ALIVE_UPDATE_INTERVAL)
                if (!screenSessionGate.isAppInBackground()) {
                    emitEvent(Event.AppAlive)
                }
            }
        }
    }

    /**
     * Each read builds a new cold flow, so every collector registers its own observer and gets its
     * own copy of the start/stop events.
     */
    override val eventsFlow: Flow<Event> get() = callbackFlow {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Read before onAppForegrounded, so AppCreated is sent only if the gate did not
                // report background just before this start.
                val appCreated = !screenSessionGate.isAppInBackground()
                screenSessionGate.onAppForegrounded()
                val octopusStarted = screenSessionGate.isOctopusStarted()

                lifecycleScope.launch {
                    if (appCreated) {
                        send(Event.AppCreated)
                    }
                    send(Event.AppStarted)
                    if (octopusStarted) {
                        send(Event.OctopusStarted)
                    }
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                // NonCancellable keeps the stop events sending even if the lifecycle scope is
                // cancelled.
                lifecycleScope.launch(NonCancellable) {
                    // The gate is marked backgrounded before OctopusStopped and AppStopped are
                    // sent.
                    screenSessionGate.onAppBackgrounded()
                    if (screenSessionGate.isOctopusStarted()) {
                        send(Event.OctopusStopped)
                    }
                    send(Event.AppStopped)
                }
            }
        }

        // Observer registration runs on the main thread.
        mainThreadPoster {
            launch(Dispatchers.Main.immediate) {
                lifecycleOwner.lifecycle.addObserver(observer)
                // UNDISPATCHED subscribes at once; the shared flow has no replay, so events
                // emitted before subscribing are not seen.
                launch(start = CoroutineStart.UNDISPATCHED) {
                    events.collect {
                        send(it)
                    }
                }
            }
        }

        // When the collector stops, the observer is removed on the main thread.
        awaitClose {
            mainThreadPoster {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }

    override fun emitEvent(event: Event) {
        eventsScope.launch {
            mutableEvents.emit(event)
        }
    }

    override fun onOctopusScreenStarted() {
        // Emits only when the gate returns true for this start.
        if (screenSessionGate.onScreenStarted()) {
            emitEvent(Event.OctopusStarted)
        }
    }

    override fun onOctopusScreenStopped() {
        if (screenSessionGate.onScreenStopped()) {
            emitEvent(Event.OctopusStopped)
        }
    }
}
