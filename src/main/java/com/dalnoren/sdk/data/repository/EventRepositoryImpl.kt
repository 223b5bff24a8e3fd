package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.repository.EventRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The SDK's event bus, kept in memory. Events are not replayed: a collector sees what is emitted
 * while it collects. The buffer lets [tryEmitEvent] deliver from non-suspending code (e.g. stop())
 * while collectors are busy.
 */
internal class EventRepositoryImpl : EventRepository {
    private val events = MutableSharedFlow<SDKEvent>(extraBufferCapacity = 64)

    override val eventsFlow: SharedFlow<SDKEvent> = events.asSharedFlow()

    override suspend fun emitEvent(event: SDKEvent) = events.emit(event)

    override fun tryEmitEvent(event: SDKEvent): Boolean = events.tryEmit(event)
}
