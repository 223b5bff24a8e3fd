/*
 * Implements TrackerEventDao on a RoomDatabase with two statement adapters, one that upserts by
 * trying an insert and falling back to an update, and one that deletes by id. Each method runs its
 * SQL through performSuspending, which hands the block a connection. Writes run in a transaction.
 * The read runs on a read-only connection without one.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalnoren.sdk.data.local.entity.TrackerEventEntity
import kotlin.reflect.KClass

/**
 * Room's implementation of [TrackerEventDao], in the shape its code generator produces (no
 * generator runs in this build).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class TrackerEventDao_Impl(
    __db: RoomDatabase,
) : TrackerEventDao {
    private val __db: RoomDatabase

    /**
     * Binds only the id, so a delete removes the row with that id whatever payload the passed
     * entity carries; an id not present deletes nothing.
     */
    private val __deleteAdapterOfTrackerEventEntity: EntityDeleteOrUpdateAdapter<TrackerEventEntity>

    private val __upsertAdapterOfTrackerEventEntity: EntityUpsertAdapter<TrackerEventEntity>
    init {
        this.__db = __db
        this.__deleteAdapterOfTrackerEventEntity = object : EntityDeleteOrUpdateAdapter<TrackerEventEntity>() {
            protected override fun createQuery(): String = "DELETE FROM `tracker_events` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: TrackerEventEntity) {
                statement.bindLong(1, entity.id)
            }
        }
        // Room's upsert runs the insert first, and only when it fails on a primary-key conflict
        // does it run the update adapter with the same entity.
        this.__upsertAdapterOfTrackerEventEntity = EntityUpsertAdapter<TrackerEventEntity>(
            object : EntityInsertAdapter<TrackerEventEntity>() {
                // The id is auto-generated: nullif turns the default 0 into NULL so SQLite assigns
                // the next rowid.
                protected override fun createQuery(): String = "INSERT INTO `tracker_events` (`id`,`payload`) VALUES (nullif(?, 0),?)"

                protected override fun bind(statement: SQLiteStatement, entity: TrackerEventEntity) {
                    // Example: after ids 1 to 7 have been used, a new event with id 0 is stored as
                    // id 8. Because the table is AUTOINCREMENT, the id of a deleted event is not
                    // handed out again.
                    statement.bindLong(1, entity.id)
                    statement.bindBlob(2, entity.payload)
                }
            },
            object : EntityDeleteOrUpdateAdapter<TrackerEventEntity>() {
                protected override fun createQuery(): String = "UPDATE `tracker_events` SET `id` = ?,`payload` = ? WHERE `id` = ?"

                // The id is bound both as the new value and in the WHERE clause, so the row keeps
                // its key and only payload changes.
                protected override fun bind(statement: SQLiteStatement, entity: TrackerEventEntity) {
                    statement.bindLong(1, entity.id)
                    statement.bindBlob(2, entity.payload)
                    statement.bindLong(3, entity.id)
                }
            },
        )
    }

    public override suspend fun upsertEvent(event: TrackerEventEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfTrackerEventEntity.upsert(_connection, event)
    }

    public override suspend fun upsertEvents(events: List<TrackerEventEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfTrackerEventEntity.upsert(_connection, events)
    }

    /**
     * Read-only and outside a transaction. The list is built row by row, and the finally block
     * closes the statement even if a read throws.
     */
    public override suspend fun getAllEvents(): List<TrackerEventEntity> {
        val _sql: String = "SELECT * FROM tracker_events ORDER BY id"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The query is SELECT *, so columns are looked up by name; a missing column throws
                // instead of reading the wrong index.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
                val _result: MutableList<TrackerEventEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TrackerEventEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpPayload: ByteArray
                    // payload is BLOB NOT NULL in the schema, so each stored row yields bytes
                    // here.
                    _tmpPayload = _stmt.getBlob(_columnIndexOfPayload)
                    _item = TrackerEventEntity(_tmpId, _tmpPayload)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes each event by id inside one transaction; the count that handleMultiple returns is
     * discarded.
     */
    public override suspend fun deleteEvents(events: List<TrackerEventEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfTrackerEventEntity.handleMultiple(_connection, events)
    }

    /**
     * id and payload map straight to INTEGER and BLOB, so no type converter has to be supplied.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
