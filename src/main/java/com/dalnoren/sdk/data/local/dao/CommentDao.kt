/*
 * Reads cached comments as Room flows joined with their post, upserts and deletes comments by id,
 * and updates counter columns of comments and replies through partial-entity updates. The two
 * @Transaction methods run their pair of writes in one transaction. Because of that, an observer
 * never sees comments without the replies of the same page, or comment counters without the reply
 * counters.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import kotlinx.coroutines.flow.Flow

/**
 * The cached comments, read with their post; also writes replies that come with a comments page.
 */
@Dao
interface CommentDao {

    /**
     * A partial entity writes only the columns of CountersEntity.Update, matched by primary key.
     * An update whose key has no row changes nothing.
     */
    @Update(entity = CommentEntity::class)
    suspend fun updateCommentCounters(counters: CommentEntity.CountersEntity.Update)

    @Update(entity = CommentEntity::class)
    suspend fun updateCommentsCounters(counters: List<CommentEntity.CountersEntity.Update>)

    @Update(entity = ReplyEntity::class)
    suspend fun updateRepliesCounters(counters: List<ReplyEntity.CountersEntity.Update>)

    /**
     * Comments come first, then replies. If either write throws, the transaction rolls both back.
     */
    @Transaction
    suspend fun upsertCommentsAndReplies(comments: List<CommentEntity>, replies: List<ReplyEntity>) {
        upsertComments(comments)
        upsertReplies(replies)
    }

    @Transaction
    suspend fun updateCommentsAndRepliesCounters(
        counters: List<CommentEntity.CountersEntity.Update>,
        repliesCounters: List<ReplyEntity.CountersEntity.Update>,
    ) {
        updateCommentsCounters(counters)
        updateRepliesCounters(repliesCounters)
    }

    @Upsert
    suspend fun upsertComment(comment: CommentEntity)

    @Upsert
    suspend fun upsertComments(comments: List<CommentEntity>)

    @Upsert
    suspend fun upsertReplies(replies: List<ReplyEntity>)

    /**
     * The flow queries again after each change to comments. Lists long enough to pass SQLite's
     * parameter limit should use getCommentsByIdsChunked.
     */
    @Transaction
    @Query("SELECT * FROM comments WHERE id IN (:ids)")
    fun getCommentsByIds(ids: List<String>): Flow<List<CommentWithPostEntity>>

    @Transaction
    @Query("SELECT * FROM comments WHERE id = :id")
    fun getComment(id: String): Flow<CommentWithPostEntity?>

    @Query("SELECT id FROM comments")
    suspend fun getAllCommentIds(): List<String>

    @Query("DELETE FROM comments WHERE id = :id")
    suspend fun deleteComment(id: String)

    /**
     * Returns the number of deleted rows, as deleteCommentsIn does.
     */
    @Query("DELETE FROM comments WHERE id NOT IN (:ids)")
    suspend fun deleteCommentsNotIn(ids: List<String>): Int

    @Query("DELETE FROM comments WHERE id IN (:ids)")
    suspend fun deleteCommentsIn(ids: List<String>): Int

    @Query("UPDATE comments SET updatedAt = 0")
    suspend fun resetUpdatedAt()
}
