package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.SectionEntity
import kotlinx.coroutines.flow.Flow

/**
 * The sections of the groups list.
 */
@Dao
interface SectionDao {

    @Query("SELECT * FROM sections")
    fun getAllSections(): Flow<List<SectionEntity>>

    /**
     * Replaces the whole list, so sections the server no longer returns disappear.
     */
    @Transaction
    suspend fun replaceAllSections(sections: List<SectionEntity>) {
        deleteAllSections()
        upsertSections(sections)
    }

    @Query("DELETE FROM sections")
    suspend fun deleteAllSections()

    @Upsert
    suspend fun upsertSections(sections: List<SectionEntity>)
}
