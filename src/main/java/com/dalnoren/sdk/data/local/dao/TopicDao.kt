/*
 * Room queries over the topics table: a Flow of all topics, a whole-list replace, a follow-status
 * write and an updatedAt reset.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.TopicEntity
import kotlinx.coroutines.flow.Flow

/**
 * The cached topics (groups).
 */
@Dao
interface TopicDao {

    /**
     * Replaces the whole list, so topics the server no longer returns disappear.
     */
    @Transaction
    suspend fun replaceAllTopics(topics: List<TopicEntity>) {
        // Both calls run in the one transaction, so if the upsert throws, the delete is rolled
        // back and the old topics stay.
        deleteAllTopics()
        upsertTopics(topics)
    }

    @Upsert
    suspend fun upsertTopics(topics: List<TopicEntity>)

    @Query("SELECT * FROM topics")
    fun getAllTopics(): Flow<List<TopicEntity>>

    @Query("DELETE FROM topics")
    suspend fun deleteAllTopics()

    @Query("UPDATE topics SET updatedAt = 0")
    suspend fun resetUpdatedAt()

    /**
     * Changes only follow_status on the matching row; an unknown topicId updates nothing.
     */
    @Query("UPDATE topics SET follow_status = :followStatus WHERE id = :topicId")
    suspend fun updateFollowStatus(topicId: String, followStatus: TopicEntity.FollowStatus)
}
