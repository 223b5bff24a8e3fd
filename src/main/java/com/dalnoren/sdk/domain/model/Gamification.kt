package com.dalnoren.sdk.domain.model

import kotlinx.serialization.Serializable

/**
 * Gamification rules shared by the configuration, the events and the toasts.
 */
object Gamification {

    /** An action that earns points. Serializable because the config cache stores a map keyed by it. */
    @Serializable
    enum class Action {
        REACTION,
        VOTE,
        COMMENT,
        REPLY,
        POST,
        POST_COMMENTED,
        DAILY_SESSION,
        PROFILE_COMPLETED,
    }

    /** Points to announce to the user for an action they just did. */
    data class Toast(val action: Action, val points: Int)
}
