package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.FeedItemEntity
import com.dalnoren.sdk.data.local.entity.RootFeedEntity
import kotlinx.coroutines.flow.Flow

/**
 * The cached feeds: the rows of each feed in position order, and the list of home feeds.
 */
@Dao
interface FeedDao {

    @Query("SELECT * FROM feed_items WHERE feedId = :feedId ORDER BY position")
    fun getFeedItems(feedId: String): Flow<List<FeedItemEntity>>

    /**
     * Replaces every row of one feed, as a first page does; other feeds keep their rows.
     */
    @Transaction
    suspend fun replaceFeedItems(feedId: String, items: List<FeedItemEntity>) {
        deleteFeedItems(feedId)
        upsertFeedItems(items)
    }

    @Query("DELETE FROM feed_items WHERE feedId = :feedId")
    suspend fun deleteFeedItems(feedId: String)

    @Upsert
    suspend fun upsertFeedItems(items: List<FeedItemEntity>)

    /**
     * Every item some feed still shows, featured children included, so the orphan clean-up keeps
     * them.
     */
    @Query(
        "SELECT itemId FROM feed_items UNION " +
            "SELECT featuredChildId FROM feed_items WHERE featuredChildId IS NOT NULL",
    )
    suspend fun getAllFeedItemIds(): List<String>

    @Query("SELECT * FROM root_feeds ORDER BY position")
    fun getAllRootFeeds(): Flow<List<RootFeedEntity>>

    @Transaction
    suspend fun replaceAllRootFeeds(feeds: List<RootFeedEntity>) {
        deleteAllRootFeeds()
        upsertRootFeeds(feeds)
    }

    @Query("DELETE FROM root_feeds")
    suspend fun deleteAllRootFeeds()

    @Upsert
    suspend fun upsertRootFeeds(feeds: List<RootFeedEntity>)
}
