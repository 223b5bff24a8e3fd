package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached notification of the current user (table `notifications`); the authors are stored as
 * one JSON column.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val id: String,
    val updatedAt: Long,
    val authors: List<MinimalProfileEntity>,
    val text: String,
    @Embedded(prefix = "action_") val action: ActionEntity?,
    val isRead: Boolean,
) {
    /**
     * The item the notification opens; parentId is set for a reply (its comment).
     */
    data class ActionEntity(
        val itemType: ItemType,
        val itemId: String,
        val parentId: String?,
    ) {
        enum class ItemType {
            POST,
            COMMENT,
            REPLY,
        }
    }
}
