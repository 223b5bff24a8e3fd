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

import com.dalnoren.sdk.data.local.database.OctopusDatabase.Converters
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity.ReasonEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CustomActionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity.Value
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity.FollowStatus
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity.ContentEntity

import javax.`annotation`.processing.Generated

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TopicDao_Impl(
  __db: RoomDatabase,
) : TopicDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  private val __upsertAdapterOfTopicEntity: EntityUpsertAdapter<TopicEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfTopicEntity = EntityUpsertAdapter<TopicEntity>(object : EntityInsertAdapter<TopicEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `topics` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`name`,`description`,`follow_status`,`sectionIds`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`post_feeds_descendingId`,`post_feeds_ascendingId`,`custom_action_targetUrl`,`custom_action_ctaText_original_text`,`custom_action_ctaText_original_language`,`custom_action_ctaText_translated_text`,`custom_action_ctaText_translated_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TopicEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        statement.bindText(6, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        statement.bindText(8, __FollowStatus_enumToString(entity.followStatus))
        statement.bindText(9, __converters.fromStringList(entity.sectionIds))
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmpStatus: StatusEntity = entity.status
        statement.bindText(12, __Value_enumToString(_tmpStatus.value))
        statement.bindText(13, __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
        if (_tmpDescendingId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDescendingId)
        }
        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
        if (_tmpAscendingId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAscendingId)
        }
        val _tmpCustomAction: CustomActionEntity? = entity.customAction
        if (_tmpCustomAction != null) {
          val _tmpTargetUrl: String? = _tmpCustomAction.targetUrl
          if (_tmpTargetUrl == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpTargetUrl)
          }
          val _tmpCtaText: TranslatableTextEntity = _tmpCustomAction.ctaText
          val _tmpOriginal: ContentEntity = _tmpCtaText.original
          statement.bindText(17, _tmpOriginal.text)
          statement.bindText(18, _tmpOriginal.language)
          val _tmpTranslated: ContentEntity? = _tmpCtaText.translated
          if (_tmpTranslated != null) {
            statement.bindText(19, _tmpTranslated.text)
            statement.bindText(20, _tmpTranslated.language)
          } else {
            statement.bindNull(19)
            statement.bindNull(20)
          }
        } else {
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<TopicEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `topics` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`name` = ?,`description` = ?,`follow_status` = ?,`sectionIds` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`post_feeds_descendingId` = ?,`post_feeds_ascendingId` = ?,`custom_action_targetUrl` = ?,`custom_action_ctaText_original_text` = ?,`custom_action_ctaText_original_language` = ?,`custom_action_ctaText_translated_text` = ?,`custom_action_ctaText_translated_language` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TopicEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        statement.bindText(6, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        statement.bindText(8, __FollowStatus_enumToString(entity.followStatus))
        statement.bindText(9, __converters.fromStringList(entity.sectionIds))
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmpStatus: StatusEntity = entity.status
        statement.bindText(12, __Value_enumToString(_tmpStatus.value))
        statement.bindText(13, __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
        if (_tmpDescendingId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDescendingId)
        }
        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
        if (_tmpAscendingId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAscendingId)
        }
        val _tmpCustomAction: CustomActionEntity? = entity.customAction
        if (_tmpCustomAction != null) {
          val _tmpTargetUrl: String? = _tmpCustomAction.targetUrl
          if (_tmpTargetUrl == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpTargetUrl)
          }
          val _tmpCtaText: TranslatableTextEntity = _tmpCustomAction.ctaText
          val _tmpOriginal: ContentEntity = _tmpCtaText.original
          statement.bindText(17, _tmpOriginal.text)
          statement.bindText(18, _tmpOriginal.language)
          val _tmpTranslated: ContentEntity? = _tmpCtaText.translated
          if (_tmpTranslated != null) {
            statement.bindText(19, _tmpTranslated.text)
            statement.bindText(20, _tmpTranslated.language)
          } else {
            statement.bindNull(19)
            statement.bindNull(20)
          }
        } else {
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
        }
        statement.bindText(21, entity.id)
      }
    })
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun replaceAllTopics(topics: List<TopicEntity>): Unit = performInTransactionSuspending(__db) {
    super@TopicDao_Impl.replaceAllTopics(topics)
  }

  public override suspend fun upsertTopics(topics: List<TopicEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTopicEntity.upsert(_connection, topics)
  }

  public override fun getAllTopics(): Flow<List<TopicEntity>> {
    val _sql: String = "SELECT * FROM topics"
    return createFlow(__db, false, arrayOf("topics")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfFollowStatus: Int = getColumnIndexOrThrow(_stmt, "follow_status")
        val _columnIndexOfSectionIds: Int = getColumnIndexOrThrow(_stmt, "sectionIds")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfDescendingId: Int = getColumnIndexOrThrow(_stmt, "post_feeds_descendingId")
        val _columnIndexOfAscendingId: Int = getColumnIndexOrThrow(_stmt, "post_feeds_ascendingId")
        val _columnIndexOfTargetUrl: Int = getColumnIndexOrThrow(_stmt, "custom_action_targetUrl")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
        val _columnIndexOfText_1: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
        val _columnIndexOfLanguage_1: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
        val _result: MutableList<TopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLocaleLanguage: String
          _tmpLocaleLanguage = _stmt.getText(_columnIndexOfLocaleLanguage)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpFollowStatus: TopicEntity.FollowStatus
          _tmpFollowStatus = __FollowStatus_stringToEnum(_stmt.getText(_columnIndexOfFollowStatus))
          val _tmpSectionIds: List<String>
          _tmpSectionIds = __converters.toStringList(_stmt.getText(_columnIndexOfSectionIds))
          val _tmpCanAccess: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCanAccess).toInt()
          _tmpCanAccess = _tmp != 0
          val _tmpCanCreateChildren: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
          _tmpCanCreateChildren = _tmp_1 != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfValue))
          val _tmpReasons: List<ReasonEntity>
          _tmpReasons = __converters.toReasonEntityList(_stmt.getText(_columnIndexOfReasons))
          _tmpStatus = StatusEntity(_tmpValue,_tmpReasons)
          val _tmpPostsFeeds: FeedsEntity
          val _tmpDescendingId: String?
          if (_stmt.isNull(_columnIndexOfDescendingId)) {
            _tmpDescendingId = null
          } else {
            _tmpDescendingId = _stmt.getText(_columnIndexOfDescendingId)
          }
          val _tmpAscendingId: String?
          if (_stmt.isNull(_columnIndexOfAscendingId)) {
            _tmpAscendingId = null
          } else {
            _tmpAscendingId = _stmt.getText(_columnIndexOfAscendingId)
          }
          _tmpPostsFeeds = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
          val _tmpCustomAction: CustomActionEntity?
          if (
              _stmt.isNull(_columnIndexOfTargetUrl) &&
              _stmt.isNull(_columnIndexOfText) &&
              _stmt.isNull(_columnIndexOfLanguage) &&
              _stmt.isNull(_columnIndexOfText_1) &&
              _stmt.isNull(_columnIndexOfLanguage_1)
          ) {
            _tmpCustomAction = null
          } else {
            val _tmpTargetUrl_1: String?
            if (_stmt.isNull(_columnIndexOfTargetUrl)) {
              _tmpTargetUrl_1 = null
            } else {
              _tmpTargetUrl_1 = _stmt.getText(_columnIndexOfTargetUrl)
            }
            val _tmpCtaText: TranslatableTextEntity
            val _tmpOriginal: ContentEntity
            val _tmpText: String
            _tmpText = _stmt.getText(_columnIndexOfText)
            val _tmpLanguage: String
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
            _tmpOriginal = ContentEntity(_tmpText,_tmpLanguage)
            val _tmpTranslated: ContentEntity?
            if (_stmt.isNull(_columnIndexOfText_1) && _stmt.isNull(_columnIndexOfLanguage_1)) {
              _tmpTranslated = null
            } else {
              val _tmpText_1: String
              _tmpText_1 = _stmt.getText(_columnIndexOfText_1)
              val _tmpLanguage_1: String
              _tmpLanguage_1 = _stmt.getText(_columnIndexOfLanguage_1)
              _tmpTranslated = ContentEntity(_tmpText_1,_tmpLanguage_1)
            }
            _tmpCtaText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
            _tmpCustomAction = CustomActionEntity(_tmpCtaText,_tmpTargetUrl_1)
          }
          _item = TopicEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpName,_tmpDescription,_tmpFollowStatus,_tmpPostsFeeds,_tmpSectionIds,_tmpCanAccess,_tmpCanCreateChildren,_tmpCustomAction)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllTopics(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM topics"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun resetUpdatedAt(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE topics SET updatedAt = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateFollowStatus(
    topicId: String,
    followStatus: FollowStatus,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE topics SET follow_status = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, __FollowStatus_enumToString(followStatus))
      _argIndex = 2
      _stmt.bindText(_argIndex, topicId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun __FollowStatus_enumToString(_value: FollowStatus): String = when (_value) {
    FollowStatus.NOT_FOLLOWED -> "NOT_FOLLOWED"
    FollowStatus.FOLLOWED -> "FOLLOWED"
    FollowStatus.FORCE_FOLLOWED -> "FORCE_FOLLOWED"
    FollowStatus.NOT_FOLLOWABLE -> "NOT_FOLLOWABLE"
  }

  private fun __Value_enumToString(_value: Value): String = when (_value) {
    Value.UNKNOWN -> "UNKNOWN"
    Value.PUBLISHED -> "PUBLISHED"
    Value.MODERATED -> "MODERATED"
  }

  private fun __FollowStatus_stringToEnum(_value: String): FollowStatus = when (_value) {
    "NOT_FOLLOWED" -> FollowStatus.NOT_FOLLOWED
    "NOT_FOLLOWABLE" -> FollowStatus.NOT_FOLLOWABLE
    "FORCE_FOLLOWED" -> FollowStatus.FORCE_FOLLOWED
    "FOLLOWED" -> FollowStatus.FOLLOWED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  private fun __Value_stringToEnum(_value: String): Value = when (_value) {
    "PUBLISHED" -> Value.PUBLISHED
    "UNKNOWN" -> Value.UNKNOWN
    "MODERATED" -> Value.MODERATED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
