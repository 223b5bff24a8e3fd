package com.dalnoren.sdk.ui.profile.current.nickname

import com.dalnoren.sdk.domain.model.CurrentUserProfile

/**
 * Holds a pending action while waiting for the user with [profileId] to choose a nickname.
 */
internal data class NicknameChoiceHold(val profileId: String) {
    enum class Resolution { KEEP_WAITING, SEND, DROP }

    /**
     * Resolution status of an incoming profile according to the held profile ID
     *
     * @param profile Incoming profile
     */
    fun resolution(profile: CurrentUserProfile?): Resolution = when {
        // A null profile or one for another user drops the held action rather than sending it for
        // someone else.
        profile == null || profile.userId != profileId -> Resolution.DROP
        // Same user, nickname not confirmed yet: keep holding.
        !profile.hasConfirmedNickname -> Resolution.KEEP_WAITING
        else -> Resolution.SEND
    }
}
