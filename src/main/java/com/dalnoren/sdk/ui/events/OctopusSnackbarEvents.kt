package com.dalnoren.sdk.ui.events

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.ui.common.UiText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import com.dalnoren.sdk.domain.model.Gamification as GamificationRules

/**
 * The snackbars to show, one stream for the whole SDK: those view models ask for, and one for
 * each gamification point gain announced on the SDK's event bus.
 */
class OctopusSnackbarEvents(
    eventRepository: EventRepository,
    sessionRepository: SessionRepository,
) {
    // No replay: a snackbar is only worth showing to a screen that is there when it happens.
    private val requested = MutableSharedFlow<Event>(extraBufferCapacity = 8)

    val events: Flow<Event> = merge(
        requested,
        eventRepository.eventsFlow
            .filterIsInstance<OctopusEvent.GamificationPointsGained>()
            .map { Event.Gamification(it.action, it.points) },
    )

    suspend fun emitEvent(event: Event) {
        requested.emit(event)
    }

    /** A snackbar and what it says. */
    sealed class Event {
        /** Whether tapping the snackbar does something (see [Gamification]). */
        open val clickable: Boolean get() = false

        /**
         * A failure. Without a [message] it says the generic error, or the no-network one when
         * [isNoNetwork]; with [onRetry] it offers a retry button.
         */
        data class Error(
            val message: UiText? = null,
            val onRetry: (() -> Unit)? = null,
            val isNoNetwork: Boolean = false,
        ) : Event()

        data class Info(val message: UiText) : Event()

        data class Success(val message: UiText) : Event()

        /** Points gained for an action; tapping it opens the sheet explaining the points. */
        data class Gamification(val action: GamificationRules.Action, val points: Int) : Event() {
            override val clickable: Boolean get() = true
        }
    }
}
