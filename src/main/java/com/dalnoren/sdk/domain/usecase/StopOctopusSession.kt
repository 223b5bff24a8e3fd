package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.SessionEvent
import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository

/**
 * Ends the community session when the member leaves the community UI (or the app), announcing it
 * and tracking the leave.
 */
internal class StopOctopusSessionUseCase(
    private val sessionRepository: SessionRepository,
    // Read by stopOctopusSession below, which as a top-level function cannot see private members.
    val eventRepository: EventRepository,
    val trackerRepository: TrackerRepository,
) {
    /** Returns the stored session, unchanged when there was none or it was already stopped. */
    suspend operator fun invoke(endTime: Long = System.currentTimeMillis()): Sessions.Session.Octopus? {
        val app = sessionRepository.getAppSession() ?: return null
        val octopus = sessionRepository.getOctopusSession()
        // Computed outside the store's update, so the events and the tracking request do not hold
        // it; the sessions are only changed by the one session collector, in order.
        val stopped = stopOctopusSession(app, octopus, endTime)
        if (stopped != null && stopped != octopus) sessionRepository.updateOctopusSession { stopped }
        return stopped
    }
}

private suspend fun StopOctopusSessionUseCase.stopOctopusSession(
    app: Sessions.Session.App,
    octopus: Sessions.Session.Octopus?,
    endTime: Long
): Sessions.Session.Octopus? {
    // Missing or already stopped sessions come back unchanged, so stopping twice emits no second
    // set of events.
    if (octopus == null || octopus.isStopped()) return octopus
    if (octopus.isInside(app)) {
        // An end time before the session start is ignored for sessions inside the app session
        if (endTime < octopus.startTime) return octopus
        val newSession = octopus.copy(endTime = endTime)
        eventRepository.emitEvent(SessionEvent.OctopusStopped(newSession))
        eventRepository.emitEvent(OctopusEvent.SessionStopped(newSession.id))
        // Only sessions inside the app session are tracked as leaving.
        trackerRepository.trackEvent(TrackerEvent.LeavingOctopus(newSession))
        return newSession
    } else {
        // Here the stop is never skipped; the end is clamped instead, e.g. start 1000, end 900
        // gives end 1000.
        val newSession = octopus.copy(endTime = endTime.coerceAtLeast(octopus.startTime))
        eventRepository.emitEvent(SessionEvent.OctopusStopped(newSession))
        eventRepository.emitEvent(OctopusEvent.SessionStopped(newSession.id))
        return newSession
    }
}
