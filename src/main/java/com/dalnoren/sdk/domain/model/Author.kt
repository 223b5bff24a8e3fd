/*
 * Holds an author's public profile as an immutable value that implements MinimalProfile, with
 * defaultAvatar as the last constructor parameter. Two hidden members keep the older signatures
 * without defaultAvatar working for already compiled callers, while new source code cannot call
 * them.
 */
package com.dalnoren.sdk.domain.model

import kotlin.DeprecationLevel

data class Author(
    override val userId: String,
    override val nickname: String,
    override val picture: Resource.Remote?,
    override val gamificationLevelIndex: Int?,
    override val tags: List<Profile.Tag>,
    override val clientUserId: String? = null,
    override val defaultAvatar: DefaultAvatar? = null,
): MinimalProfile {
    /**
     * Passes null for defaultAvatar, so an Author built through this old signature has no default
     * avatar.
     */
    @Deprecated("Kept for binary compatibility.", level = DeprecationLevel.HIDDEN)
    constructor(
        userId: String,
        nickname: String,
        picture: Resource.Remote?,
        gamificationLevelIndex: Int?,
        tags: List<Profile.Tag>,
        clientUserId: String? = null,
    ) : this(userId, nickname, picture, gamificationLevelIndex, tags, clientUserId, null)

    /**
     * Unlike the old constructor, this copy keeps the current defaultAvatar instead of clearing
     * it.
     */
    @Deprecated("Kept for binary compatibility.", level = DeprecationLevel.HIDDEN)
    fun copy(
        userId: String = this.userId,
        nickname: String = this.nickname,
        picture: Resource.Remote? = this.picture,
        gamificationLevelIndex: Int? = this.gamificationLevelIndex,
        tags: List<Profile.Tag> = this.tags,
        clientUserId: String? = this.clientUserId,
    ): Author = Author(
        userId = userId,
        nickname = nickname,
        picture = picture,
        gamificationLevelIndex = gamificationLevelIndex,
        tags = tags,
        clientUserId = clientUserId,
        defaultAvatar = defaultAvatar,
    )
}
