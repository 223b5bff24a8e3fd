/*
 * Implements FeedDao with Room's SQLiteStatement API. Each query prepares a statement, binds
 * parameters by 1-based index, steps through the rows and closes the statement in finally. Upserts
 * go through EntityUpsertAdapter, which runs the INSERT and falls back to the keyed UPDATE when
 * the row already exists. Reads that return Flow are built with createFlow on a table name, so
 * they run again after writes to that table. replaceFeedItems and replaceAllRootFeeds run the
 * interface's delete-then-upsert bodies inside one transaction.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalnoren.sdk.data.local.entity.FeedItemEntity
import com.dalnoren.sdk.data.local.entity.RootFeedEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [FeedDao], in the shape its code generator produces (no generator runs
 * in this build).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class FeedDao_Impl(
    __db: RoomDatabase,
) : FeedDao {
    /**
     * The database that every statement and transaction in this class runs against.
     */
    private val __db: RoomDatabase

    /**
     * Both adapters are built once in init and reused by every upsert call.
     */
    private val __upsertAdapterOfFeedItemEntity: EntityUpsertAdapter<FeedItemEntity>

    private val __upsertAdapterOfRootFeedEntity: EntityUpsertAdapter<RootFeedEntity>
    init {
        this.__db = __db
        // The UPDATE's WHERE clause uses feedId and itemId, so a row is keyed by that pair and one
        // item can appear in several feeds.
        this.__upsertAdapterOfFeedItemEntity = EntityUpsertAdapter<FeedItemEntity>(
            object : EntityInsertAdapter<FeedItemEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `feed_items` (`feedId`,`itemId`,`position`,`updatedAt`,`featuredChildId`) VALUES (?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: FeedItemEntity) {
                    statement.bindText(1, entity.feedId)
                    statement.bindText(2, entity.itemId)
                    // The Int position is widened to Long for SQLite's 64-bit integers and read
                    // back with toInt in getFeedItems.
                    statement.bindLong(3, entity.position.toLong())
                    statement.bindLong(4, entity.updatedAt)
                    // featuredChildId is the only nullable column, so it is bound as NULL when
                    // absent.
                    val _tmpFeaturedChildId: String? = entity.featuredChildId
                    if (_tmpFeaturedChildId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpFeaturedChildId)
                    }
                }
            },
            object : EntityDeleteOrUpdateAdapter<FeedItemEntity>() {
                // SET rewrites all five columns, the key columns included, with the entity's own
                // values.
                protected override fun createQuery(): String = "UPDATE `feed_items` SET `feedId` = ?,`itemId` = ?,`position` = ?,`updatedAt` = ?,`featuredChildId` = ? WHERE `feedId` = ? AND `itemId` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: FeedItemEntity) {
                    statement.bindText(1, entity.feedId)
                    statement.bindText(2, entity.itemId)
                    statement.bindLong(3, entity.position.toLong())
                    statement.bindLong(4, entity.updatedAt)
                    val _tmpFeaturedChildId: String? = entity.featuredChildId
                    if (_tmpFeaturedChildId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpFeaturedChildId)
                    }
                    // Parameters 6 and 7 fill the WHERE clause with the entity's key, so the row
                    // updated is the one the INSERT collided with.
                    statement.bindText(6, entity.feedId)
                    statement.bindText(7, entity.itemId)
                }
            },
        )
        // Root feeds are keyed by id alone, as the UPDATE's WHERE clause shows.
        this.__upsertAdapterOfRootFeedEntity = EntityUpsertAdapter<RootFeedEntity>(
            object : EntityInsertAdapter<RootFeedEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `root_feeds` (`id`,`label`,`position`) VALUES (?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: RootFeedEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.label)
                    statement.bindLong(3, entity.position.toLong())
                }
            },
            object : EntityDeleteOrUpdateAdapter<RootFeedEntity>() {
                protected override fun createQuery(): String = "UPDATE `root_feeds` SET `id` = ?,`label` = ?,`position` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: RootFeedEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.label)
                    statement.bindLong(3, entity.position.toLong())
                    statement.bindText(4, entity.id)
                }
            },
        )
    }

    /**
     * The false passed to createFlow means each run is not wrapped in a transaction. The flow
     * emits the full list after each change to feed_items.
     */
    public override fun getFeedItems(feedId: String): Flow<List<FeedItemEntity>> {
        val _sql: String = "SELECT * FROM feed_items WHERE feedId = ? ORDER BY position"
        return createFlow(__db, false, arrayOf("feed_items")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameters are numbered from 1.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, feedId)
                // Columns are looked up by name on each run, because SELECT * follows the table's
                // column order. A missing column throws.
                val _columnIndexOfFeedId: Int = getColumnIndexOrThrow(_stmt, "feedId")
                val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfFeaturedChildId: Int = getColumnIndexOrThrow(_stmt, "featuredChildId")
                val _result: MutableList<FeedItemEntity> = mutableListOf()
                // step returns false after the last row, so a feed with no rows yields an empty
                // list.
                while (_stmt.step()) {
                    val _item: FeedItemEntity
                    val _tmpFeedId: String
                    _tmpFeedId = _stmt.getText(_columnIndexOfFeedId)
                    val _tmpItemId: String
                    _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                    val _tmpPosition: Int
                    // toInt keeps only the low 32 bits, so a stored value outside the Int range
                    // would not come back unchanged.
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpFeaturedChildId: String?
                    if (_stmt.isNull(_columnIndexOfFeaturedChildId)) {
                        _tmpFeaturedChildId = null
                    } else {
                        _tmpFeaturedChildId = _stmt.getText(_columnIndexOfFeaturedChildId)
                    }
                    _item = FeedItemEntity(_tmpFeedId, _tmpItemId, _tmpPosition, _tmpUpdatedAt, _tmpFeaturedChildId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * super@FeedDao_Impl runs the interface's body. Its deleteFeedItems and upsertFeedItems calls
     * dispatch back to this class, so they join this transaction.
     */
    public override suspend fun replaceFeedItems(feedId: String, items: List<FeedItemEntity>): Unit = performInTransactionSuspending(__db) {
        super@FeedDao_Impl.replaceFeedItems(feedId, items)
    }

    /**
     * The arguments mean a write (not read-only) that runs in its own transaction when no outer
     * one is open.
     */
    public override suspend fun deleteFeedItems(feedId: String): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM feed_items WHERE feedId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, feedId)
            // A single step runs the DELETE, which returns no rows.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * The whole list goes in one transaction, so a failure partway leaves none of it written.
     */
    public override suspend fun upsertFeedItems(items: List<FeedItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfFeedItemEntity.upsert(_connection, items)
    }

    public override suspend fun getAllFeedItemIds(): List<String> {
        // UNION removes duplicates, so an id that is in two feeds, or is both a row and a featured
        // child, is returned once.
        val _sql: String = "SELECT itemId FROM feed_items UNION SELECT featuredChildId FROM feed_items WHERE featuredChildId IS NOT NULL"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    // The query has one column, so index 0 is read directly.
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Re-emits after each change to root_feeds, ordered by position.
     */
    public override fun getAllRootFeeds(): Flow<List<RootFeedEntity>> {
        val _sql: String = "SELECT * FROM root_feeds ORDER BY position"
        return createFlow(__db, false, arrayOf("root_feeds")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<RootFeedEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RootFeedEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    // Arguments follow the constructor order: id, label, position.
                    _item = RootFeedEntity(_tmpId, _tmpLabel, _tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * As with replaceFeedItems, the delete and the upsert commit together or not at all.
     */
    public override suspend fun replaceAllRootFeeds(feeds: List<RootFeedEntity>): Unit = performInTransactionSuspending(__db) {
        super@FeedDao_Impl.replaceAllRootFeeds(feeds)
    }

    /**
     * Has no WHERE clause, so every root feed is removed.
     */
    public override suspend fun deleteAllRootFeeds(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM root_feeds"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public override suspend fun upsertRootFeeds(feeds: List<RootFeedEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfRootFeedEntity.upsert(_connection, feeds)
    }

    public companion object {
        /**
         * Every column is text or an integer, so no TypeConverter is needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
