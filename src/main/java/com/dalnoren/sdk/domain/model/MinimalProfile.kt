/*
 * Profile fields that Author implements; clientUserId and defaultAvatar return null unless an
 * implementation overrides them.
 */
package com.dalnoren.sdk.domain.model

sealed interface MinimalProfile {
    val userId: String
    val nickname: String
    val picture: Resource?
    val gamificationLevelIndex: Int?
    val tags: List<Profile.Tag>

    val clientUserId: String? get() = null
    val defaultAvatar: DefaultAvatar? get() = null

    /**
     * A null list counts as not blocked.
     */
    fun isBlocked(blockedProfiles: List<CurrentUserProfile.BlockedProfile>?) =
        blockedProfiles?.any { it.userId == userId } ?: false
}
