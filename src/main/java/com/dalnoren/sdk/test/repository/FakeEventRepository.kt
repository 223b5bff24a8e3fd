package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.repository.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** In-memory event bus: every event reaches the collectors present when it is emitted. */
class FakeEventRepository : EventRepository {

    // The buffer lets tryEmitEvent deliver to slow collectors without suspending.
    private val events = MutableSharedFlow<SDKEvent>(extraBufferCapacity = 64)

    override val eventsFlow: Flow<SDKEvent> get() = events.asSharedFlow()

    override suspend fun emitEvent(event: SDKEvent) {
        events.emit(event)
    }

    override fun tryEmitEvent(event: SDKEvent): Boolean = events.tryEmit(event)
}
