/*
 * Every track method builds its event with null for the first two arguments and goes through
 * trackEvent into trackEvents. trackEvents appends the batch to one state flow list and always
 * returns Success. Tests read the recorded list back through events.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Sessions.Session.App.PlayedVideo
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.TrackerRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Records the tracked events, in order, instead of sending them. It knows no sessions, so the
 * events carry no session ids.
 */
class FakeTrackerRepository : TrackerRepository {

    private val _events = MutableStateFlow<List<TrackerEvent>>(emptyList())

    /**
     * A snapshot: events tracked after the read don't show in the returned list.
     */
    val events: List<TrackerEvent> get() = _events.value

    override suspend fun trackClientObjectOpened() = trackEvent(TrackerEvent.ClientObjectOpened(null, null))

    override suspend fun trackClientSetABTest(hasAccessToCommunity: Boolean) =
        trackEvent(TrackerEvent.ClientSetABTest(null, null, hasAccessToCommunity))

    override suspend fun trackCtaButtonClicked(postId: String) = trackEvent(TrackerEvent.CtaButtonClicked(null, null, postId))

    /**
     * The caller's event is recorded as is, nulls or not.
     */
    override suspend fun trackCustomEvent(customEvent: TrackerEvent.Custom) = trackEvent(customEvent)

    override suspend fun trackEvent(event: TrackerEvent): OctopusResult<Unit, Nothing> = trackEvents(listOf(event))

    override suspend fun trackEvents(events: List<TrackerEvent>): OctopusResult<Unit, Nothing> {
        // The atomic update keeps events from concurrent coroutines, and a batch keeps its own
        // order.
        _events.update { it + events }
        return OctopusResult.Success(Unit)
    }

    override suspend fun trackPostOpened(success: Boolean, origin: TrackerEvent.PostOpened.Origin) =
        trackEvent(TrackerEvent.PostOpened(null, null, success, origin))

    override suspend fun trackTopicCtaButtonClicked(topicId: String) =
        trackEvent(TrackerEvent.TopicCtaButtonClicked(null, null, topicId))

    override suspend fun trackTranslationButtonClicked(translationDisplayed: Boolean) =
        trackEvent(TrackerEvent.TranslationButtonClicked(null, null, translationDisplayed))

    /**
     * Adds one event per video in iteration order; an empty collection adds nothing but still
     * succeeds.
     */
    override suspend fun trackVideosPlayed(videos: Collection<PlayedVideo>) = trackEvents(
        videos.map { TrackerEvent.VideoPlayed(null, null, it.itemId, it.videoId, it.duration, it.watchedTime) },
    )
}
