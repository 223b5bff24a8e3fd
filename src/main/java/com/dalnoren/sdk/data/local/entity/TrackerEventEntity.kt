package com.dalnoren.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tracking event waiting to be sent (table `tracker_events`). The payload is the serialized
 * TrackRequest.Event built when the event happened, so sending later needs no other state.
 */
@Entity(tableName = "tracker_events")
class TrackerEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val payload: ByteArray,
)
