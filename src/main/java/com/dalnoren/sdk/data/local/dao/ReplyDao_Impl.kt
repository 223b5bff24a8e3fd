/*
 * Stores and reads reply rows in the SQLite table `replies` through Room, and pairs each reply
 * with the `comments` row whose id equals its parentId. Writes go through two adapters built once
 * in init: a full-row upsert, and a partial update that touches only access flags, reaction counts
 * and the user's reaction. Reads run one query and step through it twice. The first pass collects
 * parent ids, the comments are fetched into a shared map, and the second pass builds the results.
 * Nested objects are flattened into prefixed columns, and a nullable nested object comes back as
 * null only when all of its columns are NULL.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.dalnoren.sdk.data.local.database.OctopusDatabase.Converters
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.ImageEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.ResourceEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.VideoEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity.ReasonEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity.CountersEntity
import com.dalnoren.sdk.data.local.entity.ReplyWithCommentEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity.ContentEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ReplyDao over a RoomDatabase. Every statement here is prepared, bound, stepped and
 * closed within the one connection lent by performSuspending or createFlow, so no statement
 * outlives the call that made it. The three adapters and the Converters instance are created once
 * per instance and reused by every call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ReplyDao_Impl(
  __db: RoomDatabase,
) : ReplyDao {
  /**
   * Database whose connections run every query in this class; it is assigned once in init from the
   * constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Upsert path: it runs the INSERT first, and when that insert fails on a uniqueness conflict,
   * the paired UPDATE ... WHERE id = ? rewrites the existing row with the same values instead.
   */
  private val __upsertAdapterOfReplyEntity: EntityUpsertAdapter<ReplyEntity>

  /**
   * Partial update used only by the counter methods. It leaves parentId, timestamps, status,
   * author, text and media columns as they are, so a counters refresh cannot overwrite edited
   * content.
   */
  private val __updateAdapterOfUpdateAsReplyEntity: EntityDeleteOrUpdateAdapter<CountersEntity.Update>

  /**
   * Turns lists, the media source and reaction data into the text stored in single columns and
   * back again; this one instance is shared by both upsert halves, the counter update and all
   * three row readers.
   */
  private val __converters: Converters = Converters()
  init {
    this.__db = __db
    // Insert half of the upsert: a plain INSERT with 33 placeholders, one per column. bind fills
    // them by position in the column order of the statement text, so adding or moving a column
    // means changing the text and every index below it, in both halves.
    this.__upsertAdapterOfReplyEntity = EntityUpsertAdapter<ReplyEntity>(object : EntityInsertAdapter<ReplyEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `replies` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`counters_reactions`,`reaction_unicode`,`reaction_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one ReplyEntity to positions 1 to 33. Nested objects are flattened, and when a
      // nullable nested object is absent, every one of its positions is bound to NULL. The readers
      // then see an all-NULL group and rebuild the object as null.
      protected override fun bind(statement: SQLiteStatement, entity: ReplyEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any nonzero
        // value back into true.
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: StatusEntity = entity.status
        // The status value is stored as its enum name, so MODERATED becomes the text "MODERATED".
        // The reason list becomes a single text column via the converter.
        statement.bindText(8, __Value_enumToString(_tmp_2.value))
        statement.bindText(9, __converters.fromReasonEntityList(_tmp_2.reasons))
        // The author occupies positions 10 to 18. When present, userId, nickname and tags are
        // always bound as text, so a stored author never has all nine columns NULL. That is what
        // lets the readers tell a present author from an absent one.
        val _tmpAuthor: MinimalProfileEntity? = entity.author
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          statement.bindText(13, __converters.fromProfileTagEntityList(_tmpAuthor.tags))
          val _tmpGamificationLevelIndex: Int? = _tmpAuthor.gamificationLevelIndex
          if (_tmpGamificationLevelIndex == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, _tmpGamificationLevelIndex.toLong())
          }
          val _tmpClientUserId: String? = _tmpAuthor.clientUserId
          if (_tmpClientUserId == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpClientUserId)
          }
          val _tmpDefaultAvatarBackgroundHex: String? = _tmpAuthor.defaultAvatarBackgroundHex
          if (_tmpDefaultAvatarBackgroundHex == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpDefaultAvatarBackgroundHex)
          }
          val _tmpDefaultAvatarInitialsHex: String? = _tmpAuthor.defaultAvatarInitialsHex
          if (_tmpDefaultAvatarInitialsHex == null) {
            statement.bindNull(17)
          } else {
            statement.bindText(17, _tmpDefaultAvatarInitialsHex)
          }
          val _tmpDefaultAvatarImageUrl: String? = _tmpAuthor.defaultAvatarImageUrl
          if (_tmpDefaultAvatarImageUrl == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpDefaultAvatarImageUrl)
          }
        } else {
          // No author: all nine author positions get NULL, which every reader maps back to author
          // = null.
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        // Original text and language are required and always bound at 19 and 20.
        val _tmpText: TranslatableTextEntity = entity.text
        val _tmpOriginal: ContentEntity = _tmpText.original
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        // The translation is optional. Both of its positions are filled together, or both are NULL
        // when it is absent.
        val _tmpTranslated: ContentEntity? = _tmpText.translated
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        // Media occupies positions 23 to 30: the image list as converted text at 23 and the video
        // fields at 24 to 30. With medias present but no video, 23 still holds the converted
        // images while 24 to 30 are NULL, so the reader yields medias with video = null.
        val _tmpMedias: MediasEntity? = entity.medias
        if (_tmpMedias != null) {
          statement.bindText(23, __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: VideoEntity? = _tmpMedias.video
          if (_tmpVideo != null) {
            // The converter may turn the source into null, which is then bound as NULL. Every
            // reader throws when the converter returns null for a stored video's source, so such a
            // row cannot be read back as a video.
            val _tmpSource: String? = __converters.fromMediaSource(_tmpVideo.source)
            if (_tmpSource == null) {
              statement.bindNull(24)
            } else {
              statement.bindText(24, _tmpSource)
            }
            val _tmpWidth: Int? = _tmpVideo.width
            if (_tmpWidth == null) {
              statement.bindNull(25)
            } else {
              statement.bindLong(25, _tmpWidth.toLong())
            }
            val _tmpHeight: Int? = _tmpVideo.height
            if (_tmpHeight == null) {
              statement.bindNull(26)
            } else {
              statement.bindLong(26, _tmpHeight.toLong())
            }
            val _tmpSize: Long? = _tmpVideo.size
            if (_tmpSize == null) {
              statement.bindNull(27)
            } else {
              statement.bindLong(27, _tmpSize)
            }
            // The video id is required and always bound as text whenever a video is present.
            statement.bindText(28, _tmpVideo.id)
            val _tmpThumbnailUrl: String? = _tmpVideo.thumbnailUrl
            if (_tmpThumbnailUrl == null) {
              statement.bindNull(29)
            } else {
              statement.bindText(29, _tmpThumbnailUrl)
            }
            val _tmpDuration: Long? = _tmpVideo.duration
            if (_tmpDuration == null) {
              statement.bindNull(30)
            } else {
              statement.bindLong(30, _tmpDuration)
            }
          } else {
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
            statement.bindNull(30)
          }
        } else {
          // No medias: all eight media positions are NULL, including the images column, so the
          // reader returns medias = null rather than an empty image list.
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
        // Reaction counts are always stored as converted text at 31.
        val _tmpCounters: CountersEntity = entity.counters
        statement.bindText(31, __converters.fromReactionsEntityList(_tmpCounters.reactions))
        // The user's own reaction uses 32 and 33. Both are NULL when it is absent, which the
        // reader maps back to userReaction = null.
        val _tmpUserReaction: ReactionEntity? = entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(32, _tmpUserReaction.unicode)
          statement.bindText(33, _tmpUserReaction.id)
        } else {
          statement.bindNull(32)
          statement.bindNull(33)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ReplyEntity>() {
      // Update half of the upsert, run only after the insert conflicts. It takes the same 33
      // values in the same order, plus the id again at 34 for the WHERE clause. id is set to its
      // own value, so the key does not change.
      protected override fun createQuery(): String =
          "UPDATE `replies` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`author_userId` = ?,`author_nickname` = ?,`author_pictureUrl` = ?,`author_tags` = ?,`author_gamificationLevelIndex` = ?,`author_clientUserId` = ?,`author_defaultAvatarBackgroundHex` = ?,`author_defaultAvatarInitialsHex` = ?,`author_defaultAvatarImageUrl` = ?,`text_original_text` = ?,`text_original_language` = ?,`text_translated_text` = ?,`text_translated_language` = ?,`medias_images` = ?,`medias_video_source` = ?,`medias_video_width` = ?,`medias_video_height` = ?,`medias_video_size` = ?,`medias_video_id` = ?,`medias_video_thumbnailUrl` = ?,`medias_video_duration` = ?,`counters_reactions` = ?,`reaction_unicode` = ?,`reaction_id` = ? WHERE `id` = ?"

      // Same binding as the insert half. Keep the two in step, or an upserted reply would be
      // stored differently depending on whether its row already existed.
      protected override fun bind(statement: SQLiteStatement, entity: ReplyEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: StatusEntity = entity.status
        statement.bindText(8, __Value_enumToString(_tmp_2.value))
        statement.bindText(9, __converters.fromReasonEntityList(_tmp_2.reasons))
        val _tmpAuthor: MinimalProfileEntity? = entity.author
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          statement.bindText(13, __converters.fromProfileTagEntityList(_tmpAuthor.tags))
          val _tmpGamificationLevelIndex: Int? = _tmpAuthor.gamificationLevelIndex
          if (_tmpGamificationLevelIndex == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, _tmpGamificationLevelIndex.toLong())
          }
          val _tmpClientUserId: String? = _tmpAuthor.clientUserId
          if (_tmpClientUserId == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpClientUserId)
          }
          val _tmpDefaultAvatarBackgroundHex: String? = _tmpAuthor.defaultAvatarBackgroundHex
          if (_tmpDefaultAvatarBackgroundHex == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpDefaultAvatarBackgroundHex)
          }
          val _tmpDefaultAvatarInitialsHex: String? = _tmpAuthor.defaultAvatarInitialsHex
          if (_tmpDefaultAvatarInitialsHex == null) {
            statement.bindNull(17)
          } else {
            statement.bindText(17, _tmpDefaultAvatarInitialsHex)
          }
          val _tmpDefaultAvatarImageUrl: String? = _tmpAuthor.defaultAvatarImageUrl
          if (_tmpDefaultAvatarImageUrl == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpDefaultAvatarImageUrl)
          }
        } else {
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        val _tmpText: TranslatableTextEntity = entity.text
        val _tmpOriginal: ContentEntity = _tmpText.original
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        val _tmpTranslated: ContentEntity? = _tmpText.translated
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        val _tmpMedias: MediasEntity? = entity.medias
        if (_tmpMedias != null) {
          statement.bindText(23, __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: VideoEntity? = _tmpMedias.video
          if (_tmpVideo != null) {
            val _tmpSource: String? = __converters.fromMediaSource(_tmpVideo.source)
            if (_tmpSource == null) {
              statement.bindNull(24)
            } else {
              statement.bindText(24, _tmpSource)
            }
            val _tmpWidth: Int? = _tmpVideo.width
            if (_tmpWidth == null) {
              statement.bindNull(25)
            } else {
              statement.bindLong(25, _tmpWidth.toLong())
            }
            val _tmpHeight: Int? = _tmpVideo.height
            if (_tmpHeight == null) {
              statement.bindNull(26)
            } else {
              statement.bindLong(26, _tmpHeight.toLong())
            }
            val _tmpSize: Long? = _tmpVideo.size
            if (_tmpSize == null) {
              statement.bindNull(27)
            } else {
              statement.bindLong(27, _tmpSize)
            }
            statement.bindText(28, _tmpVideo.id)
            val _tmpThumbnailUrl: String? = _tmpVideo.thumbnailUrl
            if (_tmpThumbnailUrl == null) {
              statement.bindNull(29)
            } else {
              statement.bindText(29, _tmpThumbnailUrl)
            }
            val _tmpDuration: Long? = _tmpVideo.duration
            if (_tmpDuration == null) {
              statement.bindNull(30)
            } else {
              statement.bindLong(30, _tmpDuration)
            }
          } else {
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
            statement.bindNull(30)
          }
        } else {
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
        val _tmpCounters: CountersEntity = entity.counters
        statement.bindText(31, __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: ReactionEntity? = entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(32, _tmpUserReaction.unicode)
          statement.bindText(33, _tmpUserReaction.id)
        } else {
          statement.bindNull(32)
          statement.bindNull(33)
        }
        // Position 34 feeds WHERE `id` = ?. If it were left unbound, SQLite would treat it as
        // NULL, and the update would match no row.
        statement.bindText(34, entity.id)
      }
    })
    // Counter update. UPDATE OR ABORT undoes this statement and raises an error on a constraint
    // violation. It never inserts: if no row has the given id, nothing changes.
    this.__updateAdapterOfUpdateAsReplyEntity = object : EntityDeleteOrUpdateAdapter<CountersEntity.Update>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `replies` SET `id` = ?,`canAccess` = ?,`canCreateChildren` = ?,`counters_reactions` = ?,`reaction_unicode` = ?,`reaction_id` = ? WHERE `id` = ?"

      // Binds id at 1 and again at 7 for WHERE, the flags at 2 and 3, converted reactions at 4,
      // and the user's reaction at 5 and 6. Both reaction positions are NULL when it is absent,
      // which clears any reaction stored earlier.
      protected override fun bind(statement: SQLiteStatement, entity: CountersEntity.Update) {
        statement.bindText(1, entity.id)
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmpCounters: CountersEntity = entity.counters
        statement.bindText(4, __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: ReactionEntity? = entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(5, _tmpUserReaction.unicode)
          statement.bindText(6, _tmpUserReaction.id)
        } else {
          statement.bindNull(5)
          statement.bindNull(6)
        }
        statement.bindText(7, entity.id)
      }
    }
  }

  /**
   * Writes one counters update inside a write transaction (not read-only, in a transaction). The
   * changed-row count from the adapter is dropped, so a missing row is silent.
   */
  public override suspend fun updateReplyCounters(counters: CountersEntity.Update): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUpdateAsReplyEntity.handle(_connection, counters)
  }

  /**
   * Applies each update in list order within one transaction. If any statement throws, the
   * transaction rolls back and none of the updates remain. An empty list runs no statements.
   */
  public override suspend fun updateRepliesCounters(counters: List<CountersEntity.Update>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUpdateAsReplyEntity.handleMultiple(_connection, counters)
  }

  /**
   * Inserts or rewrites one reply in a write transaction, using the insert-then-update path of the
   * upsert adapter.
   */
  public override suspend fun upsertReply(reply: ReplyEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfReplyEntity.upsert(_connection, reply)
  }

  /**
   * Upserts every reply in one transaction. Entries are handled one after another, so when the
   * list holds two entries with the same id, the first is inserted, the second conflicts and
   * updates it, and the last one wins.
   */
  public override suspend fun upsertReplies(replies: List<ReplyEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfReplyEntity.upsert(_connection, replies)
  }

  /**
   * Observes the replies whose id is in ids, each paired with its parent comment. The flow reruns
   * the query whenever Room reports a change to comments or replies, so an edit to a parent
   * comment also emits a new list.
   */
  public override fun getRepliesByIds(ids: List<String>): Flow<List<ReplyWithCommentEntity>> {
    // Builds one placeholder per id, so three ids give "IN (?,?,?)". With an empty list SQLite
    // accepts "IN ()", matches no row, and the flow emits an empty list.
    val _sql: String = buildString {
      append("SELECT * FROM replies WHERE id IN (")
      val _inputSize: Int = ids.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    // The true argument runs each query in a transaction, so both passes over the replies and the
    // comment fetch see the same data.
    return createFlow(__db, true, arrayOf<String>("comments", "replies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a conversion throws
      // partway through.
      try {
        // Binding positions start at 1 and follow the order of ids. A duplicate id is bound twice,
        // but each matching row is still returned once.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Column positions are looked up by name because SELECT * fixes no order here. A missing
        // column throws at once, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        val _columnIndexOfAuthorGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt,
            "author_gamificationLevelIndex")
        val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
        val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
        val _columnIndexOfAuthorDefaultAvatarImageUrl: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
        val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfTextOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "text_original_language")
        val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
        val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt,
            "text_translated_language")
        val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
        val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
        val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfMediasVideoThumbnailUrl: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_thumbnailUrl")
        val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_duration")
        val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfUserReactionUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
        val _columnIndexOfUserReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
        // Parent ids are collected as keys with null values. ArrayMap keeps each key once, so ten
        // replies under one comment lead to a single comment lookup.
        val _collectionParentComment: ArrayMap<String, CommentEntity?> = ArrayMap()
        // The first pass reads only parentId from each row.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfParentId)
          _collectionParentComment.put(_key, null)
        }
        // reset rewinds the statement to before the first row but keeps the bound ids, so the
        // second loop walks the same rows again.
        _stmt.reset()
        // Fills the map values with the matching comments, using the same connection; keys with no
        // comment row keep null.
        __fetchRelationshipcommentsAscomDalnorenSdkDataLocalEntityCommentEntity(_connection, _collectionParentComment)
        val _result: MutableList<ReplyWithCommentEntity> = mutableListOf()
        // The second pass builds one ReplyWithCommentEntity per row, in the order SQLite returns
        // them. The SQL has no ORDER BY, so that order need not match the order of ids.
        while (_stmt.step()) {
          val _item_1: ReplyWithCommentEntity
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLocaleLanguage: String
          _tmpLocaleLanguage = _stmt.getText(_columnIndexOfLocaleLanguage)
          val _tmpCanAccess: Boolean
          val _tmp_1: Int
          // Read as a long and narrowed to Int before the nonzero test, so a stored 1 gives true
          // and 0 gives false.
          _tmp_1 = _stmt.getLong(_columnIndexOfCanAccess).toInt()
          _tmpCanAccess = _tmp_1 != 0
          val _tmpCanCreateChildren: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
          _tmpCanCreateChildren = _tmp_2 != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfStatusValue)
          // Status text that is not one of the three names throws IllegalArgumentException here.
          // That ends the query and reaches the flow's collector as an error.
          _tmpValue = __Value_stringToEnum(_tmp_3)
          val _tmpReasons: List<ReasonEntity>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfStatusReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_4)
          _tmpStatus = StatusEntity(_tmpValue, _tmpReasons)
          // The author is null only when all nine author columns are NULL. If any one of them
          // holds a value, userId, nickname and tags are read as non-null text and the nullable
          // fields are read one by one.
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfAuthorUserId) && _stmt.isNull(_columnIndexOfAuthorNickname)
              && _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
              _stmt.isNull(_columnIndexOfAuthorTags)
              && _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfAuthorClientUserId)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfAuthorUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfAuthorNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfAuthorPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_5: String
            // The tag list always comes from the converter whenever an author exists; the author
            // columns have no separate empty case.
            _tmp_5 = _stmt.getText(_columnIndexOfAuthorTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_5)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex =
                  _stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfAuthorClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfAuthorClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfAuthorDefaultAvatarImageUrl)
            }
            _tmpAuthor =
                MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmpTags,_tmpGamificationLevelIndex,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
          }
          // The original text and language are always read; the translation is optional.
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfTextOriginalText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfTextOriginalLanguage)
          _tmpOriginal = ContentEntity(_tmpText_1,_tmpLanguage)
          // The translation is null only when both translated columns are NULL. If only one of
          // them holds a value, both are still read as text.
          val _tmpTranslated: ContentEntity?
          if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfTextTranslatedText)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
            _tmpTranslated = ContentEntity(_tmpText_2,_tmpLanguage_1)
          }
          _tmpText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
          // medias becomes null only when all eight media columns are NULL. An empty image list
          // stored as text still yields a medias object.
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfMediasImages) && _stmt.isNull(_columnIndexOfMediasVideoSource)
              && _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight)
              && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId)
              && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<ImageEntity>
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfMediasImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_6)
            // The video is null only when its seven columns are NULL, checked apart from the
            // images column. A reply with images but no video therefore keeps its images.
            val _tmpVideo: VideoEntity?
            if (_stmt.isNull(_columnIndexOfMediasVideoSource) && _stmt.isNull(_columnIndexOfMediasVideoWidth)
                && _stmt.isNull(_columnIndexOfMediasVideoHeight)
                && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                _stmt.isNull(_columnIndexOfMediasVideoId)
                && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)
                && _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: ResourceEntity
              val _tmp_7: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _stmt.getText(_columnIndexOfMediasVideoSource)
              }
              // The source text, or null, goes through the converter. A null result cannot build a
              // VideoEntity, so error() throws IllegalStateException and fails the whole query.
              val _tmp_8: ResourceEntity? = __converters.toMediaSource(_tmp_7)
              if (_tmp_8 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_8
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoWidth)) {
                _tmpWidth = null
              } else {
                // Width and height are stored as integers and narrowed to Int, while size and
                // duration stay Long.
                _tmpWidth = _stmt.getLong(_columnIndexOfMediasVideoWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfMediasVideoHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfMediasVideoSize)
              }
              val _tmpId: String
              // The video id is read as required text once the video group is known to be present.
              _tmpId = _stmt.getText(_columnIndexOfMediasVideoId)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfMediasVideoThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfMediasVideoDuration)
              }
              _tmpVideo =
                  VideoEntity(_tmpSource,_tmpWidth,_tmpHeight,_tmpSize,_tmpId,_tmpThumbnailUrl,_tmpDuration)
            }
            _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
          }
          val _tmpCounters: CountersEntity
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_9: String
          // Reaction counts are always converted back from the text column; there is no null case
          // for counters.
          _tmp_9 = _stmt.getText(_columnIndexOfCountersReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_9)
          _tmpCounters = CountersEntity(_tmpReactions)
          // The user's reaction is null only when both reaction columns are NULL.
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUserReactionUnicode) &&
              _stmt.isNull(_columnIndexOfUserReactionId)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUserReactionUnicode)
            val _tmpId_1: String
            _tmpId_1 = _stmt.getText(_columnIndexOfUserReactionId)
            _tmpUserReaction = ReactionEntity(_tmpUnicode,_tmpId_1)
          }
          val _tmpParent: CommentEntity?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          // The parent is taken from the map filled before this pass. It is null when no comment
          // has this parentId.
          _tmpParent = _collectionParentComment.get(_tmpKey_1)
          // The constructor argument order differs from the column order: status, author, text,
          // medias, counters and the user reaction come before canAccess and canCreateChildren.
          _item_1 = ReplyWithCommentEntity(ReplyEntity(_tmp,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText,_tmpMedias,_tmpCounters,_tmpUserReaction,_tmpCanAccess,_tmpCanCreateChildren),_tmpParent)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes a single reply by id together with its parent comment. It emits null when no row
   * matches and emits again on any change to comments or replies.
   */
  public override fun getReply(id: String): Flow<ReplyWithCommentEntity?> {
    val _sql: String = "SELECT * FROM replies WHERE id = ?"
    return createFlow(__db, true, arrayOf<String>("comments", "replies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        val _columnIndexOfAuthorGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt,
            "author_gamificationLevelIndex")
        val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
        val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
        val _columnIndexOfAuthorDefaultAvatarImageUrl: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
        val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfTextOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "text_original_language")
        val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
        val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt,
            "text_translated_language")
        val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
        val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
        val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfMediasVideoThumbnailUrl: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_thumbnailUrl")
        val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_duration")
        val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfUserReactionUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
        val _columnIndexOfUserReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
        // Same two-pass scheme as getRepliesByIds. The first pass collects the parent ids of every
        // matching row, but only the first row becomes the result.
        val _collectionParentComment: ArrayMap<String, CommentEntity?> = ArrayMap()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfParentId)
          _collectionParentComment.put(_key, null)
        }
        // After reset, the next step moves to the first row again, and only that row is read.
        _stmt.reset()
        __fetchRelationshipcommentsAscomDalnorenSdkDataLocalEntityCommentEntity(_connection, _collectionParentComment)
        val _result: ReplyWithCommentEntity?
        if (_stmt.step()) {
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLocaleLanguage: String
          _tmpLocaleLanguage = _stmt.getText(_columnIndexOfLocaleLanguage)
          val _tmpCanAccess: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCanAccess).toInt()
          _tmpCanAccess = _tmp_1 != 0
          val _tmpCanCreateChildren: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
          _tmpCanCreateChildren = _tmp_2 != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfStatusValue)
          _tmpValue = __Value_stringToEnum(_tmp_3)
          val _tmpReasons: List<ReasonEntity>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfStatusReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_4)
          _tmpStatus = StatusEntity(_tmpValue, _tmpReasons)
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfAuthorUserId) && _stmt.isNull(_columnIndexOfAuthorNickname)
              && _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
              _stmt.isNull(_columnIndexOfAuthorTags)
              && _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfAuthorClientUserId)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfAuthorUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfAuthorNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfAuthorPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_5: String
            _tmp_5 = _stmt.getText(_columnIndexOfAuthorTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_5)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex =
                  _stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfAuthorClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfAuthorClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfAuthorDefaultAvatarImageUrl)
            }
            _tmpAuthor =
                MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmpTags,_tmpGamificationLevelIndex,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
          }
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfTextOriginalText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfTextOriginalLanguage)
          _tmpOriginal = ContentEntity(_tmpText_1,_tmpLanguage)
          val _tmpTranslated: ContentEntity?
          if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfTextTranslatedText)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
            _tmpTranslated = ContentEntity(_tmpText_2,_tmpLanguage_1)
          }
          _tmpText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfMediasImages) && _stmt.isNull(_columnIndexOfMediasVideoSource)
              && _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight)
              && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId)
              && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<ImageEntity>
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfMediasImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_6)
            val _tmpVideo: VideoEntity?
            if (_stmt.isNull(_columnIndexOfMediasVideoSource) && _stmt.isNull(_columnIndexOfMediasVideoWidth)
                && _stmt.isNull(_columnIndexOfMediasVideoHeight)
                && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                _stmt.isNull(_columnIndexOfMediasVideoId)
                && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)
                && _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: ResourceEntity
              val _tmp_7: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _stmt.getText(_columnIndexOfMediasVideoSource)
              }
              val _tmp_8: ResourceEntity? = __converters.toMediaSource(_tmp_7)
              if (_tmp_8 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_8
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoWidth)) {
                _tmpWidth = null
              } else {
                _tmpWidth = _stmt.getLong(_columnIndexOfMediasVideoWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfMediasVideoHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfMediasVideoSize)
              }
              val _tmpId: String
              _tmpId = _stmt.getText(_columnIndexOfMediasVideoId)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfMediasVideoThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfMediasVideoDuration)
              }
              _tmpVideo =
                  VideoEntity(_tmpSource,_tmpWidth,_tmpHeight,_tmpSize,_tmpId,_tmpThumbnailUrl,_tmpDuration)
            }
            _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
          }
          val _tmpCounters: CountersEntity
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfCountersReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_9)
          _tmpCounters = CountersEntity(_tmpReactions)
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUserReactionUnicode) &&
              _stmt.isNull(_columnIndexOfUserReactionId)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUserReactionUnicode)
            val _tmpId_1: String
            _tmpId_1 = _stmt.getText(_columnIndexOfUserReactionId)
            _tmpUserReaction = ReactionEntity(_tmpUnicode,_tmpId_1)
          }
          val _tmpParent: CommentEntity?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          _tmpParent = _collectionParentComment.get(_tmpKey_1)
          _result = ReplyWithCommentEntity(ReplyEntity(_tmp,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText,_tmpMedias,_tmpCounters,_tmpUserReaction,_tmpCanAccess,_tmpCanCreateChildren),_tmpParent)
        } else {
          // No row for this id gives null rather than an error.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every reply id in the order SQLite yields them. The read is read-only, runs outside a
   * transaction and tracks no changes, so it is a one-off snapshot.
   */
  public override suspend fun getAllReplyIds(): List<String> {
    val _sql: String = "SELECT id FROM replies"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Index 0 is the single selected column, id.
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
   * Deletes the row with this id inside a write transaction. Nothing is returned, and a missing id
   * is not an error.
   */
  public override suspend fun deleteReply(id: String) {
    val _sql: String = "DELETE FROM replies WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every reply whose id is not in ids and returns how many rows were removed. With an
   * empty list, SQLite treats NOT IN () as true for every row, so all replies are deleted.
   */
  public override suspend fun deleteRepliesNotIn(ids: List<String>): Int {
    val _sql: String = buildString {
      append("DELETE FROM replies WHERE id NOT IN (")
      val _inputSize: Int = ids.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Reads the number of rows changed by the most recent statement on this connection, which
        // is the DELETE just stepped. With 10 replies and 3 kept ids that all exist, it returns 7.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the listed replies and returns how many rows went. Ids with no row add nothing, and an
   * empty list deletes none and returns 0.
   */
  public override suspend fun deleteRepliesIn(ids: List<String>): Int {
    val _sql: String = buildString {
      append("DELETE FROM replies WHERE id IN (")
      val _inputSize: Int = ids.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // This count is taken inside the same transaction and on the same connection, so no other
        // write can change it between the step and the read.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets updatedAt to 0 on every reply in one statement inside a write transaction. The statement
   * has no WHERE clause, so every row is affected.
   */
  public override suspend fun resetUpdatedAt(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE replies SET updatedAt = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Maps each status value to its stored name. The when lists all three constants, so a new
   * constant stops compilation until a branch is added here and in the reverse mapping.
   */
  private fun __Value_enumToString(_value: StatusEntity.Value): String = when (_value) {
    StatusEntity.Value.PUBLISHED -> "PUBLISHED"
    StatusEntity.Value.MODERATED -> "MODERATED"
    StatusEntity.Value.UNKNOWN -> "UNKNOWN"
  }

  /**
   * Reverse of the mapping above. Matching is exact and case-sensitive, so the text "published"
   * throws IllegalArgumentException.
   */
  private fun __Value_stringToEnum(_value: String): StatusEntity.Value = when (_value) {
    "PUBLISHED" -> StatusEntity.Value.PUBLISHED
    "MODERATED" -> StatusEntity.Value.MODERATED
    "UNKNOWN" -> StatusEntity.Value.UNKNOWN
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Fills the values of _map with the comments whose id equals a key, reading on the connection it
   * is given. Callers create the keys first, with null values, and keys with no comment row keep
   * null. Both reply readers call it between their two passes.
   */
  private
      fun __fetchRelationshipcommentsAscomDalnorenSdkDataLocalEntityCommentEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, CommentEntity?>) {
    val _keySet: Set<String> = _map.keys
    // No keys means nothing to look up, so it returns before building an empty IN list.
    if (_keySet.isEmpty()) {
      return
    }
    // With more than 999 keys, recursiveFetchArrayMap splits the map into batches of at most 999,
    // runs this method on each batch, and copies the results back. Each query therefore stays
    // within 999 bound parameters: 2500 keys run as batches of 999, 999 and 502.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipcommentsAscomDalnorenSdkDataLocalEntityCommentEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _sql: String = buildString {
      // The column list is explicit, 36 columns in all, so the positions below are fixed.
      // Reordering this list means changing every index from 0 to 35.
      append("SELECT `id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`replies_feeds_descendingId`,`replies_feeds_ascendingId`,`counters_replyCount`,`counters_reactions`,`user_reaction_unicode`,`user_reaction_id` FROM `comments` WHERE `id` IN (")
      val _inputSize: Int = _keySet.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // Binds each key at positions starting from 1, in the map's key iteration order.
    var _argIndex: Int = 1
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Position of id in the result, used as the lookup key. If the column cannot be found,
      // nothing is filled in.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions follow the SELECT list order above, from id at 0 to user_reaction_id at
      // 35. They are not looked up by name.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfParentId: Int = 1
      val _columnIndexOfCreatedAt: Int = 2
      val _columnIndexOfUpdatedAt: Int = 3
      val _columnIndexOfLocaleLanguage: Int = 4
      val _columnIndexOfCanAccess: Int = 5
      val _columnIndexOfCanCreateChildren: Int = 6
      val _columnIndexOfStatusValue: Int = 7
      val _columnIndexOfStatusReasons: Int = 8
      val _columnIndexOfAuthorUserId: Int = 9
      val _columnIndexOfAuthorNickname: Int = 10
      val _columnIndexOfAuthorPictureUrl: Int = 11
      val _columnIndexOfAuthorTags: Int = 12
      val _columnIndexOfAuthorGamificationLevelIndex: Int = 13
      val _columnIndexOfAuthorClientUserId: Int = 14
      val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int = 15
      val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int = 16
      val _columnIndexOfAuthorDefaultAvatarImageUrl: Int = 17
      val _columnIndexOfTextOriginalText: Int = 18
      val _columnIndexOfTextOriginalLanguage: Int = 19
      val _columnIndexOfTextTranslatedText: Int = 20
      val _columnIndexOfTextTranslatedLanguage: Int = 21
      val _columnIndexOfMediasImages: Int = 22
      val _columnIndexOfMediasVideoSource: Int = 23
      val _columnIndexOfMediasVideoWidth: Int = 24
      val _columnIndexOfMediasVideoHeight: Int = 25
      val _columnIndexOfMediasVideoSize: Int = 26
      val _columnIndexOfMediasVideoId: Int = 27
      val _columnIndexOfMediasVideoThumbnailUrl: Int = 28
      val _columnIndexOfMediasVideoDuration: Int = 29
      val _columnIndexOfRepliesFeedsDescendingId: Int = 30
      val _columnIndexOfRepliesFeedsAscendingId: Int = 31
      val _columnIndexOfCountersReplyCount: Int = 32
      val _columnIndexOfCountersReactions: Int = 33
      val _columnIndexOfUserReactionUnicode: Int = 34
      val _columnIndexOfUserReactionId: Int = 35
      // Each comment row is stored under its own id. A row whose id is not a key is skipped.
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: CommentEntity?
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
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStatusValue)
          // Comments use the same status names. Unknown text throws here and aborts the reply
          // query that asked for the parent.
          _tmpValue = __Value_stringToEnum(_tmp_2)
          val _tmpReasons: List<ReasonEntity>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfStatusReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_3)
          _tmpStatus = StatusEntity(_tmpValue, _tmpReasons)
          // Same all-NULL rule as for replies: the author is null only when all nine author
          // columns are NULL.
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfAuthorUserId) && _stmt.isNull(_columnIndexOfAuthorNickname)
              && _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
              _stmt.isNull(_columnIndexOfAuthorTags)
              && _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfAuthorClientUserId)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)
              && _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfAuthorUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfAuthorNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfAuthorPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_4: String
            _tmp_4 = _stmt.getText(_columnIndexOfAuthorTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_4)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex =
                  _stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfAuthorClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfAuthorClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfAuthorDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfAuthorDefaultAvatarImageUrl)
            }
            _tmpAuthor =
                MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmpTags,_tmpGamificationLevelIndex,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
          }
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfTextOriginalText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfTextOriginalLanguage)
          _tmpOriginal = ContentEntity(_tmpText_1,_tmpLanguage)
          val _tmpTranslated: ContentEntity?
          if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfTextTranslatedText)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
            _tmpTranslated = ContentEntity(_tmpText_2,_tmpLanguage_1)
          }
          _tmpText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
          // Same media rules as for replies, including the throw when the converter yields a null
          // source for a stored video.
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfMediasImages) && _stmt.isNull(_columnIndexOfMediasVideoSource)
              && _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight)
              && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId)
              && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<ImageEntity>
            val _tmp_5: String
            _tmp_5 = _stmt.getText(_columnIndexOfMediasImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_5)
            val _tmpVideo: VideoEntity?
            if (_stmt.isNull(_columnIndexOfMediasVideoSource) && _stmt.isNull(_columnIndexOfMediasVideoWidth)
                && _stmt.isNull(_columnIndexOfMediasVideoHeight)
                && _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                _stmt.isNull(_columnIndexOfMediasVideoId)
                && _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)
                && _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: ResourceEntity
              val _tmp_6: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                _tmp_6 = null
              } else {
                _tmp_6 = _stmt.getText(_columnIndexOfMediasVideoSource)
              }
              val _tmp_7: ResourceEntity? = __converters.toMediaSource(_tmp_6)
              if (_tmp_7 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_7
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoWidth)) {
                _tmpWidth = null
              } else {
                _tmpWidth = _stmt.getLong(_columnIndexOfMediasVideoWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfMediasVideoHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfMediasVideoSize)
              }
              val _tmpId: String
              _tmpId = _stmt.getText(_columnIndexOfMediasVideoId)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfMediasVideoThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfMediasVideoDuration)
              }
              _tmpVideo =
                  VideoEntity(_tmpSource,_tmpWidth,_tmpHeight,_tmpSize,_tmpId,_tmpThumbnailUrl,_tmpDuration)
            }
            _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
          }
          // The two reply-feed ids are both nullable. The FeedsEntity is always built, even when
          // both are null.
          val _tmpReplies: FeedsEntity
          val _tmpDescendingId: String?
          if (_stmt.isNull(_columnIndexOfRepliesFeedsDescendingId)) {
            _tmpDescendingId = null
          } else {
            _tmpDescendingId = _stmt.getText(_columnIndexOfRepliesFeedsDescendingId)
          }
          val _tmpAscendingId: String?
          if (_stmt.isNull(_columnIndexOfRepliesFeedsAscendingId)) {
            _tmpAscendingId = null
          } else {
            _tmpAscendingId = _stmt.getText(_columnIndexOfRepliesFeedsAscendingId)
          }
          _tmpReplies = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
          // Comment counters carry a reply count besides the reactions, unlike reply counters. The
          // count is stored as an integer and narrowed to Int.
          val _tmpCounters: CommentEntity.CountersEntity
          val _tmpReplyCount: Int
          _tmpReplyCount = _stmt.getLong(_columnIndexOfCountersReplyCount).toInt()
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfCountersReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_8)
          _tmpCounters = CommentEntity.CountersEntity(_tmpReplyCount,_tmpReactions)
          // Comments keep the user's reaction in user_reaction_unicode and user_reaction_id, while
          // replies use reaction_unicode and reaction_id. It is null only when both are NULL.
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUserReactionUnicode) &&
              _stmt.isNull(_columnIndexOfUserReactionId)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUserReactionUnicode)
            val _tmpId_1: String
            _tmpId_1 = _stmt.getText(_columnIndexOfUserReactionId)
            _tmpUserReaction = ReactionEntity(_tmpUnicode,_tmpId_1)
          }
          _item_1 = CommentEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText,_tmpMedias,_tmpReplies,_tmpCounters,_tmpUserReaction,_tmpCanAccess,_tmpCanCreateChildren)
          // Replaces the null placeholder for this key. Every reply with this parentId then
          // receives the same CommentEntity instance.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // Closes the statement whether the loop ends normally or a conversion throws.
      _stmt.close()
    }
  }

  /**
   * Lists no converter classes for Room to supply from outside; this class creates its own
   * Converters instance.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
