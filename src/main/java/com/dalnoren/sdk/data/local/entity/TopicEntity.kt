/*
 * Stores a cached topic as one Room row in which status, posts feed ids and custom action are
 * embedded under their column prefixes and the follow state sits in column follow_status.
 * sectionIds holds the ids of the sections the topic is listed under.
 */
package com.dalnoren.sdk.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached topic (a group, table `topics`) with the sections it is listed under.
 */
@Entity(tableName = "topics")
data class TopicEntity(
    @PrimaryKey val id: String,
    val parentId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val localeLanguage: String,
    @Embedded(prefix = "status_") val status: StatusEntity,
    val name: String,
    val description: String?,
    @ColumnInfo(name = "follow_status") val followStatus: FollowStatus,
    @Embedded(prefix = "post_feeds_") val postsFeeds: FeedsEntity,
    val sectionIds: List<String>,
    val canAccess: Boolean,
    val canCreateChildren: Boolean,
    @Embedded(prefix = "custom_action_") val customAction: PostEntity.CustomActionEntity?,
) {
    /**
     * The member's follow state; GroupMapper reads FOLLOWED and FORCE_FOLLOWED as followed, and
     * counts only FOLLOWED and NOT_FOLLOWED as changeable by the member.
     */
    enum class FollowStatus {
        NOT_FOLLOWED,
        FOLLOWED,
        FORCE_FOLLOWED,
        NOT_FOLLOWABLE,
    }
}
