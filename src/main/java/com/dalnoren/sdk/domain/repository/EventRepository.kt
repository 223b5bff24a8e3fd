package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.SDKEvent
import kotlinx.coroutines.flow.Flow

/** The SDK's event bus: every event emitted reaches every collector of [eventsFlow]. */
interface EventRepository {
    val eventsFlow: Flow<SDKEvent>

    suspend fun emitEvent(event: SDKEvent)

    /** Emits without suspending; false when the event could not be delivered. */
    fun tryEmitEvent(event: SDKEvent): Boolean
}
