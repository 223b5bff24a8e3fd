/*
 * Serialises each TrackerEvent into a TrackRequest.Event proto and stores its bytes in a
 * TrackerEventEntity. Reading a row parses those bytes back, so the queued row is exactly the wire
 * form. Building the proto stamps the time, sets the session ids through the sessions helper, and
 * fills exactly one payload for each event subtype. LeavingOctopus is the exception: it takes its
 * Octopus session id from the session it carries and never sets an app session id.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.TrackRequestKt
import com.dalnoren.TrackRequestKt.EventKt
import com.dalnoren.TrackingServiceProto.TrackRequest
import com.dalnoren.sdk.data.local.entity.TrackerEventEntity
import com.dalnoren.sdk.domain.model.TrackerEvent

/**
 * Turns usage events into the queued rows that are sent later. A row holds the event as it will
 * be sent, dated when it happened, so sending needs nothing else.
 */
internal class TrackerEventMapper : OctopusMapper {

    /**
     * Called as an extension inside with(mapper). The proto is serialised at once, so the
     * timestamp is fixed when this runs.
     */
    fun TrackerEvent.toEntity(): TrackerEventEntity = TrackerEventEntity(payload = toProto(this).toByteArray())

    /**
     * Uses protobuf's parseFrom, which throws InvalidProtocolBufferException when the stored bytes
     * are not a valid event.
     */
    fun toProto(entity: TrackerEventEntity): TrackRequest.Event = TrackRequest.Event.parseFrom(entity.payload)

    private fun toProto(event: TrackerEvent): TrackRequest.Event =
        TrackRequestKt.event {
            // Epoch milliseconds at mapping time. Because the timestamp is part of the payload, a
            // row sent later still carries it.
            timestamp = System.currentTimeMillis()
            when (event) {
                is TrackerEvent.ClientObjectOpened -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    clientObjectOpened = EventKt.clientObjectOpened {}
                }
                is TrackerEvent.ClientSetABTest -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    clientSetAbTest = EventKt.clientSetAbTest { hasAccessToCommunity = event.hasAccessToCommunity }
                }
                is TrackerEvent.CtaButtonClicked -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    ctaButtonClicked = EventKt.ctaButtonClicked { postId = event.postId }
                }
                is TrackerEvent.Custom -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    // The event name is copied as is, and each property's wrapper is replaced by
                    // its inner value before going into the proto map.
                    custom = EventKt.custom {
                        name = event.name
                        properties.putAll(event.properties.mapValues { it.value.value })
                    }
                }
                is TrackerEvent.PostOpened -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    postOpened = EventKt.postOpened {
                        success = event.success
                        // Sdk also records hasFeaturedComment, while ClientApp sets only the
                        // origin and leaves hasFeaturedComment at its protobuf default.
                        when (val origin = event.origin) {
                            is TrackerEvent.PostOpened.Origin.Sdk -> {
                                // this.origin is needed because the local val origin shadows the
                                // DSL property of the same name.
                                this.origin = TrackRequest.Event.PostOpened.Origin.SDK
                                hasFeaturedComment = origin.hasFeaturedComment
                            }
                            TrackerEvent.PostOpened.Origin.ClientApp ->
                                this.origin = TrackRequest.Event.PostOpened.Origin.CLIENT_APP
                        }
                    }
                }
                is TrackerEvent.TopicCtaButtonClicked -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    topicCtaButtonClicked = EventKt.topicCtaButtonClicked { topicId = event.topicId }
                }
                is TrackerEvent.TranslationButtonClicked -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    translationButtonClicked =
                        EventKt.translationButtonClicked { translationDisplayed = event.translationDisplayed }
                }
                is TrackerEvent.VideoPlayed -> {
                    sessions(event.appSessionId, event.octopusSessionId)
                    videoPlayed = EventKt.videoPlayed {
                        itemId = event.itemId
                        videoId = event.videoId
                        // The video length and watched time are copied unchanged into the
                        // millisecond fields.
                        videoLengthMs = event.videoLength
                        watchedTimeMs = event.watchedTime
                    }
                }
                is TrackerEvent.LeavingOctopus -> {
                    // The id is set directly rather than through sessions(), so appSessionId stays
                    // unset for this event.
                    octopusSessionId = event.session.id
                    leavingOctopus = EventKt.leavingOctopus {
                        sessionId = event.session.id
                        startTime = event.session.startTime
                        // A session is left when it ends; one still running ends now.
                        endTime = event.session.endTime ?: System.currentTimeMillis()
                    }
                }
            }
        }

    /** Ids outside a session stay unset. */
    private fun TrackRequestKt.EventKt.Dsl.sessions(appSessionId: String?, octopusSessionId: String?) {
        // The this. receivers are needed because the parameters shadow the DSL properties of the
        // same names.
        appSessionId?.let { this.appSessionId = it }
        octopusSessionId?.let { this.octopusSessionId = it }
    }
}
