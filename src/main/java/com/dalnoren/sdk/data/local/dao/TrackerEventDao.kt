/*
 * Room queries over tracker_events: upsert one or many events, read them all, delete a given
 * batch.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.TrackerEventEntity

/**
 * The queue of tracking events not yet sent, oldest first.
 */
@Dao
interface TrackerEventDao {

    @Upsert
    suspend fun upsertEvent(event: TrackerEventEntity)

    @Upsert
    suspend fun upsertEvents(events: List<TrackerEventEntity>)

    /**
     * The id is auto-incremented, so ordering by it puts the oldest event first.
     */
    @Query("SELECT * FROM tracker_events ORDER BY id")
    suspend fun getAllEvents(): List<TrackerEventEntity>

    @Delete
    suspend fun deleteEvents(events: List<TrackerEventEntity>)
}
