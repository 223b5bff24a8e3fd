/*
 * Holds the immutable profile data of a user other than the current one and fulfils the Profile
 * contract. The primary constructor takes defaultAvatar as its last parameter. Two HIDDEN
 * declarations keep the eleven-argument constructor and copy signatures available to already
 * compiled callers. The constructor passes null for the avatar, while copy carries the existing
 * one over. The generated equals, hashCode and copy cover all twelve properties.
 */
package com.dalnoren.sdk.domain.model

import java.util.Date

data class OtherUserProfile(
    override val userId: String = "",
    override val nickname: String = "",
    override val picture: Resource.Remote? = null,
    override val bio: String? = null,
    override val postsFeeds: OctopusItem.Feeds,
    override val messageCount: Int?,
    override val creationDate: Date?,
    override val tags: List<Profile.Tag>,
    override val gamificationLevelIndex: Int?,
    override val clientUserId: String? = null,
    override val commentsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
    override val defaultAvatar: DefaultAvatar? = null,
) : Profile {

    @Deprecated(
        message = "Kept for binary compatibility.",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Delegates to the primary constructor with null for defaultAvatar, so profiles built through
     * this signature always lack a default avatar.
     */
    constructor(
        userId: String = "",
        nickname: String = "",
        picture: Resource.Remote? = null,
        bio: String? = null,
        postsFeeds: OctopusItem.Feeds,
        messageCount: Int?,
        creationDate: Date?,
        tags: List<Profile.Tag>,
        gamificationLevelIndex: Int?,
        clientUserId: String? = null,
        commentsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
    ) : this(
        userId,
        nickname,
        picture,
        bio,
        postsFeeds,
        messageCount,
        creationDate,
        tags,
        gamificationLevelIndex,
        clientUserId,
        commentsFeeds,
        null,
    )

    // Keeps the current default avatar
    @Deprecated(
        message = "Kept for binary compatibility.",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Because it is HIDDEN, source calls to copy resolve to the generated twelve-parameter copy.
     * Only binaries compiled against this signature reach it.
     */
    fun copy(
        userId: String = this.userId,
        nickname: String = this.nickname,
        picture: Resource.Remote? = this.picture,
        bio: String? = this.bio,
        postsFeeds: OctopusItem.Feeds = this.postsFeeds,
        messageCount: Int? = this.messageCount,
        creationDate: Date? = this.creationDate,
        tags: List<Profile.Tag> = this.tags,
        gamificationLevelIndex: Int? = this.gamificationLevelIndex,
        clientUserId: String? = this.clientUserId,
        commentsFeeds: OctopusItem.Feeds = this.commentsFeeds,
    ): OtherUserProfile = OtherUserProfile(
        userId,
        nickname,
        picture,
        bio,
        postsFeeds,
        messageCount,
        creationDate,
        tags,
        gamificationLevelIndex,
        clientUserId,
        commentsFeeds,
        defaultAvatar,
    )
}
