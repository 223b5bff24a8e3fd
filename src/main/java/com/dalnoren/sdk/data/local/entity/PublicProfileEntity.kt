/*
 * Defines a Room table row holding one public profile per userId, with the fields of both feed
 * objects stored as columns of the same row.
 */
package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The two embedded FeedsEntity values share field names, so their distinct column prefixes keep
 * them apart; commentsFeeds defaults to FeedsEntity(null, null) when not given.
 */
@Entity(tableName = "public_profiles")
data class PublicProfileEntity(
    @PrimaryKey
    val userId: String,
    val nickname: String,
    val pictureUrl: String? = null,
    val bio: String?,
    @Embedded(prefix = "posts_feeds_")
    val postsFeeds: FeedsEntity,
    @Embedded(prefix = "comments_feeds_")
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
