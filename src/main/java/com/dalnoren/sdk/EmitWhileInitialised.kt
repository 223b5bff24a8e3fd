package com.dalnoren.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import org.koin.core.Koin

/** Emits the flow produced by [source] for [koin] only while it is the
 * active instance; a [koin] that is null or not the active one emits
 * nothing. The check and the call to [source] run under
 * [OctopusSDK.lifecycleLock]. */
internal suspend fun <T> FlowCollector<T>.emitWhileInitialised(
    koin: Koin?,
    source: (Koin) -> Flow<T>,
) {
    val flow =
        synchronized(OctopusSDK.lifecycleLock) {
            // Identity (===) check against the active instance, done under the lock so that
            // instance cannot change between the check and source.
            if (koin != null && OctopusSDK.activeKoin.value === koin) source(koin) else emptyFlow()
        }
    // Only building the flow is locked. emitAll runs outside the lock, so collection may continue
    // after this instance stops being active.
    emitAll(flow)
}
