/*
 * Defines the Room row for the signed-in user's profile in the current_user_profiles table, along
 * with two nested helper shapes. Because id defaults to 0, every row written without an explicit
 * id shares the same primary key.
 */
package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Both feed fields embed the same FeedsEntity type, so the posts_feeds_ and comments_feeds_
 * prefixes keep their identically named fields in separate columns.
 */
@Entity(tableName = "current_user_profiles")
data class CurrentUserProfileEntity(
    @PrimaryKey
    val id: Int = 0,
    val userId: String,
    val nickname: String?,
    val originalNickname: String?,
    val email: String? = null,
    val picture: MediaEntity.ResourceEntity? = null,
    val bio: String?,
    @Embedded(prefix = "posts_feeds_")
    val postsFeeds: FeedsEntity,
    @Embedded(prefix = "comments_feeds_")
    val commentsFeeds: FeedsEntity = FeedsEntity(null, null),
    val hasSeenOnboarding: Boolean?,
    val hasAcceptedCgu: Boolean?,
    val hasConfirmedNickname: Boolean?,
    val hasConfirmedBio: Boolean?,
    val hasConfirmedPicture: Boolean?,
    val isGuest: Boolean,
    val needMigration: Boolean,
    val createdAt: Long?,
    val tags: List<ProfileTagEntity>,
    val blockedProfiles: List<BlockedProfileEntity> = listOf(),
    val notSeenNotificationsCount: Int,
    val messageCount: Int?,
    val gamificationLevelIndex: Int?,
    val gamificationScore: Int?,
    val entitlements: List<String> = listOf(),
    val defaultAvatarBackgroundHex: String? = null,
    val defaultAvatarInitialsHex: String? = null,
    val defaultAvatarImageUrl: String? = null,
    val defaultAvatarIfPictureRemovedBackgroundHex: String? = null,
    val defaultAvatarIfPictureRemovedInitialsHex: String? = null,
    val defaultAvatarIfPictureRemovedImageUrl: String? = null
) {
    /**
     * Marked for kotlinx.serialization, so each blocked entry can be encoded as an object holding
     * only userId.
     */
    @Serializable
    data class BlockedProfileEntity(val userId: String)

    /**
     * Its field names match the entity's id and notSeenNotificationsCount, so it carries just the
     * key and that count.
     */
    data class NotSeenNotificationsCountUpdate(
        val id: Int = 0,
        val notSeenNotificationsCount: Int
    )
}
