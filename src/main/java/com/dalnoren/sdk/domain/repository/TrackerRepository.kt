/*
 * Reports usage to the tracking backend. Most methods record one kind of action, while trackEvent
 * and trackEvents take any TrackerEvent. Every method returns an OctopusResult whose only error
 * case is failure.
 */
package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Sessions.Session.App.PlayedVideo
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult

/**
 * Usage tracking. Events are queued locally and sent with the next successful send; a failed
 * send keeps them queued.
 */
interface TrackerRepository {
    suspend fun trackClientObjectOpened(): OctopusResult<Unit, Nothing>

    suspend fun trackClientSetABTest(hasAccessToCommunity: Boolean): OctopusResult<Unit, Nothing>

    suspend fun trackCtaButtonClicked(postId: String): OctopusResult<Unit, Nothing>

    suspend fun trackCustomEvent(customEvent: TrackerEvent.Custom): OctopusResult<Unit, Nothing>

    suspend fun trackEvent(event: TrackerEvent): OctopusResult<Unit, Nothing>

    /**
     * Takes several events in one call rather than one call per event.
     */
    suspend fun trackEvents(events: List<TrackerEvent>): OctopusResult<Unit, Nothing>

    /**
     * success tells whether the post could be opened, and origin tells where it was opened from.
     */
    suspend fun trackPostOpened(success: Boolean, origin: TrackerEvent.PostOpened.Origin): OctopusResult<Unit, Nothing>

    suspend fun trackTopicCtaButtonClicked(topicId: String): OctopusResult<Unit, Nothing>

    suspend fun trackTranslationButtonClicked(translationDisplayed: Boolean): OctopusResult<Unit, Nothing>

    /**
     * Takes a Collection, so a Set of played videos can be passed as it is.
     */
    suspend fun trackVideosPlayed(videos: Collection<PlayedVideo>): OctopusResult<Unit, Nothing>
}
