package com.dalnoren.sdk.domain.model

/**
 * A usage event sent to the server for analytics. Most carry the ids of the sessions they happened
 * in (null outside a session).
 */
sealed interface TrackerEvent {

    data class ClientObjectOpened(
        val appSessionId: String?,
        val octopusSessionId: String?,
    ) : TrackerEvent

    data class ClientSetABTest(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val hasAccessToCommunity: Boolean,
    ) : TrackerEvent

    data class CtaButtonClicked(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val postId: String,
    ) : TrackerEvent

    /**
     * An event the host app defines. The session ids are filled in when it is tracked.
     */
    class Custom(
        val name: String,
        val properties: Map<String, Property>,
    ) : TrackerEvent {
        var appSessionId: String? = null
        var octopusSessionId: String? = null

        data class Property(val value: String)
    }

    data class PostOpened(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val success: Boolean,
        val origin: Origin,
    ) : TrackerEvent {
        /** Where the post was opened from. */
        sealed interface Origin {
            data class Sdk(val hasFeaturedComment: Boolean) : Origin
            data object ClientApp : Origin
        }
    }

    data class TopicCtaButtonClicked(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val topicId: String,
    ) : TrackerEvent

    data class TranslationButtonClicked(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val translationDisplayed: Boolean,
    ) : TrackerEvent

    /** @param videoLength and [watchedTime] in milliseconds */
    data class VideoPlayed(
        val appSessionId: String?,
        val octopusSessionId: String?,
        val itemId: String,
        val videoId: String,
        val videoLength: Long,
        val watchedTime: Long,
    ) : TrackerEvent

    /** The member left the community UI, ending this session. */
    data class LeavingOctopus(val session: Sessions.Session.Octopus) : TrackerEvent
}
