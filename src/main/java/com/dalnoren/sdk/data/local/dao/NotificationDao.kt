/*
 * Keeps the current user's notifications in Room. replaceAllNotifications empties the table and
 * writes the new list in one transaction, so an observer of getAllNotifications sees the old list
 * or the new one, never a mix.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.NotificationEntity
import kotlinx.coroutines.flow.Flow

/**
 * The current user's notifications.
 */
@Dao
interface NotificationDao {

    /**
     * Replaces the whole list, so notifications the server no longer returns disappear.
     */
    @Transaction
    suspend fun replaceAllNotifications(notifications: List<NotificationEntity>) {
        deleteAllNotifications()
        upsertNotifications(notifications)
    }

    @Upsert
    suspend fun upsertNotifications(notifications: List<NotificationEntity>)

    /**
     * There is no ORDER BY, so row order is left to SQLite.
     */
    @Query("SELECT * FROM notifications")
    fun getAllNotifications(): Flow<List<NotificationEntity>>

    @Query("DELETE FROM notifications")
    suspend fun deleteAllNotifications()

    /**
     * Returns the number of updated rows; ids with no row are skipped. Long lists go through
     * updateNotificationsReadStatusChunked.
     */
    @Query("UPDATE notifications SET isRead = :isRead WHERE id IN (:ids)")
    suspend fun updateNotificationsReadStatus(ids: List<String>, isRead: Boolean): Int
}
