/*
 * Stores and reads notification rows in the `notifications` table through Room. Writes go through
 * one upsert adapter whose insert and update statements bind the same eight columns. The optional
 * action is flattened into three `action_` columns, and the author list is turned into text by the
 * database converters. Reads rebuild entities from the same columns in reverse. The list query is
 * exposed as a Flow that Room re-runs when the table changes, so the upsert, the delete and the
 * read-status update all feed it. Bulk replacement runs the interface's own default body inside
 * one transaction.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.NotificationEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-declaration-site")
public class NotificationDao_Impl(
    __db: RoomDatabase,
) : NotificationDao {
    private val __db: RoomDatabase

    /**
     * One converter instance is shared by the bind code and the read code; it turns the author
     * list into a text column and back, so both directions depend on the same format.
     */
    private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

    /**
     * Built once in init; Room's upsert tries the insert statement first and, when the insert hits
     * a unique-key conflict, falls back to the update statement for that entity.
     */
    private val __upsertAdapterOfNotificationEntity: EntityUpsertAdapter<NotificationEntity>
    init {
        this.__db = __db
        this.__upsertAdapterOfNotificationEntity = EntityUpsertAdapter<NotificationEntity>(
            entityInsertAdapter = object : EntityInsertAdapter<NotificationEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `notifications` (`id`,`updatedAt`,`authors`,`text`,`isRead`,`action_itemType`,`action_itemId`,`action_parentId`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindLong(2, entity.updatedAt)
                    statement.bindText(3, __converters.fromMinimalProfileEntityList(entity.authors))
                    statement.bindText(4, entity.text)
                    // SQLite has no boolean type, so the flag is stored as 1 or 0; the reader
                    // treats any non-zero value as true.
                    val _tmp: Int = if (entity.isRead) 1 else 0
                    statement.bindLong(5, _tmp.toLong())
                    // A missing action is written as NULL in all three action columns, which is
                    // exactly the state the reader maps back to a null action.
                    val _tmpAction: NotificationEntity.ActionEntity? = entity.action
                    if (_tmpAction != null) {
                        statement.bindText(6, __ItemType_enumToString(_tmpAction.itemType))
                        statement.bindText(7, _tmpAction.itemId)
                        // parentId is optional inside an action, so column 8 can be NULL while
                        // columns 6 and 7 hold values.
                        val _tmpId: String? = _tmpAction.parentId
                        if (_tmpId == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindText(8, _tmpId)
                        }
                    } else {
                        statement.bindNull(6)
                        statement.bindNull(7)
                        statement.bindNull(8)
                    }
                }
            },
            updateAdapter = object : EntityDeleteOrUpdateAdapter<NotificationEntity>() {
                protected override fun createQuery(): String = "UPDATE `notifications` SET `id` = ?,`updatedAt` = ?,`authors` = ?,`text` = ?,`isRead` = ?,`action_itemType` = ?,`action_itemId` = ?,`action_parentId` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
                    statement.bindText(1, entity.id)
                    statement.bindLong(2, entity.updatedAt)
                    statement.bindText(3, __converters.fromMinimalProfileEntityList(entity.authors))
                    statement.bindText(4, entity.text)
                    val _tmp: Int = if (entity.isRead) 1 else 0
                    statement.bindLong(5, _tmp.toLong())
                    val _tmpAction: NotificationEntity.ActionEntity? = entity.action
                    if (_tmpAction != null) {
                        statement.bindText(6, __ItemType_enumToString(_tmpAction.itemType))
                        statement.bindText(7, _tmpAction.itemId)
                        val _tmpId: String? = _tmpAction.parentId
                        if (_tmpId == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindText(8, _tmpId)
                        }
                    } else {
                        statement.bindNull(6)
                        statement.bindNull(7)
                        statement.bindNull(8)
                    }
                    // Parameter 9 fills the WHERE clause with the same id bound to parameter 1, so
                    // the update rewrites the matched row in place and its key stays the same.
                    statement.bindText(9, entity.id)
                }
            },
        )
    }

    /**
     * Runs the interface's default implementation inside one suspending transaction, so every
     * statement it issues commits together or rolls back together.
     */
    public override suspend fun replaceAllNotifications(notifications: List<NotificationEntity>): Unit = performInTransactionSuspending(__db) {
        super@NotificationDao_Impl.replaceAllNotifications(notifications)
    }

    /**
     * The false/true flags request a writable connection inside a transaction, so the whole list
     * is upserted atomically; each element is inserted or, on a key conflict, updated.
     */
    public override suspend fun upsertNotifications(notifications: List<NotificationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfNotificationEntity.upsert(_connection, notifications)
    }

    public override fun getAllNotifications(): Flow<List<NotificationEntity>> {
        val _sql: String = "SELECT * FROM notifications"
        // Room re-runs this block and emits a fresh list whenever a write invalidates the
        // `notifications` table. The query has no ORDER BY, so rows arrive in whatever order
        // SQLite returns them.
        return createFlow(__db, false, arrayOf("notifications")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices are looked up by name on each run, so reading does not depend on column
                // order; a missing column throws instead of silently reading the wrong field.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfAuthors: Int = getColumnIndexOrThrow(_stmt, "authors")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "action_itemType")
                val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "action_itemId")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "action_parentId")
                val _result: MutableList<NotificationEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: NotificationEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpAuthors: List<MinimalProfileEntity>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfAuthors)
                    // Decoded with the same converter instance that produced the text bound to
                    // parameter 3 on write.
                    _tmpAuthors = __converters.toMinimalProfileEntityList(_tmp)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIsRead: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsRead).toInt()
                    _tmpIsRead = _tmp_1 != 0
                    val _tmpAction: NotificationEntity.ActionEntity?
                    val _tmp_2: Boolean
                    _tmp_2 = _stmt.isNull(_columnIndexOfItemType)
                    val _tmp_3: Boolean
                    _tmp_3 = _stmt.isNull(_columnIndexOfItemId)
                    val _tmp_4: Boolean
                    _tmp_4 = _stmt.isNull(_columnIndexOfParentId)
                    // The embedded action is absent only when all of its columns are null
                    if (_tmp_2 && _tmp_3 && _tmp_4) {
                        _tmpAction = null
                    } else {
                        val _tmpItemType: NotificationEntity.ActionEntity.ItemType
                        // Example: action_itemType "COMMENT", action_itemId "c7" and
                        // action_parentId NULL give ActionEntity(COMMENT, "c7", null). Text
                        // outside the three enum names throws here and fails the whole read.
                        _tmpItemType = __ItemType_stringToEnum(_stmt.getText(_columnIndexOfItemType))
                        val _tmpItemId: String
                        _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                        val _tmpParentId: String?
                        if (_stmt.isNull(_columnIndexOfParentId)) {
                            _tmpParentId = null
                        } else {
                            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        }
                        _tmpAction = NotificationEntity.ActionEntity(
                            itemType = _tmpItemType,
                            itemId = _tmpItemId,
                            parentId = _tmpParentId,
                        )
                    }
                    _item = NotificationEntity(
                        id = _tmpId,
                        updatedAt = _tmpUpdatedAt,
                        authors = _tmpAuthors,
                        text = _tmpText,
                        action = _tmpAction,
                        isRead = _tmpIsRead,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row in one statement; the write invalidates the table, so an active
     * getAllNotifications flow then emits an empty list.
     */
    public override suspend fun deleteAllNotifications(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM notifications"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public override suspend fun updateNotificationsReadStatus(ids: List<String>, isRead: Boolean): Int {
        // The IN list is sized to the input before preparing. Example: ids ["a","b"] with isRead
        // true give "UPDATE notifications SET isRead = ? WHERE id IN (?,?)", with 1 bound at index
        // 1, "a" at 2 and "b" at 3.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("UPDATE notifications SET isRead = ? WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                val _tmp: Int = if (isRead) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                // Index 1 is taken by the flag, so the ids start at index 2 and follow the list
                // order.
                _argIndex = 2
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
                // Returns SQLite's changed-row count for this statement. Ids with no matching row
                // add nothing, and a repeated id matches its row once, so the result can be
                // smaller than ids.size. Rows whose flag already equals isRead still count.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Stores the enum as its name; this mapping and __ItemType_stringToEnum have to list the same
     * names, or stored rows stop being readable.
     */
    private fun __ItemType_enumToString(_value: NotificationEntity.ActionEntity.ItemType): String = when (_value) {
        NotificationEntity.ActionEntity.ItemType.POST -> "POST"
        NotificationEntity.ActionEntity.ItemType.COMMENT -> "COMMENT"
        NotificationEntity.ActionEntity.ItemType.REPLY -> "REPLY"
    }

    /**
     * Any string not listed throws IllegalArgumentException, which propagates out of the read
     * query or flow that called it.
     */
    private fun __ItemType_stringToEnum(_value: String): NotificationEntity.ActionEntity.ItemType = when (_value) {
        "POST" -> NotificationEntity.ActionEntity.ItemType.POST
        "COMMENT" -> NotificationEntity.ActionEntity.ItemType.COMMENT
        "REPLY" -> NotificationEntity.ActionEntity.ItemType.REPLY
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    public companion object {
        /**
         * No externally supplied converter instances are needed; the one this DAO uses is
         * constructed directly in the __converters field.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
