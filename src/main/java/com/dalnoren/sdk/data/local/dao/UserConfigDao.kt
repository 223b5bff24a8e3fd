/*
 * Room queries over user_configs: upsert the config row, and read it once or as a Flow.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.UserConfigEntity
import kotlinx.coroutines.flow.Flow

/**
 * The user's community access, one row.
 */
@Dao
interface UserConfigDao {

    @Upsert
    suspend fun upsertUserConfig(config: UserConfigEntity)

    /**
     * Returns null until a config has been upserted.
     */
    @Query("SELECT * FROM user_configs")
    suspend fun getUserConfig(): UserConfigEntity?

    @Query("SELECT * FROM user_configs")
    fun getUserConfigFlow(): Flow<UserConfigEntity?>
}
