package com.dalnoren.sdk.data.local.entity

/**
 * Equality compares every field; commentsFeeds defaults to FeedsEntity(null, null), and picture,
 * clientUserId and avatar fields default to null.
 */
internal data class PublicProfileEntity(
    val userId: String,
    val nickname: String,
    val pictureUrl: String? = null,
    val bio: String?,
    val postsFeeds: FeedsEntity,
    val commentsFeeds: FeedsEntity = FeedsEntity(null, null),
    val createdAt: Long?,
    val tags: List<ProfileTagEntity>,
    val messageCount: Int?,
    val gamificationLevelIndex: Int?,
    val clientUserId: String? = null,
    val defaultAvatarBackgroundHex: String? = null,
    val defaultAvatarInitialsHex: String? = null,
    val defaultAvatarImageUrl: String? = null
)
