package com.dalnoren.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A section of the groups list (table `sections`).
 */
@Entity(tableName = "sections")
data class SectionEntity(
    @PrimaryKey val id: String,
    val label: String,
)
