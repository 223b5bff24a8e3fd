package com.dalnoren.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Whether the user may enter the community (table `user_configs`, a single row with id 0).
 */
@Entity(tableName = "user_configs")
data class UserConfigEntity(
    @PrimaryKey val id: Int = 0,
    val canAccessCommunity: Boolean,
    val accessDeniedMessage: String?,
)
