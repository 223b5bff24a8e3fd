package com.dalnoren.sdk.domain.model

/**
 * The current app session (from the host app's start) and the community session inside it (from
 * opening the community UI), used for tracking. Times are epoch milliseconds.
 *
 * @param octopusSession null until the community UI is first opened
 */
data class Sessions(
    val appSession: Session.App,
    val octopusSession: Session.Octopus? = null,
) {
    sealed interface Session {
        val id: String
        val startTime: Long

        /** Null while the session runs. */
        val endTime: Long?

        fun isStopped(): Boolean = endTime != null

        /**
         * @param playedVideos the videos watched in this session, not yet tracked
         * @param lastAliveTime when the app was last seen running, where a session cut by a kill
         * ends; null before the first report
         */
        data class App(
            override val id: String,
            override val startTime: Long,
            override val endTime: Long? = null,
            val playedVideos: List<PlayedVideo> = emptyList(),
            val lastAliveTime: Long? = null,
        ) : Session {
            /**
             * @param duration the video's length in milliseconds
             * @param watchedTime how long it was watched, in milliseconds
             */
            data class PlayedVideo(
                val itemId: String,
                val videoId: String,
                val duration: Long,
                val watchedTime: Long,
            )
        }

        data class Octopus(
            override val id: String,
            override val startTime: Long,
            override val endTime: Long? = null,
        ) : Session {
            /** True when this session started during the given app session. */
            fun isInside(app: App): Boolean =
                startTime >= app.startTime && (app.endTime == null || startTime <= app.endTime)
        }
    }
}

/** Session changes announced inside the SDK. */
sealed interface SessionEvent : SDKEvent {
    data class OctopusStopped(val session: Sessions.Session.Octopus) : SessionEvent
}
