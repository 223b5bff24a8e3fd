package com.dalnoren.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A feed of the home screen (table `root_feeds`), kept in the server's order by position.
 */
@Entity(tableName = "root_feeds")
data class RootFeedEntity(
    @PrimaryKey val id: String,
    val label: String,
    val position: Int,
)
