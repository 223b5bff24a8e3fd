/*
 * Implements SectionDao on a RoomDatabase with a Flow over the sections table, a delete-all, and
 * an upsert built from an insert statement with an update fallback. The Flow runs its query again
 * whenever Room reports a write to sections. replaceAllSections runs the interface's default body
 * inside a Room transaction, so its delete and upsert commit together.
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
import com.dalnoren.sdk.data.local.entity.SectionEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [SectionDao], in the shape its code generator produces (no generator
 * runs in this build).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SectionDao_Impl(
    __db: RoomDatabase,
) : SectionDao {
    private val __db: RoomDatabase

    private val __upsertAdapterOfSectionEntity: EntityUpsertAdapter<SectionEntity>
    init {
        this.__db = __db
        // Upsert tries the INSERT first, and on a primary-key conflict Room runs the UPDATE
        // instead. Example: upserting ("s1", "News") while s1 holds "Old" fails the insert and
        // rewrites the label to "News".
        this.__upsertAdapterOfSectionEntity = EntityUpsertAdapter<SectionEntity>(
            object : EntityInsertAdapter<SectionEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `sections` (`id`,`label`) VALUES (?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.label)
                }
            },
            object : EntityDeleteOrUpdateAdapter<SectionEntity>() {
                protected override fun createQuery(): String = "UPDATE `sections` SET `id` = ?,`label` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.label)
                    // The id fills both SET and WHERE, so the row matched by key keeps its key and
                    // only label changes.
                    statement.bindText(3, entity.id)
                }
            },
        )
    }

    public override fun getAllSections(): Flow<List<SectionEntity>> {
        val _sql: String = "SELECT * FROM sections"
        // false runs the query outside a transaction. The Flow emits once when collected and again
        // after each write the invalidation tracker reports for sections.
        return createFlow(__db, false, arrayOf("sections")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _result: MutableList<SectionEntity> = mutableListOf()
                // Both columns are NOT NULL in the schema, so getText never meets a NULL; an empty
                // table yields an empty list, not null.
                while (_stmt.step()) {
                    val _item: SectionEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    _item = SectionEntity(_tmpId, _tmpLabel)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Calls the interface default inside a transaction. If the upsert throws, the delete is rolled
     * back and the old sections stay, and collectors of getAllSections never see the empty table
     * in between.
     */
    public override suspend fun replaceAllSections(sections: List<SectionEntity>): Unit = performInTransactionSuspending(__db) {
        super@SectionDao_Impl.replaceAllSections(sections)
    }

    /**
     * Runs as a write inside a transaction; step executes the DELETE once, and the finally block
     * closes the statement even on failure.
     */
    public override suspend fun deleteAllSections(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM sections"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Each section in the list goes through the insert-then-update path in turn, within one
     * transaction.
     */
    public override suspend fun upsertSections(sections: List<SectionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfSectionEntity.upsert(_connection, sections)
    }

    public companion object {
        /**
         * Both columns are plain strings, so no type converter must be given to the builder for
         * this DAO.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
