/*
 * Models the signed-in user's profile: the shared Profile fields plus account state such as
 * onboarding and consent flags, unread notification count, blocked profiles and entitlements.
 * Every property has a default, so a bare CurrentUserProfile() describes a guest who has seen
 * onboarding but has accepted and confirmed nothing. Two hidden members remain in the bytecode for
 * already-compiled callers but cannot be called from source. The hidden constructor sets both
 * default-avatar fields to null, while the hidden copy keeps this instance's values. A companion
 * object holds upload and length limits.
 */
package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * Being a data class, equals, hashCode and the visible copy cover all 26 constructor properties,
 * including both default-avatar fields. Two profiles that differ only in
 * defaultAvatarIfPictureRemoved are therefore unequal. The hidden members below pass arguments by
 * position, so reordering or inserting parameters here also requires updating their argument
 * lists.
 */
data class CurrentUserProfile(
    override val userId: String = "",
    override val nickname: String = "",
    override val picture: Resource? = null,
    override val bio: String? = null,
    override val postsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
    override val gamificationLevelIndex: Int? = null,
    override val messageCount: Int? = null,
    override val creationDate: Date? = null,
    override val tags: List<Profile.Tag> = emptyList(),
    override val gamificationScore: Int? = null,
    val originalNickname: String? = null,
    val email: String? = null,
    val notSeenNotificationsCount: Int = 0,
    val blockedProfiles: List<BlockedProfile> = emptyList(),
    val hasSeenOnboarding: Boolean = true,
    val hasAcceptedCgu: Boolean = false,
    val hasConfirmedNickname: Boolean = false,
    val hasConfirmedBio: Boolean = false,
    val hasConfirmedPicture: Boolean = false,
    val isGuest: Boolean = true,
    val needMigration: Boolean = false,
    val entitlements: Set<String> = setOf(),
    override val clientUserId: String? = null,
    override val commentsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
    override val defaultAvatar: DefaultAvatar? = null,
    val defaultAvatarIfPictureRemoved: DefaultAvatar? = null,
) : Profile {

    /**
     * Takes the 24 parameters that precede the avatar fields and appends null, null for
     * defaultAvatar and defaultAvatarIfPictureRemoved. An instance built this way never has a
     * default avatar until it is copied with one.
     */
    @Deprecated("Kept for binary compatibility.", level = DeprecationLevel.HIDDEN)
    constructor(
        userId: String = "",
        nickname: String = "",
        picture: Resource? = null,
        bio: String? = null,
        postsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
        gamificationLevelIndex: Int? = null,
        messageCount: Int? = null,
        creationDate: Date? = null,
        tags: List<Profile.Tag> = emptyList(),
        gamificationScore: Int? = null,
        originalNickname: String? = null,
        email: String? = null,
        notSeenNotificationsCount: Int = 0,
        blockedProfiles: List<BlockedProfile> = emptyList(),
        hasSeenOnboarding: Boolean = true,
        hasAcceptedCgu: Boolean = false,
        hasConfirmedNickname: Boolean = false,
        hasConfirmedBio: Boolean = false,
        hasConfirmedPicture: Boolean = false,
        isGuest: Boolean = true,
        needMigration: Boolean = false,
        entitlements: Set<String> = setOf(),
        clientUserId: String? = null,
        commentsFeeds: OctopusItem.Feeds = OctopusItem.Feeds(),
    ) : this(
        userId, nickname, picture, bio, postsFeeds, gamificationLevelIndex, messageCount, creationDate, tags,
        gamificationScore, originalNickname, email, notSeenNotificationsCount, blockedProfiles,
        hasSeenOnboarding, hasAcceptedCgu, hasConfirmedNickname, hasConfirmedBio, hasConfirmedPicture, isGuest,
        needMigration, entitlements, clientUserId, commentsFeeds, null, null
    )

    // Keeps the current default avatars
    @Deprecated("Kept for binary compatibility.", level = DeprecationLevel.HIDDEN)
    fun copy(
        userId: String = this.userId,
        nickname: String = this.nickname,
        picture: Resource? = this.picture,
        bio: String? = this.bio,
        postsFeeds: OctopusItem.Feeds = this.postsFeeds,
        gamificationLevelIndex: Int? = this.gamificationLevelIndex,
        messageCount: Int? = this.messageCount,
        creationDate: Date? = this.creationDate,
        tags: List<Profile.Tag> = this.tags,
        gamificationScore: Int? = this.gamificationScore,
        originalNickname: String? = this.originalNickname,
        email: String? = this.email,
        notSeenNotificationsCount: Int = this.notSeenNotificationsCount,
        blockedProfiles: List<BlockedProfile> = this.blockedProfiles,
        hasSeenOnboarding: Boolean = this.hasSeenOnboarding,
        hasAcceptedCgu: Boolean = this.hasAcceptedCgu,
        hasConfirmedNickname: Boolean = this.hasConfirmedNickname,
        hasConfirmedBio: Boolean = this.hasConfirmedBio,
        hasConfirmedPicture: Boolean = this.hasConfirmedPicture,
        isGuest: Boolean = this.isGuest,
        needMigration: Boolean = this.needMigration,
        entitlements: Set<String> = this.entitlements,
        clientUserId: String? = this.clientUserId,
        commentsFeeds: OctopusItem.Feeds = this.commentsFeeds,
    ): CurrentUserProfile = CurrentUserProfile(
        userId, nickname, picture, bio, postsFeeds, gamificationLevelIndex, messageCount, creationDate, tags,
        gamificationScore, originalNickname, email, notSeenNotificationsCount, blockedProfiles,
        hasSeenOnboarding, hasAcceptedCgu, hasConfirmedNickname, hasConfirmedBio, hasConfirmedPicture, isGuest,
        needMigration, entitlements, clientUserId, commentsFeeds, this.defaultAvatar,
        this.defaultAvatarIfPictureRemoved
    )

    /**
     * Both const vals are inlined into calling code at compile time, so changing them only affects
     * callers once those callers are recompiled. The ranges are inclusive IntRanges. A
     * 20-character nickname passes and a 2-character one fails. BIO_LENGTH starting at 0 means an
     * empty bio is within range.
     */
    companion object {
        /**
         * Max picture size
         */
        const val IMAGE_UPLOAD_MAX_SIZE = 1500

        /**
         * Picture upload quality
         */
        const val IMAGE_UPLOAD_QUALITY = 80

        /**
         * Allowed nickname length
         */
        val NICKNAME_LENGTH = 3..20

        /**
         * Allowed bio length
         */
        val BIO_LENGTH = 0..200
    }

    /**
     * Holds only a userId, so entries with the same id compare equal. Nothing in the
     * blockedProfiles list prevents such duplicates.
     */
    data class BlockedProfile(val userId: String)
}
