/*
 * Persists and reads user configuration in the `user_configs` table, where each row holds an
 * integer id, an access flag and an optional denial message. Writes go through one upsert adapter
 * whose insert and update statements bind the same three columns. Both readers map a row back the
 * same way: the flag from 0/1, and the message from NULL or text. getUserConfig reads once, while
 * getUserConfigFlow emits again whenever the table changes, including after upsertUserConfig. Each
 * returns only the first row the SELECT yields, or null when the table is empty.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dalnoren.sdk.data.local.entity.UserConfigEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-declaration-site")
public class UserConfigDao_Impl(
    __db: RoomDatabase,
) : UserConfigDao {
    private val __db: RoomDatabase

    /**
     * The insert is tried first; on a key conflict the update statement rewrites the row with that
     * id. Saving a config whose id already exists therefore replaces its values instead of
     * failing.
     */
    private val __upsertAdapterOfUserConfigEntity: EntityUpsertAdapter<UserConfigEntity>
    init {
        this.__db = __db
        this.__upsertAdapterOfUserConfigEntity = EntityUpsertAdapter<UserConfigEntity>(
            entityInsertAdapter = object : EntityInsertAdapter<UserConfigEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `user_configs` (`id`,`canAccessCommunity`,`accessDeniedMessage`) VALUES (?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: UserConfigEntity) {
                    // The Int id is bound as a Long, and the readers narrow it back with toInt.
                    statement.bindLong(1, entity.id.toLong())
                    // Stored as 1 or 0 because SQLite has no boolean type; the readers treat any
                    // non-zero value as true.
                    val _tmp: Int = if (entity.canAccessCommunity) 1 else 0
                    statement.bindLong(2, _tmp.toLong())
                    val _tmpAccessDeniedMessage: String? = entity.accessDeniedMessage
                    // A null message is stored as SQL NULL, which the readers turn back into null
                    // rather than into any text value.
                    if (_tmpAccessDeniedMessage == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpAccessDeniedMessage)
                    }
                }
            },
            updateAdapter = object : EntityDeleteOrUpdateAdapter<UserConfigEntity>() {
                protected override fun createQuery(): String = "UPDATE `user_configs` SET `id` = ?,`canAccessCommunity` = ?,`accessDeniedMessage` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: UserConfigEntity) {
                    statement.bindLong(1, entity.id.toLong())
                    val _tmp: Int = if (entity.canAccessCommunity) 1 else 0
                    statement.bindLong(2, _tmp.toLong())
                    val _tmpAccessDeniedMessage: String? = entity.accessDeniedMessage
                    if (_tmpAccessDeniedMessage == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpAccessDeniedMessage)
                    }
                    // Parameter 4 feeds the WHERE clause with the same id as parameter 1, so the
                    // matched row keeps its key.
                    statement.bindLong(4, entity.id.toLong())
                }
            },
        )
    }

    /**
     * Uses a writable connection inside a transaction; the write invalidates user_configs, which
     * makes an active getUserConfigFlow re-emit.
     */
    public override suspend fun upsertUserConfig(config: UserConfigEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfUserConfigEntity.upsert(_connection, config)
    }

    public override suspend fun getUserConfig(): UserConfigEntity? {
        // The query has no WHERE clause, so only the first row stepped is mapped and any further
        // rows are ignored.
        val _sql: String = "SELECT * FROM user_configs"
        // The true/true flags ask for a read-only connection within a transaction for this
        // one-shot read.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCanAccessCommunity: Int = getColumnIndexOrThrow(_stmt, "canAccessCommunity")
                val _columnIndexOfAccessDeniedMessage: Int = getColumnIndexOrThrow(_stmt, "accessDeniedMessage")
                val _result: UserConfigEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpCanAccessCommunity: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfCanAccessCommunity).toInt()
                    _tmpCanAccessCommunity = _tmp != 0
                    val _tmpAccessDeniedMessage: String?
                    if (_stmt.isNull(_columnIndexOfAccessDeniedMessage)) {
                        _tmpAccessDeniedMessage = null
                    } else {
                        _tmpAccessDeniedMessage = _stmt.getText(_columnIndexOfAccessDeniedMessage)
                    }
                    _result = UserConfigEntity(
                        id = _tmpId,
                        canAccessCommunity = _tmpCanAccessCommunity,
                        accessDeniedMessage = _tmpAccessDeniedMessage,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getUserConfigFlow(): Flow<UserConfigEntity?> {
        val _sql: String = "SELECT * FROM user_configs"
        // Re-runs the same query and emits again each time user_configs is invalidated; an empty
        // table emits null.
        return createFlow(__db, true, arrayOf("user_configs")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The mapping is the same as in getUserConfig; changing one without the other
                // would make one-shot and observed reads disagree.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCanAccessCommunity: Int = getColumnIndexOrThrow(_stmt, "canAccessCommunity")
                val _columnIndexOfAccessDeniedMessage: Int = getColumnIndexOrThrow(_stmt, "accessDeniedMessage")
                val _result: UserConfigEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpCanAccessCommunity: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfCanAccessCommunity).toInt()
                    _tmpCanAccessCommunity = _tmp != 0
                    val _tmpAccessDeniedMessage: String?
                    if (_stmt.isNull(_columnIndexOfAccessDeniedMessage)) {
                        _tmpAccessDeniedMessage = null
                    } else {
                        _tmpAccessDeniedMessage = _stmt.getText(_columnIndexOfAccessDeniedMessage)
                    }
                    _result = UserConfigEntity(
                        id = _tmpId,
                        canAccessCommunity = _tmpCanAccessCommunity,
                        accessDeniedMessage = _tmpAccessDeniedMessage,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No externally supplied converters are needed, because every column here is a number or
         * text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
