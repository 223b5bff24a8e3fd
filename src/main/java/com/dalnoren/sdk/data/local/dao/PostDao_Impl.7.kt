/*
 * Backs the posts data-access contract with hand-built SQLite statements run through Room's
 * suspending helper, each in a write transaction. Every method prepares one statement, binds its
 * text arguments from index 1, steps it and closes it in a finally block, so a failed step never
 * leaves the statement open. The id-list deletes build their IN clause at runtime, sizing the
 * placeholders to the list and then binding each id in order, and return SQLite's changed-row
 * count. The private topic loader reads topic rows into a caller-owned map. It decodes enum and
 * list columns through the local helpers and converters.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity.ReasonEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CustomActionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity.Value
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity.FollowStatus
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity.ContentEntity
import kotlin.reflect.KClass

// The delete and reset queries, the enum conversion helpers, and the loader that attaches topics to posts.
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ArrayInDataClass")
public class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * Database the suspending helper opens connections and transactions on; set once in init from
   * the constructor argument.
   */
  private val __db: RoomDatabase

  /**
   * Created locally; the topic loader uses it to turn the stored section-id and status-reason text
   * columns back into lists.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  init {
    this.__db = __db
  }

  public override suspend fun deletePost(id: String) {
    val _stmtSql: String = "DELETE FROM posts WHERE id = ?"
    // The arguments are read-only = false and in-transaction = true, so the delete runs inside a
    // write transaction on a writer connection.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        // Binds to the single placeholder; deleting an id with no row changes nothing and raises
        // no error.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, including those with a client_object_id, unlike deletePostsNotIn.
   */
  public override suspend fun deleteAllPosts() {
    val _stmtSql: String = "DELETE FROM posts"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes server posts whose ids are absent from the given list, keeping any row that has a
   * client_object_id. For example, ids [a, b] yields "NOT IN (?,?)", so a stored post c with a
   * null client_object_id is deleted.
   */
  public override suspend fun deletePostsNotIn(ids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM posts WHERE id NOT IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The client_object_id condition limits the delete to rows where that column is null, whatever
    // the id list holds.
    _stringBuilder.append(") AND client_object_id IS NULL")
    val _stmtSql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Read after the single step, so the returned count is the number of rows this DELETE
        // removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The placeholder count always equals ids.size, because the binding loop below fills exactly
   * that many, starting at index 1.
   */
  public override suspend fun deletePostsIn(ids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM posts WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _stmtSql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Ids with no matching row add nothing, so the result can be smaller than ids.size.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes 0 into updatedAt on every post row in one statement.
   */
  public override suspend fun resetUpdatedAt() {
    val _stmtSql: String = "UPDATE posts SET updatedAt = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps each status value to its exact constant name, the text form that __Value_stringToEnum
   * reads back.
   */
  private fun __Value_enumToString(_value: Value): String = when(_value) {
    Value.UNKNOWN -> "UNKNOWN"
    Value.PUBLISHED -> "PUBLISHED"
    Value.MODERATED -> "MODERATED"
  }

  /**
   * Expects the exact constant name as stored. Any other text, including a different letter case,
   * throws IllegalArgumentException, which aborts the whole topic load.
   */
  private fun __FollowStatus_stringToEnum(_value: String): FollowStatus = when (_value) {
      "NOT_FOLLOWED" -> FollowStatus.NOT_FOLLOWED
      "NOT_FOLLOWABLE" -> FollowStatus.NOT_FOLLOWABLE
      "FORCE_FOLLOWED" -> FollowStatus.FORCE_FOLLOWED
      "FOLLOWED" -> FollowStatus.FOLLOWED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Reads the status_value text in the same strict way; an unrecognised name throws rather than
   * falling back to UNKNOWN.
   */
  private fun __Value_stringToEnum(_value: String): Value = when (_value) {
      "MODERATED" -> Value.MODERATED
      "UNKNOWN" -> Value.UNKNOWN
      "PUBLISHED" -> Value.PUBLISHED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Fills the caller's map in place: each key is a topic id, and its value is replaced by the
   * topic row with that id. Keys with no matching row keep whatever value they already had.
   */
  private fun __fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection: SQLiteConnection, _map: ArrayMap<String, TopicEntity?>) {
    val __mapKeySet: Set<String> = _map.keys
    // An empty key set would give an empty IN list, so the method returns without touching the
    // database.
    if (__mapKeySet.isEmpty()) return
    // Maps with more than 999 keys are split by recursiveFetchArrayMap into batches of at most
    // 999, each loaded by a recursive call. For example, 2500 keys run as batches of 999, 999 and
    // 502, which keeps each statement's bound-parameter count at or below 999.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`name`,`description`,`follow_status`,`sectionIds`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`post_feeds_descendingId`,`post_feeds_ascendingId`,`custom_action_targetUrl`,`custom_action_ctaText_original_text`,`custom_action_ctaText_original_language`,`custom_action_ctaText_translated_text`,`custom_action_ctaText_translated_language` FROM `topics` WHERE `id` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Prepared outside the try block, so binding happens before the finally that closes the
    // statement is in force.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _stmtColumnIndex: Int = getColumnIndex(_stmt, "id")
      // When the result has no id column, no row can be matched to a key, so the map is left
      // unchanged.
      if (_stmtColumnIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_stmtColumnIndex)
        // Rows whose id is not one of the requested keys are skipped rather than added.
        if (!_map.containsKey(_tmpKey)) {
          continue
        }
        val _tmpId: String
        _tmpId = _stmt.getText(0)
        val _tmpParentId: String?
        _tmpParentId = _stmt.getText(1)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(2)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(3)
        val _tmpLocaleLanguage: String?
        _tmpLocaleLanguage = _stmt.getText(4)
        val _tmpName: String?
        _tmpName = _stmt.getText(5)
        val _tmpDescription: String?
        if (_stmt.isNull(6)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.getText(6)
        }
        val _tmpFollowStatus: FollowStatus
        // Column indexes 0–19 follow the order of the SELECT list above, so the list and these
        // reads must change together.
        _tmpFollowStatus = __FollowStatus_stringToEnum(_stmt.getText(7))
        val _tmpSectionIds: List<String>
        val _tmp: String
        _tmp = _stmt.getText(8)
        // The sectionIds column holds one encoded string, which the converter turns back into the
        // list.
        _tmpSectionIds = __converters.toStringList(_tmp)
        val _tmpCanAccess: Boolean
        val _tmp_1: Int
        // Booleans are stored as integers, and any nonzero value counts as true, so 1 gives true
        // and 0 gives false.
        _tmp_1 = _stmt.getLong(9).toInt()
        _tmpCanAccess = _tmp_1 != 0
        val _tmpCanCreateChildren: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(10).toInt()
        _tmpCanCreateChildren = _tmp_2 != 0
        val _tmpStatus: StatusEntity
        val _tmpValue: Value
        // Status is rebuilt from two flattened columns: the enum text and the encoded reasons
        // list.
        _tmpValue = __Value_stringToEnum(_stmt.getText(11))
        val _tmpReasons: List<ReasonEntity>
        val _tmp_3: String
        _tmp_3 = _stmt.getText(12)
        _tmpReasons = __converters.toReasonEntityList(_tmp_3)
        _tmpStatus = StatusEntity(_tmpValue,_tmpReasons)
        // Feeds is always built, even when both feed ids are null, so a loaded topic never has a
        // null FeedsEntity.
        val _tmpFeeds: FeedsEntity?
        val _tmpDescendingId: String?
        if (_stmt.isNull(13)) {
          _tmpDescendingId = null
        } else {
          _tmpDescendingId = _stmt.getText(13)
        }
        val _tmpAscendingId: String?
        if (_stmt.isNull(14)) {
          _tmpAscendingId = null
        } else {
          _tmpAscendingId = _stmt.getText(14)
        }
        _tmpFeeds = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
        // Custom action is null only when all five custom_action columns are null. If any one
        // holds a value, the full object is built from all five.
        val _tmpCustomAction: PostEntity.CustomActionEntity?
        if (_stmt.isNull(15) && _stmt.isNull(16) && _stmt.isNull(17) && _stmt.isNull(18) && _stmt.isNull(19)) {
          _tmpCustomAction = null
        } else {
          val _tmpTargetUrl: String?
          if (_stmt.isNull(15)) {
            _tmpTargetUrl = null
          } else {
            _tmpTargetUrl = _stmt.getText(15)
          }
          val _tmpCtaText: TranslatableTextEntity?
          val _tmpOriginal: ContentEntity?
          val _tmpOriginalText: String
          _tmpOriginalText = _stmt.getText(16)
          val _tmpOriginalLanguage: String
          _tmpOriginalLanguage = _stmt.getText(17)
          _tmpOriginal = ContentEntity(_tmpOriginalText,_tmpOriginalLanguage)
          // The translated content is left null only when both translated columns are null.
          val _tmpTranslated: ContentEntity?
          if (_stmt.isNull(18) && _stmt.isNull(19)) {
            _tmpTranslated = null
          } else {
            val _tmpTranslatedText: String
            _tmpTranslatedText = _stmt.getText(18)
            val _tmpTranslatedLanguage: String
            _tmpTranslatedLanguage = _stmt.getText(19)
            _tmpTranslated = ContentEntity(_tmpTranslatedText,_tmpTranslatedLanguage)
          }
          _tmpCtaText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
          _tmpCustomAction = CustomActionEntity(_tmpCtaText,_tmpTargetUrl)
        }
        val _item_1: TopicEntity
        _item_1 = TopicEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpName,_tmpDescription,_tmpFollowStatus,_tmpFeeds,_tmpSectionIds,_tmpCanAccess,_tmpCanCreateChildren,_tmpCustomAction)
        // Overwrites the entry under the key taken from the id column, so a later row with the
        // same id replaces an earlier one.
        _map[_tmpKey] = _item_1
      }
    } finally {
      // Closes the statement on every path, including the early return and an exception from an
      // enum conversion.
      _stmt.close()
    }
  }

  /**
   * Reports no type converters that must be supplied to the database builder; the converters
   * instance used here is created inside the class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
