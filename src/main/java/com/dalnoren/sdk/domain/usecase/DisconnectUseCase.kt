package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository

/** Logs the connected user out (the repository then connects a guest) and announces it. */
class DisconnectUseCase(
    private val connectionRepository: ConnectionRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke() {
        connectionRepository.logout()
        eventRepository.emitEvent(SDKEvent.Disconnected)
    }
}
