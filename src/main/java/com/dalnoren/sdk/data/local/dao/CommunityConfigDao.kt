/*
 * Stores and reads the community configuration with Room. The suspend read returns null while the
 * table is empty, and the flow emits again after each write to community_configs.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.CommunityConfigEntity
import kotlinx.coroutines.flow.Flow

/**
 * The community configuration, one row.
 */
@Dao
interface CommunityConfigDao {

    @Upsert
    suspend fun upsertCommunityConfig(config: CommunityConfigEntity)

    @Query("SELECT * FROM community_configs")
    suspend fun getCommunityConfig(): CommunityConfigEntity?

    @Query("SELECT * FROM community_configs")
    fun getCommunityConfigFlow(): Flow<CommunityConfigEntity?>
}
