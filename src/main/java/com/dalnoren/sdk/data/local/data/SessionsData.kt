package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/**
 * The current app session and Octopus session, kept on disk so that a session the process did
 * not live to stop can still be closed, at its [AppSession.lastAliveTime], on the next start.
 * Times are epoch milliseconds.
 */
@Serializable
internal data class SessionsData(
    val appSession: AppSession? = null,
    val octopusSession: OctopusSession? = null,
) {
    /** A session of the host app; [playedVideos] gathers the videos watched during it. */
    @Serializable
    data class AppSession(
        val id: String,
        val startTime: Long,
        val endTime: Long? = null,
        val lastAliveTime: Long = startTime,
        val playedVideos: List<PlayedVideo> = emptyList(),
    ) {
        /** [duration] and [watchedTime] are in milliseconds. */
        @Serializable
        data class PlayedVideo(
            val itemId: String,
            val videoId: String,
            val duration: Long,
            val watchedTime: Long,
        )
    }

    /** A stretch of time during which Octopus screens were shown. */
    @Serializable
    data class OctopusSession(
        val id: String,
        val startTime: Long,
        val endTime: Long? = null,
        val lastAliveTime: Long = startTime,
    )

    /** Marks the sessions still running as alive now; stopped sessions keep their last time. */
    fun sessionsLastAliveUpdate(): SessionsData {
        val now = System.currentTimeMillis()
        return copy(
            appSession = appSession?.run { if (endTime == null) copy(lastAliveTime = now) else this },
            octopusSession = octopusSession?.run { if (endTime == null) copy(lastAliveTime = now) else this },
        )
    }
}
