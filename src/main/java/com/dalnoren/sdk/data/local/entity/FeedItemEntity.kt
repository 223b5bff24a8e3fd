package com.dalnoren.sdk.data.local.entity

import androidx.room.Entity

/**
 * One row of a cached feed (table `feed_items`): which item sits at which position of which feed,
 * when the server last changed it, and the child (e.g. a featured comment) shown with it.
 */
@Entity(tableName = "feed_items", primaryKeys = ["feedId", "itemId"])
data class FeedItemEntity(
    val feedId: String,
    val itemId: String,
    val position: Int,
    val updatedAt: Long,
    val featuredChildId: String?,
)
