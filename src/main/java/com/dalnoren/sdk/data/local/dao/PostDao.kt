/*
 * Room queries over the posts table, plus batch writes to the comments table; Room supplies the
 * implementation. Reads are Flows of posts joined with their topic, and they run again whenever
 * the tables they read change. The two @Transaction defaults write a posts batch together with its
 * comments, or its counters together with comment counters, so both parts land or neither does.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import kotlinx.coroutines.flow.Flow

/**
 * The cached posts, read with their topic; also writes the featured comments that come with a
 * posts page. Bridge posts (with a client object) survive the orphan clean-up.
 */
@Dao
interface PostDao {

    /**
     * Partial update: only the columns declared in CountersUpdate change, on the row whose primary
     * key matches; a post missing from the table stays missing and is not inserted.
     */
    @Update(entity = PostEntity::class)
    suspend fun updatePostCounters(counters: PostEntity.CountersUpdate)

    @Update(entity = PostEntity::class)
    suspend fun updatePostsCounters(counters: List<PostEntity.CountersUpdate>)

    @Update(entity = CommentEntity::class)
    suspend fun updateCommentsCounters(counters: List<CommentEntity.CountersEntity.Update>)

    /**
     * Posts first, then comments, in one transaction: if either batch throws, both are rolled
     * back.
     */
    @Transaction
    suspend fun updatePostsAndCommentsCounters(
        counters: List<PostEntity.CountersUpdate>,
        commentsCounters: List<CommentEntity.CountersEntity.Update>,
    ) {
        updatePostsCounters(counters)
        updateCommentsCounters(commentsCounters)
    }

    @Upsert
    suspend fun upsertPost(post: PostEntity)

    @Upsert
    suspend fun upsertPosts(posts: List<PostEntity>)

    @Upsert
    suspend fun upsertComments(comments: List<CommentEntity>)

    @Transaction
    suspend fun upsertPostsAndComments(posts: List<PostEntity>, comments: List<CommentEntity>) {
        upsertPosts(posts)
        upsertComments(comments)
    }

    @Transaction
    @Query("SELECT * FROM posts ORDER BY createdAt DESC")
    fun getAllPosts(): Flow<List<PostWithTopicEntity>>

    @Transaction
    @Query("SELECT * FROM posts WHERE parentId = :topicId ORDER BY createdAt DESC")
    fun getPostsByTopic(topicId: String): Flow<List<PostWithTopicEntity>>

    @Transaction
    @Query("SELECT * FROM posts WHERE id = :postId")
    fun getPost(postId: String): Flow<PostWithTopicEntity?>

    /**
     * There is no ORDER BY, so rows come in whatever order SQLite returns them, not in the order
     * of ids.
     */
    @Transaction
    @Query("SELECT * FROM posts WHERE id IN (:ids)")
    fun getPostsByIds(ids: List<String>): Flow<List<PostWithTopicEntity>>

    @Transaction
    @Query("SELECT * FROM posts WHERE client_object_id = :clientObjectId")
    fun getPostByClientObject(clientObjectId: String): Flow<PostWithTopicEntity?>

    @Query("SELECT id FROM posts WHERE client_object_id IS NULL")
    suspend fun getNonBridgePostIds(): List<String>

    @Query("DELETE FROM posts WHERE id = :id")
    suspend fun deletePost(id: String)

    @Query("DELETE FROM posts")
    suspend fun deleteAllPosts()

    /**
     * Returns the number of rows removed; only rows whose client_object_id is NULL can go. An
     * empty ids list excludes nothing, so every non-bridge post is deleted.
     */
    @Query("DELETE FROM posts WHERE id NOT IN (:ids) AND client_object_id IS NULL")
    suspend fun deletePostsNotIn(ids: List<String>): Int

    @Query("DELETE FROM posts WHERE id IN (:ids)")
    suspend fun deletePostsIn(ids: List<String>): Int

    /**
     * Zeroes updatedAt on every post, bridge posts included.
     */
    @Query("UPDATE posts SET updatedAt = 0")
    suspend fun resetUpdatedAt()
}
