/*
 * Room queries over the replies table: Flows of replies joined with their comment, upserts,
 * partial counter updates and deletes by id.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.local.entity.ReplyWithCommentEntity
import kotlinx.coroutines.flow.Flow

/**
 * The cached replies, read with their comment.
 */
@Dao
interface ReplyDao {

    @Update(entity = ReplyEntity::class)
    suspend fun updateReplyCounters(counters: ReplyEntity.CountersEntity.Update)

    @Update(entity = ReplyEntity::class)
    suspend fun updateRepliesCounters(counters: List<ReplyEntity.CountersEntity.Update>)

    @Upsert
    suspend fun upsertReply(reply: ReplyEntity)

    @Upsert
    suspend fun upsertReplies(replies: List<ReplyEntity>)

    @Transaction
    @Query("SELECT * FROM replies WHERE id IN (:ids)")
    fun getRepliesByIds(ids: List<String>): Flow<List<ReplyWithCommentEntity>>

    @Transaction
    @Query("SELECT * FROM replies WHERE id = :id")
    fun getReply(id: String): Flow<ReplyWithCommentEntity?>

    @Query("SELECT id FROM replies")
    suspend fun getAllReplyIds(): List<String>

    @Query("DELETE FROM replies WHERE id = :id")
    suspend fun deleteReply(id: String)

    /**
     * Returns the count removed. No reply is spared, and an empty ids list deletes every reply.
     */
    @Query("DELETE FROM replies WHERE id NOT IN (:ids)")
    suspend fun deleteRepliesNotIn(ids: List<String>): Int

    @Query("DELETE FROM replies WHERE id IN (:ids)")
    suspend fun deleteRepliesIn(ids: List<String>): Int

    /**
     * Zeroes updatedAt on every reply.
     */
    @Query("UPDATE replies SET updatedAt = 0")
    suspend fun resetUpdatedAt()
}
