/*
 * Stores comments and replies in the local SQLite database and reads them back through the Room
 * runtime, as the implementation of CommentDao. Writes go through adapters built once in init. Two
 * partial-update adapters rewrite only the access flags, counters and user reaction columns. Two
 * upsert adapters write a full row, trying an insert first and falling back to an update when the
 * key already exists. Reads are either one-shot suspending queries or Flows that re-run when the
 * posts or comments tables change; the Flow queries gather each comment's parentId, load those
 * posts in one batched query, then pair each comment with its post. Every nested object is
 * flattened into prefixed columns: a nullable group is written as all-NULL columns and read back
 * as null only when every column of the group is NULL.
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
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds one database handle, one converter instance and four write adapters, all fixed at
 * construction. Every public method either borrows a connection through performSuspending,
 * performInTransactionSuspending or createFlow, or reuses one of the adapters on that connection.
 * No connection or statement outlives a single call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CommentDao_Impl(
  __db: RoomDatabase,
) : CommentDao {
  /**
   * The only database every query, update and delete here runs against. It is assigned once in
   * init and never replaced, so all Flows and suspending calls from one instance share its
   * connection pool and its table-change tracking.
   */
  private val __db: RoomDatabase

  /**
   * A single converter shared by all bind and read code in this class. It turns lists (moderation
   * reasons, profile tags, images, reactions, poll answers and results) and the video source to
   * and from single text columns. Because it is built here directly, getRequiredConverters can
   * return an empty list.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  /**
   * Partial update for a comment: only the flags, the reply count, the reaction counts and the
   * user's own reaction are rewritten, and all other comment columns keep their stored values.
   */
  private val __updateAdapterOfUpdateAsCommentEntity:
      EntityDeleteOrUpdateAdapter<CommentEntity.CountersEntity.Update>

  /**
   * Partial update for a reply, mirroring the comment one but without a reply count, since the
   * replies table has no such column.
   */
  private val __updateAdapterOfUpdateAsReplyEntity:
      EntityDeleteOrUpdateAdapter<ReplyEntity.CountersEntity.Update>

  /**
   * Insert-or-update for a full comment row, used by upsertComment and upsertComments.
   */
  private val __upsertAdapterOfCommentEntity: EntityUpsertAdapter<CommentEntity>

  /**
   * Insert-or-update for a full reply row, used by upsertReplies.
   */
  private val __upsertAdapterOfReplyEntity: EntityUpsertAdapter<ReplyEntity>
  /**
   * Each adapter holds only its SQL text and its bind logic. The SQL is prepared on whichever
   * connection is passed to handle, handleMultiple or upsert at call time, so building the
   * adapters here does no database work.
   */
  init {
    this.__db = __db
    // Used by updateCommentCounters and updateCommentsCounters. OR ABORT makes a constraint
    // conflict undo just this statement and raise an error, which the enclosing transaction from
    // performSuspending then rolls back.
    this.__updateAdapterOfUpdateAsCommentEntity = object :
        EntityDeleteOrUpdateAdapter<CommentEntity.CountersEntity.Update>() {
      // Eight placeholders: seven SET values and the WHERE id. The id is bound twice, at 1 and 8,
      // so the row keeps the same key. For id "c1" the statement becomes SET `id` = 'c1', … WHERE
      // `id` = 'c1'.
      protected override fun createQuery(): String = "UPDATE OR ABORT `comments` SET `id` = ?,`canAccess` = ?,`canCreateChildren` = ?,`counters_replyCount` = ?,`counters_reactions` = ?,`user_reaction_unicode` = ?,`user_reaction_id` = ? WHERE `id` = ?"

      // Bind positions must follow the placeholder order in createQuery exactly; inserting a
      // column into the SQL without shifting every later index would silently write values into
      // the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CommentEntity.CountersEntity.Update) {
        statement.bindText(1, entity.id)
        // Booleans are stored as 1 or 0. The readers below turn any non-zero value back into true,
        // so a stored 1 round-trips to true and 0 to false.
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.CommentEntity.CountersEntity =
            entity.counters
        statement.bindLong(4, _tmpCounters.replyCount.toLong())
        // The whole reaction-count list is collapsed into one text column by the shared converter.
        // The readers restore it with toReactionsEntityList, so both directions must agree on the
        // format.
        statement.bindText(5,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        // The two reaction columns are written together: both set, or both NULL. The readers treat
        // both-NULL as "no reaction", so a reaction with a NULL half is never written by this
        // code.
        if (_tmpUserReaction != null) {
          statement.bindText(6, _tmpUserReaction.unicode)
          statement.bindText(7, _tmpUserReaction.id)
        } else {
          statement.bindNull(6)
          statement.bindNull(7)
        }
        // The WHERE key. If no row has this id the update changes nothing and no row is inserted,
        // so counters for an unknown comment are dropped.
        statement.bindText(8, entity.id)
      }
    }
    // Same shape as the comment counter update, applied to the replies table. It has seven
    // placeholders, and the reaction columns are named reaction_unicode and reaction_id rather
    // than carrying the user_ prefix used in comments.
    this.__updateAdapterOfUpdateAsReplyEntity = object :
        EntityDeleteOrUpdateAdapter<ReplyEntity.CountersEntity.Update>() {
      // Six SET values plus the WHERE id at 7; there is no counters_replyCount because replies
      // have no reply count.
      protected override fun createQuery(): String = "UPDATE OR ABORT `replies` SET `id` = ?,`canAccess` = ?,`canCreateChildren` = ?,`counters_reactions` = ?,`reaction_unicode` = ?,`reaction_id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ReplyEntity.CountersEntity.Update) {
        statement.bindText(1, entity.id)
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.ReplyEntity.CountersEntity =
            entity.counters
        // Reaction counts are serialised with the same converter as comments, so the same text
        // format lands in both tables.
        statement.bindText(4,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(5, _tmpUserReaction.unicode)
          statement.bindText(6, _tmpUserReaction.id)
        } else {
          statement.bindNull(5)
          statement.bindNull(6)
        }
        // WHERE key for the reply row; a missing id leaves the table unchanged.
        statement.bindText(7, entity.id)
      }
    }
    // The upsert pairs an insert half with an update half built from the same entity. The insert
    // runs first; if it fails on a unique-key conflict, the update half rewrites the existing row
    // instead, so callers never need to know whether the comment was already stored.
    this.__upsertAdapterOfCommentEntity = EntityUpsertAdapter<CommentEntity>(object :
        EntityInsertAdapter<CommentEntity>() {
      // 36 columns in a fixed order; the bind method below fills positions 1 to 36 in this same
      // order. Adding a column means changing the SQL, this bind, the update half's SQL and bind,
      // and the column reads in both queries.
      protected override fun createQuery(): String = "INSERT INTO `comments` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`replies_feeds_descendingId`,`replies_feeds_ascendingId`,`counters_replyCount`,`counters_reactions`,`user_reaction_unicode`,`user_reaction_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Writes every column of a comment. Nullable nested groups (author, translation, medias,
      // video, user reaction) are expanded either into their values or into a run of NULLs, so
      // every placeholder is always bound.
      protected override fun bind(statement: SQLiteStatement, entity: CommentEntity) {
        statement.bindText(1, entity.id)
        // parentId is always bound as text. The Flow queries later use it as the key for loading
        // the parent post, so it must hold the id that the matching posts row uses.
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpStatus: com.dalnoren.sdk.`data`.local.entity.StatusEntity =
            entity.status
        // The status enum is stored by name through __Value_enumToString, e.g. PUBLISHED becomes
        // the text "PUBLISHED"; __Value_stringToEnum reverses it on read.
        statement.bindText(8,
            __Value_enumToString(_tmpStatus.value))
        statement.bindText(9,
            __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpAuthor: com.dalnoren.sdk.`data`.local.entity.MinimalProfileEntity? =
            entity.author
        // Author present: positions 10 to 18 carry its fields. userId, nickname and the tags text
        // are always non-NULL here, which guarantees the reader sees at least one non-NULL author
        // column and rebuilds a non-null author.
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          // Tags are always serialised to text, even when the list is empty, so a present author
          // never has a NULL tags column.
          statement.bindText(13,
              __converters.fromProfileTagEntityList(_tmpAuthor.tags))
          // Optional author fields are bound as NULL when absent. The reader checks each one with
          // isNull and restores it as null, so absent values round-trip exactly.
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
          // Author absent: all nine author columns are NULL. The readers return a null author only
          // when all nine are NULL, which matches this branch.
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
        val _tmpText: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity =
            entity.text
        val _tmpOriginal: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity =
            _tmpText.original
        // The original text and its language are required and always bound as text; the readers
        // take them with getText and no null check.
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        val _tmpTranslated: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity? =
            _tmpText.translated
        // Translation present writes both text and language; absent writes two NULLs. The readers
        // rebuild a translation only when at least one of the two columns is non-NULL.
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        val _tmpMedias: com.dalnoren.sdk.`data`.local.entity.MediasEntity? =
            entity.medias
        // Medias present: the images list is always serialised to text at 23. Even with no video,
        // the stored row then has a non-NULL medias column, so the reader rebuilds a non-null
        // MediasEntity with a null video.
        if (_tmpMedias != null) {
          statement.bindText(23,
              __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: com.dalnoren.sdk.`data`.local.entity.MediaEntity.VideoEntity? =
              _tmpMedias.video
          if (_tmpVideo != null) {
            // The converter may return null for the source; that is stored as NULL. The readers
            // pass the stored value back through toMediaSource and throw if the result is null, so
            // the two directions must agree on which sources survive a round trip.
            val _tmpSource: String? =
                __converters.fromMediaSource(_tmpVideo.source)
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
            // The video id is always bound as text, so a stored video always has a non-NULL
            // medias_video_id. That keeps the readers' all-seven-NULL test false and the video
            // non-null on read.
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
            // Medias present but no video: only the seven video columns 24 to 30 are NULL, and the
            // images text at 23 stays set.
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
            statement.bindNull(30)
          }
        } else {
          // No medias at all: all eight media columns 23 to 30 are NULL, which the readers map
          // back to a null medias.
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
        // The replies feed pair is never null itself; only its two ids are. The readers always
        // build a FeedsEntity, so a stored pair with both ids NULL comes back as a FeedsEntity
        // with two null ids, not as null.
        val _tmpRepliesFeeds: com.dalnoren.sdk.`data`.local.entity.FeedsEntity =
            entity.repliesFeeds
        val _tmpDescendingId: String? = _tmpRepliesFeeds.descendingId
        if (_tmpDescendingId == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpDescendingId)
        }
        val _tmpAscendingId: String? = _tmpRepliesFeeds.ascendingId
        if (_tmpAscendingId == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpAscendingId)
        }
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.CommentEntity.CountersEntity =
            entity.counters
        // replyCount is an Int widened to Long for binding. The readers narrow it back with toInt,
        // so values stay exact within Int range.
        statement.bindLong(33, _tmpCounters.replyCount.toLong())
        statement.bindText(34,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        // User reaction in the comments table uses the user_reaction_ columns at 35 and 36,
        // written together or both NULL.
        if (_tmpUserReaction != null) {
          statement.bindText(35, _tmpUserReaction.unicode)
          statement.bindText(36, _tmpUserReaction.id)
        } else {
          statement.bindNull(35)
          statement.bindNull(36)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<CommentEntity>() {
      // Update half of the upsert, run only after the insert hits a key conflict. It sets the same
      // 36 columns and adds the WHERE id as the 37th parameter, replacing every stored field of
      // the existing comment.
      protected override fun createQuery(): String = "UPDATE `comments` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`author_userId` = ?,`author_nickname` = ?,`author_pictureUrl` = ?,`author_tags` = ?,`author_gamificationLevelIndex` = ?,`author_clientUserId` = ?,`author_defaultAvatarBackgroundHex` = ?,`author_defaultAvatarInitialsHex` = ?,`author_defaultAvatarImageUrl` = ?,`text_original_text` = ?,`text_original_language` = ?,`text_translated_text` = ?,`text_translated_language` = ?,`medias_images` = ?,`medias_video_source` = ?,`medias_video_width` = ?,`medias_video_height` = ?,`medias_video_size` = ?,`medias_video_id` = ?,`medias_video_thumbnailUrl` = ?,`medias_video_duration` = ?,`replies_feeds_descendingId` = ?,`replies_feeds_ascendingId` = ?,`counters_replyCount` = ?,`counters_reactions` = ?,`user_reaction_unicode` = ?,`user_reaction_id` = ? WHERE `id` = ?"

      // Positions 1 to 36 must bind exactly as the insert half does. Any change to one of the two
      // bind methods has to be mirrored in the other, or an upsert would store different data
      // depending on whether the row already existed.
      protected override fun bind(statement: SQLiteStatement, entity: CommentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.localeLanguage)
        val _tmp: Int = if (entity.canAccess) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpStatus: com.dalnoren.sdk.`data`.local.entity.StatusEntity =
            entity.status
        statement.bindText(8,
            __Value_enumToString(_tmpStatus.value))
        statement.bindText(9,
            __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpAuthor: com.dalnoren.sdk.`data`.local.entity.MinimalProfileEntity? =
            entity.author
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          statement.bindText(13,
              __converters.fromProfileTagEntityList(_tmpAuthor.tags))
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
        val _tmpText: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity =
            entity.text
        val _tmpOriginal: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity =
            _tmpText.original
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        val _tmpTranslated: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity? =
            _tmpText.translated
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        val _tmpMedias: com.dalnoren.sdk.`data`.local.entity.MediasEntity? =
            entity.medias
        if (_tmpMedias != null) {
          statement.bindText(23,
              __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: com.dalnoren.sdk.`data`.local.entity.MediaEntity.VideoEntity? =
              _tmpMedias.video
          if (_tmpVideo != null) {
            val _tmpSource: String? =
                __converters.fromMediaSource(_tmpVideo.source)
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
        val _tmpRepliesFeeds: com.dalnoren.sdk.`data`.local.entity.FeedsEntity =
            entity.repliesFeeds
        val _tmpDescendingId: String? = _tmpRepliesFeeds.descendingId
        if (_tmpDescendingId == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpDescendingId)
        }
        val _tmpAscendingId: String? = _tmpRepliesFeeds.ascendingId
        if (_tmpAscendingId == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpAscendingId)
        }
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.CommentEntity.CountersEntity =
            entity.counters
        statement.bindLong(33, _tmpCounters.replyCount.toLong())
        statement.bindText(34,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(35, _tmpUserReaction.unicode)
          statement.bindText(36, _tmpUserReaction.id)
        } else {
          statement.bindNull(35)
          statement.bindNull(36)
        }
        // WHERE key for the update half; it always equals position 1, so the row keeps its id.
        statement.bindText(37, entity.id)
      }
    })
    // Upsert for replies: insert first, update on key conflict, as for comments. The reply row has
    // 33 columns, with no reply count and no replies feed, and its reaction columns use the
    // reaction_ prefix.
    this.__upsertAdapterOfReplyEntity = EntityUpsertAdapter<ReplyEntity>(object :
        EntityInsertAdapter<ReplyEntity>() {
      // 33 placeholders filled in this order by the bind below; positions 1 to 30 match the
      // comment layout, and 31 to 33 carry the counters and reaction.
      protected override fun createQuery(): String = "INSERT INTO `replies` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`counters_reactions`,`reaction_unicode`,`reaction_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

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
        val _tmpStatus: com.dalnoren.sdk.`data`.local.entity.StatusEntity =
            entity.status
        statement.bindText(8,
            __Value_enumToString(_tmpStatus.value))
        statement.bindText(9,
            __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpAuthor: com.dalnoren.sdk.`data`.local.entity.MinimalProfileEntity? =
            entity.author
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          statement.bindText(13,
              __converters.fromProfileTagEntityList(_tmpAuthor.tags))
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
        val _tmpText: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity =
            entity.text
        val _tmpOriginal: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity =
            _tmpText.original
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        val _tmpTranslated: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity? =
            _tmpText.translated
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        val _tmpMedias: com.dalnoren.sdk.`data`.local.entity.MediasEntity? =
            entity.medias
        if (_tmpMedias != null) {
          statement.bindText(23,
              __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: com.dalnoren.sdk.`data`.local.entity.MediaEntity.VideoEntity? =
              _tmpMedias.video
          if (_tmpVideo != null) {
            val _tmpSource: String? =
                __converters.fromMediaSource(_tmpVideo.source)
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
        // Replies store only the reaction-count list, at 31; there is no replyCount to bind.
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.ReplyEntity.CountersEntity =
            entity.counters
        statement.bindText(31,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        // Own reaction at 32 and 33, both set or both NULL.
        if (_tmpUserReaction != null) {
          statement.bindText(32, _tmpUserReaction.unicode)
          statement.bindText(33, _tmpUserReaction.id)
        } else {
          statement.bindNull(32)
          statement.bindNull(33)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ReplyEntity>() {
      // Update half for replies: the same 33 SET columns plus the WHERE id as the 34th parameter.
      protected override fun createQuery(): String = "UPDATE `replies` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`author_userId` = ?,`author_nickname` = ?,`author_pictureUrl` = ?,`author_tags` = ?,`author_gamificationLevelIndex` = ?,`author_clientUserId` = ?,`author_defaultAvatarBackgroundHex` = ?,`author_defaultAvatarInitialsHex` = ?,`author_defaultAvatarImageUrl` = ?,`text_original_text` = ?,`text_original_language` = ?,`text_translated_text` = ?,`text_translated_language` = ?,`medias_images` = ?,`medias_video_source` = ?,`medias_video_width` = ?,`medias_video_height` = ?,`medias_video_size` = ?,`medias_video_id` = ?,`medias_video_thumbnailUrl` = ?,`medias_video_duration` = ?,`counters_reactions` = ?,`reaction_unicode` = ?,`reaction_id` = ? WHERE `id` = ?"

      // Bind positions 1 to 33 must stay identical to the insert half above so both paths store
      // the same row.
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
        val _tmpStatus: com.dalnoren.sdk.`data`.local.entity.StatusEntity =
            entity.status
        statement.bindText(8,
            __Value_enumToString(_tmpStatus.value))
        statement.bindText(9,
            __converters.fromReasonEntityList(_tmpStatus.reasons))
        val _tmpAuthor: com.dalnoren.sdk.`data`.local.entity.MinimalProfileEntity? =
            entity.author
        if (_tmpAuthor != null) {
          statement.bindText(10, _tmpAuthor.userId)
          statement.bindText(11, _tmpAuthor.nickname)
          val _tmpPictureUrl: String? = _tmpAuthor.pictureUrl
          if (_tmpPictureUrl == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPictureUrl)
          }
          statement.bindText(13,
              __converters.fromProfileTagEntityList(_tmpAuthor.tags))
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
        val _tmpText: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity =
            entity.text
        val _tmpOriginal: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity =
            _tmpText.original
        statement.bindText(19, _tmpOriginal.text)
        statement.bindText(20, _tmpOriginal.language)
        val _tmpTranslated: com.dalnoren.sdk.`data`.local.entity.TranslatableTextEntity.ContentEntity? =
            _tmpText.translated
        if (_tmpTranslated != null) {
          statement.bindText(21, _tmpTranslated.text)
          statement.bindText(22, _tmpTranslated.language)
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        val _tmpMedias: com.dalnoren.sdk.`data`.local.entity.MediasEntity? =
            entity.medias
        if (_tmpMedias != null) {
          statement.bindText(23,
              __converters.fromMediaImageEntityList(_tmpMedias.images))
          val _tmpVideo: com.dalnoren.sdk.`data`.local.entity.MediaEntity.VideoEntity? =
              _tmpMedias.video
          if (_tmpVideo != null) {
            val _tmpSource: String? =
                __converters.fromMediaSource(_tmpVideo.source)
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
        val _tmpCounters: com.dalnoren.sdk.`data`.local.entity.ReplyEntity.CountersEntity =
            entity.counters
        statement.bindText(31,
            __converters.fromReactionsEntityList(_tmpCounters.reactions))
        val _tmpUserReaction: com.dalnoren.sdk.`data`.local.entity.ReactionEntity? =
            entity.userReaction
        if (_tmpUserReaction != null) {
          statement.bindText(32, _tmpUserReaction.unicode)
          statement.bindText(33, _tmpUserReaction.id)
        } else {
          statement.bindNull(32)
          statement.bindNull(33)
        }
        // WHERE key; equal to position 1, so the id is never changed.
        statement.bindText(34, entity.id)
      }
    })
  }

  /**
   * Write call run inside a transaction (not read-only). A counter update for an id that is not
   * stored changes nothing and raises no error.
   */
  public override suspend fun updateCommentCounters(counters: CommentEntity.CountersEntity.Update) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfUpdateAsCommentEntity.handle(_connection, counters)
    }
  }

  /**
   * Each list element runs the same partial UPDATE on one connection inside one transaction, so
   * either all counters are applied or, on a failure, none are. An empty list runs no statement.
   */
  public override suspend fun updateCommentsCounters(counters: List<CommentEntity.CountersEntity.Update>) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfUpdateAsCommentEntity.handleMultiple(_connection, counters)
    }
  }

  /**
   * Reply version of updateCommentsCounters, with the same all-or-nothing transaction over the
   * list.
   */
  public override suspend fun updateRepliesCounters(counters: List<ReplyEntity.CountersEntity.Update>) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfUpdateAsReplyEntity.handleMultiple(_connection, counters)
    }
  }

  /**
   * Runs CommentDao's own default body for this method inside one transaction. Every write it
   * makes through this DAO then commits together or rolls back together, and readers never see
   * comments stored without their replies.
   */
  public override suspend fun upsertCommentsAndReplies(comments: List<CommentEntity>, replies: List<ReplyEntity>) {
    performInTransactionSuspending(__db) {
      super@CommentDao_Impl.upsertCommentsAndReplies(comments, replies)
    }
  }

  /**
   * Same wrapping for the combined counter update: the interface's default body runs inside one
   * transaction, so comment and reply counters change together.
   */
  public override suspend fun updateCommentsAndRepliesCounters(counters: List<CommentEntity.CountersEntity.Update>, repliesCounters: List<ReplyEntity.CountersEntity.Update>) {
    performInTransactionSuspending(__db) {
      super@CommentDao_Impl.updateCommentsAndRepliesCounters(counters, repliesCounters)
    }
  }

  /**
   * Single-comment upsert in a write transaction; inserts a new row or, on key conflict, rewrites
   * the whole existing row.
   */
  public override suspend fun upsertComment(comment: CommentEntity) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfCommentEntity.upsert(_connection, comment)
    }
  }

  /**
   * Upserts every comment in the list on one connection inside one transaction; each element
   * independently becomes an insert or an update. An empty list does nothing.
   */
  public override suspend fun upsertComments(comments: List<CommentEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfCommentEntity.upsert(_connection, comments)
    }
  }

  /**
   * Reply version of upsertComments with the same per-element insert-or-update behaviour inside
   * one transaction.
   */
  public override suspend fun upsertReplies(replies: List<ReplyEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfReplyEntity.upsert(_connection, replies)
    }
  }

  /**
   * Builds the IN list from the number of ids before the Flow starts, so the SQL text is fixed for
   * the Flow's lifetime and each re-run binds the same ids again.
   */
  public override fun getCommentsByIds(ids: List<String>): Flow<List<CommentWithPostEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM comments WHERE id IN (")
    val _inputSize: Int = ids.size
    // One placeholder per id: for three ids the SQL becomes SELECT * FROM comments WHERE id IN
    // (?,?,?). With no ids the list is empty and SQLite matches no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The Flow re-runs the whole block whenever the posts or comments tables change, because each
    // result pairs a comment with its post. Running it in a transaction gives the comment query
    // and the post query the same snapshot.
    return createFlow(__db, true, arrayOf("posts", "comments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are 1-based, so the first id goes to index 1. A duplicated id simply
        // repeats in the IN list, and each stored row is still returned at most once.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Columns are located by name because the query uses SELECT *; a missing column throws
        // here before any row is read rather than yielding misplaced values.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt,
            "canCreateChildren")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        val _columnIndexOfGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt, "author_gamificationLevelIndex")
        val _columnIndexOfClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
        val _columnIndexOfDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
        val _columnIndexOfDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "text_original_language")
        val _columnIndexOfText_1: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
        val _columnIndexOfLanguage_1: Int = getColumnIndexOrThrow(_stmt, "text_translated_language")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "medias_video_thumbnailUrl")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "medias_video_duration")
        val _columnIndexOfDescendingId: Int = getColumnIndexOrThrow(_stmt, "replies_feeds_descendingId")
        val _columnIndexOfAscendingId: Int = getColumnIndexOrThrow(_stmt, "replies_feeds_ascendingId")
        val _columnIndexOfReplyCount: Int = getColumnIndexOrThrow(_stmt, "counters_replyCount")
        val _columnIndexOfReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfUnicode: Int = getColumnIndexOrThrow(_stmt, "user_reaction_unicode")
        val _columnIndexOfId_2: Int = getColumnIndexOrThrow(_stmt, "user_reaction_id")
        // Keys are the distinct parent ids; values start as null and are filled by the post fetch.
        // For comments with parentIds p1, p1, p2 the map holds just p1 and p2, so the post query
        // gets two placeholders.
        val _collectionPosts: ArrayMap<String, PostEntity?> = ArrayMap<String,
            PostEntity?>()
        // First pass only collects parent ids; no comment objects are built yet.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfParentId)
          _collectionPosts.put(_tmpKey, null)
        }
        // Rewinds the statement to its first row, keeping the bound ids, so the second pass reads
        // the same rows again.
        _stmt.reset()
        // Fills the map's values with posts from the posts table on the same connection and inside
        // the same transaction; a parent id with no post row keeps null.
        __fetchRelationshippostsAscomDalnorenSdkDataLocalEntityPostEntity(_connection,
            _collectionPosts)
        val _result: MutableList<CommentWithPostEntity> = mutableListOf<CommentWithPostEntity>()
        // Second pass: builds each comment from the current row and attaches the post already
        // loaded for its parentId.
        while (_stmt.step()) {
          val _item_1: CommentWithPostEntity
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
          // Stored 1 or 0 becomes a Boolean here; any non-zero value reads as true.
          _tmp = _stmt.getLong(_columnIndexOfCanAccess).toInt()
          _tmpCanAccess = _tmp != 0
          val _tmpCanCreateChildren: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
          _tmpCanCreateChildren = _tmp_1 != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          // An unrecognised status text throws IllegalArgumentException from __Value_stringToEnum,
          // which ends this run of the Flow with that error.
          _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfValue))
          val _tmpReasons: List<ModerationEntity.ReasonEntity>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_2)
          _tmpStatus = StatusEntity(
            value = _tmpValue,
            reasons = _tmpReasons,
          )
          // The author becomes null only when all nine author columns are NULL. If any one is set,
          // userId, nickname and tags are read as required values.
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfUserId) && _stmt.isNull(_columnIndexOfNickname) &&
              _stmt.isNull(_columnIndexOfPictureUrl) && _stmt.isNull(_columnIndexOfTags) &&
              _stmt.isNull(_columnIndexOfGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfClientUserId) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_3: String
            _tmp_3 = _stmt.getText(_columnIndexOfTags)
            // Tags text is parsed back into a list by the same converter that wrote it.
            _tmpTags = __converters.toProfileTagEntityList(_tmp_3)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex = _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
            }
            _tmpAuthor = MinimalProfileEntity(
              userId = _tmpUserId,
              nickname = _tmpNickname,
              pictureUrl = _tmpPictureUrl,
              tags = _tmpTags,
              gamificationLevelIndex = _tmpGamificationLevelIndex,
              clientUserId = _tmpClientUserId,
              defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
              defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
              defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
            )
          }
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: TranslatableTextEntity.ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _tmpOriginal = TranslatableTextEntity.ContentEntity(
            text = _tmpText_1,
            language = _tmpLanguage,
          )
          val _tmpTranslated: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfText_1) && _stmt.isNull(_columnIndexOfLanguage_1)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfText_1)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfLanguage_1)
            _tmpTranslated = TranslatableTextEntity.ContentEntity(
              text = _tmpText_2,
              language = _tmpLanguage_1,
            )
          }
          _tmpText = TranslatableTextEntity(
            original = _tmpOriginal,
            translated = _tmpTranslated,
          )
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfImages) && _stmt.isNull(_columnIndexOfSource) &&
              _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight) &&
              _stmt.isNull(_columnIndexOfSize) && _stmt.isNull(_columnIndexOfId_1) &&
              _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<MediaEntity.ImageEntity>
            val _tmp_4: String
            _tmp_4 = _stmt.getText(_columnIndexOfImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
            val _tmpVideo: MediaEntity.VideoEntity?
            if (_stmt.isNull(_columnIndexOfSource) && _stmt.isNull(_columnIndexOfWidth) &&
                _stmt.isNull(_columnIndexOfHeight) && _stmt.isNull(_columnIndexOfSize) &&
                _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfThumbnailUrl) &&
                _stmt.isNull(_columnIndexOfDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: MediaEntity.ResourceEntity
              val _tmpSource_1: String?
              if (_stmt.isNull(_columnIndexOfSource)) {
                _tmpSource_1 = null
              } else {
                _tmpSource_1 = _stmt.getText(_columnIndexOfSource)
              }
              val _tmp_6: MediaEntity.ResourceEntity?
              _tmp_6 = __converters.toMediaSource(_tmpSource_1)
              if (_tmp_6 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_6
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfWidth)) {
                _tmpWidth = null
              } else {
                _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfSize)
              }
              val _tmpId_1: String
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
              }
              _tmpVideo = MediaEntity.VideoEntity(
                source = _tmpSource,
                width = _tmpWidth,
                height = _tmpHeight,
                size = _tmpSize,
                id = _tmpId_1,
                thumbnailUrl = _tmpThumbnailUrl,
                duration = _tmpDuration,
              )
            }
            _tmpMedias = MediasEntity(
              images = _tmpImages,
              video = _tmpVideo,
            )
          }
          // Feed ids are read independently; the FeedsEntity itself is always created, even if
          // both ids are NULL.
          val _tmpRepliesFeeds: FeedsEntity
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
          _tmpRepliesFeeds = FeedsEntity(
            descendingId = _tmpDescendingId,
            ascendingId = _tmpAscendingId,
          )
          val _tmpCounters: CommentEntity.CountersEntity
          val _tmpReplyCount: Int
          // Stored as a 64-bit integer and narrowed to Int, matching the Int field written by the
          // upsert.
          _tmpReplyCount = _stmt.getLong(_columnIndexOfReplyCount).toInt()
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_7)
          _tmpCounters = CommentEntity.CountersEntity(
            replyCount = _tmpReplyCount,
            reactions = _tmpReactions,
          )
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUnicode) && _stmt.isNull(_columnIndexOfId_2)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUnicode)
            val _tmpId_2: String
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2)
            _tmpUserReaction = ReactionEntity(
              unicode = _tmpUnicode,
              id = _tmpId_2,
            )
          }
          val _tmpComment: CommentEntity
          _tmpComment = CommentEntity(
            id = _tmpId,
            parentId = _tmpParentId,
            createdAt = _tmpCreatedAt,
            updatedAt = _tmpUpdatedAt,
            localeLanguage = _tmpLocaleLanguage,
            status = _tmpStatus,
            author = _tmpAuthor,
            text = _tmpText,
            medias = _tmpMedias,
            repliesFeeds = _tmpRepliesFeeds,
            userReaction = _tmpUserReaction,
            counters = _tmpCounters,
            canAccess = _tmpCanAccess,
            canCreateChildren = _tmpCanCreateChildren,
          )
          val _tmpPost: PostEntity?
          val _tmpKey_1: String
          // The parentId is read again as the lookup key. A comment whose parent post is not in
          // the posts table gets post = null rather than being dropped.
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          _tmpPost = _collectionPosts[_tmpKey_1]
          _item_1 = CommentWithPostEntity(comment = _tmpComment, post = _tmpPost)
          _result.add(_item_1)
        }
        // Rows come in whatever order SQLite returns them; the query has no ORDER BY, so the
        // result does not follow the order of the ids argument. Ids with no stored comment are
        // simply absent.
        _result
      } finally {
        // The statement is closed whether the block returns or throws, including when a converter
        // or the enum mapping throws mid-row.
        _stmt.close()
      }
    }
  }

  /**
   * Single-comment version of getCommentsByIds: it re-emits on posts or comments changes and emits
   * null when no row has this id.
   */
  public override fun getComment(id: String): Flow<CommentWithPostEntity?> {
    val _sql: String = "SELECT * FROM comments WHERE id = ?"
    return createFlow(__db, true, arrayOf("posts", "comments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only one placeholder, so the id is bound at index 1.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt,
            "canCreateChildren")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        val _columnIndexOfGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt, "author_gamificationLevelIndex")
        val _columnIndexOfClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
        val _columnIndexOfDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
        val _columnIndexOfDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "text_original_language")
        val _columnIndexOfText_1: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
        val _columnIndexOfLanguage_1: Int = getColumnIndexOrThrow(_stmt, "text_translated_language")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "medias_video_thumbnailUrl")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "medias_video_duration")
        val _columnIndexOfDescendingId: Int = getColumnIndexOrThrow(_stmt, "replies_feeds_descendingId")
        val _columnIndexOfAscendingId: Int = getColumnIndexOrThrow(_stmt, "replies_feeds_ascendingId")
        val _columnIndexOfReplyCount: Int = getColumnIndexOrThrow(_stmt, "counters_replyCount")
        val _columnIndexOfReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfUnicode: Int = getColumnIndexOrThrow(_stmt, "user_reaction_unicode")
        val _columnIndexOfId_2: Int = getColumnIndexOrThrow(_stmt, "user_reaction_id")
        val _collectionPosts: ArrayMap<String, PostEntity?> = ArrayMap<String,
            PostEntity?>()
        // All matching rows are scanned for parent ids before the posts are loaded, so the post of
        // the row built below is in the map.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfParentId)
          _collectionPosts.put(_tmpKey, null)
        }
        // Rewinds so the step below reads the first matching row again.
        _stmt.reset()
        __fetchRelationshippostsAscomDalnorenSdkDataLocalEntityPostEntity(_connection,
            _collectionPosts)
        val _result: CommentWithPostEntity?
        if (_stmt.step()) {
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
          _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfValue))
          val _tmpReasons: List<ModerationEntity.ReasonEntity>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_2)
          _tmpStatus = StatusEntity(
            value = _tmpValue,
            reasons = _tmpReasons,
          )
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfUserId) && _stmt.isNull(_columnIndexOfNickname) &&
              _stmt.isNull(_columnIndexOfPictureUrl) && _stmt.isNull(_columnIndexOfTags) &&
              _stmt.isNull(_columnIndexOfGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfClientUserId) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_3: String
            _tmp_3 = _stmt.getText(_columnIndexOfTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_3)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex = _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
            }
            _tmpAuthor = MinimalProfileEntity(
              userId = _tmpUserId,
              nickname = _tmpNickname,
              pictureUrl = _tmpPictureUrl,
              tags = _tmpTags,
              gamificationLevelIndex = _tmpGamificationLevelIndex,
              clientUserId = _tmpClientUserId,
              defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
              defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
              defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
            )
          }
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: TranslatableTextEntity.ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _tmpOriginal = TranslatableTextEntity.ContentEntity(
            text = _tmpText_1,
            language = _tmpLanguage,
          )
          val _tmpTranslated: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfText_1) && _stmt.isNull(_columnIndexOfLanguage_1)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfText_1)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfLanguage_1)
            _tmpTranslated = TranslatableTextEntity.ContentEntity(
              text = _tmpText_2,
              language = _tmpLanguage_1,
            )
          }
          _tmpText = TranslatableTextEntity(
            original = _tmpOriginal,
            translated = _tmpTranslated,
          )
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfImages) && _stmt.isNull(_columnIndexOfSource) &&
              _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight) &&
              _stmt.isNull(_columnIndexOfSize) && _stmt.isNull(_columnIndexOfId_1) &&
              _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<MediaEntity.ImageEntity>
            val _tmp_4: String
            _tmp_4 = _stmt.getText(_columnIndexOfImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
            val _tmpVideo: MediaEntity.VideoEntity?
            if (_stmt.isNull(_columnIndexOfSource) && _stmt.isNull(_columnIndexOfWidth) &&
                _stmt.isNull(_columnIndexOfHeight) && _stmt.isNull(_columnIndexOfSize) &&
                _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfThumbnailUrl) &&
                _stmt.isNull(_columnIndexOfDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: MediaEntity.ResourceEntity
              val _tmpSource_1: String?
              if (_stmt.isNull(_columnIndexOfSource)) {
                _tmpSource_1 = null
              } else {
                _tmpSource_1 = _stmt.getText(_columnIndexOfSource)
              }
              val _tmp_6: MediaEntity.ResourceEntity?
              _tmp_6 = __converters.toMediaSource(_tmpSource_1)
              if (_tmp_6 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_6
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfWidth)) {
                _tmpWidth = null
              } else {
                _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfSize)
              }
              val _tmpId_1: String
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
              }
              _tmpVideo = MediaEntity.VideoEntity(
                source = _tmpSource,
                width = _tmpWidth,
                height = _tmpHeight,
                size = _tmpSize,
                id = _tmpId_1,
                thumbnailUrl = _tmpThumbnailUrl,
                duration = _tmpDuration,
              )
            }
            _tmpMedias = MediasEntity(
              images = _tmpImages,
              video = _tmpVideo,
            )
          }
          val _tmpRepliesFeeds: FeedsEntity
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
          _tmpRepliesFeeds = FeedsEntity(
            descendingId = _tmpDescendingId,
            ascendingId = _tmpAscendingId,
          )
          val _tmpCounters: CommentEntity.CountersEntity
          val _tmpReplyCount: Int
          _tmpReplyCount = _stmt.getLong(_columnIndexOfReplyCount).toInt()
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_7)
          _tmpCounters = CommentEntity.CountersEntity(
            replyCount = _tmpReplyCount,
            reactions = _tmpReactions,
          )
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUnicode) && _stmt.isNull(_columnIndexOfId_2)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUnicode)
            val _tmpId_2: String
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2)
            _tmpUserReaction = ReactionEntity(
              unicode = _tmpUnicode,
              id = _tmpId_2,
            )
          }
          val _tmpComment: CommentEntity
          _tmpComment = CommentEntity(
            id = _tmpId,
            parentId = _tmpParentId,
            createdAt = _tmpCreatedAt,
            updatedAt = _tmpUpdatedAt,
            localeLanguage = _tmpLocaleLanguage,
            status = _tmpStatus,
            author = _tmpAuthor,
            text = _tmpText,
            medias = _tmpMedias,
            repliesFeeds = _tmpRepliesFeeds,
            userReaction = _tmpUserReaction,
            counters = _tmpCounters,
            canAccess = _tmpCanAccess,
            canCreateChildren = _tmpCanCreateChildren,
          )
          val _tmpPost: PostEntity?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          // Looks up the loaded post by the comment's parentId; a parent with no posts row yields
          // null here.
          _tmpPost = _collectionPosts[_tmpKey_1]
          _result = CommentWithPostEntity(comment = _tmpComment, post = _tmpPost)
        } else {
          // No matching row: the Flow emits null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of every stored comment id, run read-only and outside a transaction; it does not
   * re-run on table changes.
   */
  public override suspend fun getAllCommentIds(): List<String> {
    val _sql: String = "SELECT id FROM comments"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf<String>()
        while (_stmt.step()) {
          val _item: String
          // Only one column is selected, so index 0 is the id. With no ORDER BY the ids come in no
          // guaranteed order; an empty table gives an empty list.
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
   * Deletes at most the rows with this id inside a write transaction and reports nothing; an
   * unknown id changes nothing.
   */
  public override suspend fun deleteComment(id: String) {
    val _sql: String = "DELETE FROM comments WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // One step runs the DELETE; its Boolean result is not needed because a DELETE returns no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every comment whose id is not in the list and returns how many rows were removed. For
   * stored ids a, b, c and ids = [a], it deletes b and c and returns 2.
   */
  public override suspend fun deleteCommentsNotIn(ids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM comments WHERE id NOT IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Reads SQLite's count of rows changed by the most recent statement on this connection; it
        // must run right after the step on the same connection to report this DELETE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the comments whose ids are in the list and returns the number removed. Ids with no
   * stored row add nothing to the count.
   */
  public override suspend fun deleteCommentsIn(ids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM comments WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Same changed-row count as in deleteCommentsNotIn, taken on the same connection
        // immediately after the DELETE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets updatedAt to 0 on every comment row in one statement inside a write transaction; other
   * columns are untouched.
   */
  public override suspend fun resetUpdatedAt() {
    val _sql: String = "UPDATE comments SET updatedAt = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps each status to its stored text. The when has no else branch, so adding a value to
   * StatusEntity.Value makes this stop compiling until a mapping is added.
   */
  private fun __Value_enumToString(_value: StatusEntity.Value): String = when (_value) {
    StatusEntity.Value.UNKNOWN -> "UNKNOWN"
    StatusEntity.Value.PUBLISHED -> "PUBLISHED"
    StatusEntity.Value.MODERATED -> "MODERATED"
  }

  /**
   * Reverse mapping used by every reader, including the post loader; any text outside the three
   * names throws instead of guessing a status.
   */
  private fun __Value_stringToEnum(_value: String): StatusEntity.Value = when (_value) {
    "UNKNOWN" -> StatusEntity.Value.UNKNOWN
    "PUBLISHED" -> StatusEntity.Value.PUBLISHED
    "MODERATED" -> StatusEntity.Value.MODERATED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Fills the values of _map with posts whose id equals each key, on the connection it is given.
   * Keys with no matching post keep their null value.
   */
  private fun __fetchRelationshippostsAscomDalnorenSdkDataLocalEntityPostEntity(_connection: SQLiteConnection, _map: ArrayMap<String, PostEntity?>) {
    // No parent ids means no query at all.
    if (_map.isEmpty()) {
      return
    }
    // Over 999 keys the map is split into chunks of at most 999, this method runs on each chunk,
    // and the loaded values are copied back into _map. Each SQL statement then stays within 999
    // bound parameters.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshippostsAscomDalnorenSdkDataLocalEntityPostEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Columns are listed explicitly, so their positions are fixed and the indexes set below can be
    // constants instead of name lookups.
    _stringBuilder.append("SELECT `id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`userVoteId`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`poll_answers`,`comments_feeds_descendingId`,`comments_feeds_ascendingId`,`counters_viewCount`,`counters_commentCount`,`counters_reactions`,`counters_pollResults`,`reaction_unicode`,`reaction_id`,`client_object_id`,`client_object_catchPhrase_original_text`,`client_object_catchPhrase_original_language`,`client_object_catchPhrase_translated_text`,`client_object_catchPhrase_translated_language`,`client_object_ctaText_original_text`,`client_object_ctaText_original_language`,`client_object_ctaText_translated_text`,`client_object_ctaText_translated_language`,`custom_action_targetUrl`,`custom_action_ctaText_original_text`,`custom_action_ctaText_original_language`,`custom_action_ctaText_translated_text`,`custom_action_ctaText_translated_language` FROM `posts` WHERE `id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // One text parameter per key, in the map's key order, starting at index 1.
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Finds the id column to read the key from. If it is absent the method returns with all
      // values left null, and the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // These constants must match the order of the SELECT list above; reordering either side
      // without the other would read fields from the wrong columns.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfParentId: Int = 1
      val _columnIndexOfCreatedAt: Int = 2
      val _columnIndexOfUpdatedAt: Int = 3
      val _columnIndexOfLocaleLanguage: Int = 4
      val _columnIndexOfUserVoteId: Int = 5
      val _columnIndexOfCanAccess: Int = 6
      val _columnIndexOfCanCreateChildren: Int = 7
      val _columnIndexOfValue: Int = 8
      val _columnIndexOfReasons: Int = 9
      val _columnIndexOfUserId: Int = 10
      val _columnIndexOfNickname: Int = 11
      val _columnIndexOfPictureUrl: Int = 12
      val _columnIndexOfTags: Int = 13
      val _columnIndexOfGamificationLevelIndex: Int = 14
      val _columnIndexOfClientUserId: Int = 15
      val _columnIndexOfDefaultAvatarBackgroundHex: Int = 16
      val _columnIndexOfDefaultAvatarInitialsHex: Int = 17
      val _columnIndexOfDefaultAvatarImageUrl: Int = 18
      val _columnIndexOfText: Int = 19
      val _columnIndexOfLanguage: Int = 20
      val _columnIndexOfText_1: Int = 21
      val _columnIndexOfLanguage_1: Int = 22
      val _columnIndexOfImages: Int = 23
      val _columnIndexOfSource: Int = 24
      val _columnIndexOfWidth: Int = 25
      val _columnIndexOfHeight: Int = 26
      val _columnIndexOfSize: Int = 27
      val _columnIndexOfId_1: Int = 28
      val _columnIndexOfThumbnailUrl: Int = 29
      val _columnIndexOfDuration: Int = 30
      val _columnIndexOfAnswers: Int = 31
      val _columnIndexOfDescendingId: Int = 32
      val _columnIndexOfAscendingId: Int = 33
      val _columnIndexOfViewCount: Int = 34
      val _columnIndexOfCommentCount: Int = 35
      val _columnIndexOfReactions: Int = 36
      val _columnIndexOfPollResults: Int = 37
      val _columnIndexOfUnicode: Int = 38
      val _columnIndexOfId_2: Int = 39
      val _columnIndexOfId_3: Int = 40
      val _columnIndexOfOriginalText: Int = 41
      val _columnIndexOfOriginalLanguage: Int = 42
      val _columnIndexOfTranslatedText: Int = 43
      val _columnIndexOfTranslatedLanguage: Int = 44
      val _columnIndexOfOriginalText_1: Int = 45
      val _columnIndexOfOriginalLanguage_1: Int = 46
      val _columnIndexOfTranslatedText_1: Int = 47
      val _columnIndexOfTranslatedLanguage_1: Int = 48
      val _columnIndexOfTargetUrl: Int = 49
      val _columnIndexOfOriginalText_2: Int = 50
      val _columnIndexOfOriginalLanguage_2: Int = 51
      val _columnIndexOfTranslatedText_2: Int = 52
      val _columnIndexOfTranslatedLanguage_2: Int = 53
      while (_stmt.step()) {
        val _key: String
        _key = _stmt.getText(_itemKeyIndex)
        // Rows whose id is not a key are skipped. Each matching row overwrites that key's value,
        // so the map ends with one post per distinct parent id.
        if (_map.containsKey(_key)) {
          val _item_1: PostEntity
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
          val _tmpUserVoteId: String?
          if (_stmt.isNull(_columnIndexOfUserVoteId)) {
            _tmpUserVoteId = null
          } else {
            _tmpUserVoteId = _stmt.getText(_columnIndexOfUserVoteId)
          }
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
          // Posts share the status enum with comments and use the same text mapping, so an unknown
          // stored status throws here as well.
          _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfValue))
          val _tmpReasons: List<ModerationEntity.ReasonEntity>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_2)
          _tmpStatus = StatusEntity(
            value = _tmpValue,
            reasons = _tmpReasons,
          )
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfUserId) && _stmt.isNull(_columnIndexOfNickname) &&
              _stmt.isNull(_columnIndexOfPictureUrl) && _stmt.isNull(_columnIndexOfTags) &&
              _stmt.isNull(_columnIndexOfGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfClientUserId) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex) &&
              _stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId: String
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
            val _tmpNickname: String
            _tmpNickname = _stmt.getText(_columnIndexOfNickname)
            val _tmpPictureUrl: String?
            if (_stmt.isNull(_columnIndexOfPictureUrl)) {
              _tmpPictureUrl = null
            } else {
              _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
            }
            val _tmpTags: List<ProfileTagEntity>
            val _tmp_3: String
            _tmp_3 = _stmt.getText(_columnIndexOfTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_3)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              _tmpGamificationLevelIndex = _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
            }
            val _tmpClientUserId: String?
            if (_stmt.isNull(_columnIndexOfClientUserId)) {
              _tmpClientUserId = null
            } else {
              _tmpClientUserId = _stmt.getText(_columnIndexOfClientUserId)
            }
            val _tmpDefaultAvatarBackgroundHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
              _tmpDefaultAvatarBackgroundHex = null
            } else {
              _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
            }
            _tmpAuthor = MinimalProfileEntity(
              userId = _tmpUserId,
              nickname = _tmpNickname,
              pictureUrl = _tmpPictureUrl,
              tags = _tmpTags,
              gamificationLevelIndex = _tmpGamificationLevelIndex,
              clientUserId = _tmpClientUserId,
              defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
              defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
              defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
            )
          }
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: TranslatableTextEntity.ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _tmpOriginal = TranslatableTextEntity.ContentEntity(
            text = _tmpText_1,
            language = _tmpLanguage,
          )
          val _tmpTranslated: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfText_1) && _stmt.isNull(_columnIndexOfLanguage_1)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfText_1)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfLanguage_1)
            _tmpTranslated = TranslatableTextEntity.ContentEntity(
              text = _tmpText_2,
              language = _tmpLanguage_1,
            )
          }
          _tmpText = TranslatableTextEntity(
            original = _tmpOriginal,
            translated = _tmpTranslated,
          )
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfImages) && _stmt.isNull(_columnIndexOfSource) &&
              _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight) &&
              _stmt.isNull(_columnIndexOfSize) && _stmt.isNull(_columnIndexOfId_1) &&
              _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<MediaEntity.ImageEntity>
            val _tmp_4: String
            _tmp_4 = _stmt.getText(_columnIndexOfImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
            val _tmpVideo: MediaEntity.VideoEntity?
            if (_stmt.isNull(_columnIndexOfSource) && _stmt.isNull(_columnIndexOfWidth) &&
                _stmt.isNull(_columnIndexOfHeight) && _stmt.isNull(_columnIndexOfSize) &&
                _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfThumbnailUrl) &&
                _stmt.isNull(_columnIndexOfDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: MediaEntity.ResourceEntity
              val _tmpSource_1: String?
              if (_stmt.isNull(_columnIndexOfSource)) {
                _tmpSource_1 = null
              } else {
                _tmpSource_1 = _stmt.getText(_columnIndexOfSource)
              }
              val _tmp_6: MediaEntity.ResourceEntity?
              _tmp_6 = __converters.toMediaSource(_tmpSource_1)
              if (_tmp_6 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_6
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfWidth)) {
                _tmpWidth = null
              } else {
                _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
              }
              val _tmpHeight: Int?
              if (_stmt.isNull(_columnIndexOfHeight)) {
                _tmpHeight = null
              } else {
                _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
              }
              val _tmpSize: Long?
              if (_stmt.isNull(_columnIndexOfSize)) {
                _tmpSize = null
              } else {
                _tmpSize = _stmt.getLong(_columnIndexOfSize)
              }
              val _tmpId_1: String
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1)
              val _tmpThumbnailUrl: String?
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
              }
              val _tmpDuration: Long?
              if (_stmt.isNull(_columnIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
              }
              _tmpVideo = MediaEntity.VideoEntity(
                source = _tmpSource,
                width = _tmpWidth,
                height = _tmpHeight,
                size = _tmpSize,
                id = _tmpId_1,
                thumbnailUrl = _tmpThumbnailUrl,
                duration = _tmpDuration,
              )
            }
            _tmpMedias = MediasEntity(
              images = _tmpImages,
              video = _tmpVideo,
            )
          }
          // The poll is null only when poll_answers is NULL; otherwise the answers text is parsed
          // into a list.
          val _tmpPoll: PostEntity.PollEntity?
          if (_stmt.isNull(_columnIndexOfAnswers)) {
            _tmpPoll = null
          } else {
            val _tmpAnswers: List<PostEntity.PollEntity.AnswerEntity>
            val _tmp_7: String
            _tmp_7 = _stmt.getText(_columnIndexOfAnswers)
            _tmpAnswers = __converters.toPollAnswerEntityList(_tmp_7)
            _tmpPoll = PostEntity.PollEntity(
              answers = _tmpAnswers,
            )
          }
          val _tmpCommentsFeeds: FeedsEntity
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
          _tmpCommentsFeeds = FeedsEntity(
            descendingId = _tmpDescendingId,
            ascendingId = _tmpAscendingId,
          )
          val _tmpCounters: PostEntity.CountersEntity
          val _tmpViewCount: Int
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount).toInt()
          val _tmpCommentCount: Int
          _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_8)
          // Poll results are optional inside the counters. A NULL column gives null and is never
          // passed to the converter.
          val _tmpPollResults: List<PostEntity.PollEntity.ResultEntity>?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfPollResults)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfPollResults)
          }
          if (_tmp_9 == null) {
            _tmpPollResults = null
          } else {
            _tmpPollResults = __converters.toPollAResultEntityList(_tmp_9)
          }
          _tmpCounters = PostEntity.CountersEntity(
            viewCount = _tmpViewCount,
            commentCount = _tmpCommentCount,
            reactions = _tmpReactions,
            pollResults = _tmpPollResults,
          )
          val _tmpUserReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfUnicode) && _stmt.isNull(_columnIndexOfId_2)) {
            _tmpUserReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfUnicode)
            val _tmpId_2: String
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2)
            _tmpUserReaction = ReactionEntity(
              unicode = _tmpUnicode,
              id = _tmpId_2,
            )
          }
          // The client object is null only when its id and all eight catch-phrase and CTA text
          // columns are NULL. If any is set, the id is read as required.
          val _tmpClientObject: PostEntity.ClientObjectEntity?
          if (_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfOriginalText) &&
              _stmt.isNull(_columnIndexOfOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfTranslatedText) &&
              _stmt.isNull(_columnIndexOfTranslatedLanguage) &&
              _stmt.isNull(_columnIndexOfOriginalText_1) &&
              _stmt.isNull(_columnIndexOfOriginalLanguage_1) &&
              _stmt.isNull(_columnIndexOfTranslatedText_1) &&
              _stmt.isNull(_columnIndexOfTranslatedLanguage_1)) {
            _tmpClientObject = null
          } else {
            val _tmpId_3: String
            _tmpId_3 = _stmt.getText(_columnIndexOfId_3)
            // The catch phrase is null only when its four text columns are all NULL; otherwise the
            // original text and language are read as required and the translation follows the
            // usual both-NULL rule.
            val _tmpCatchPhrase: TranslatableTextEntity?
            if (_stmt.isNull(_columnIndexOfOriginalText) &&
                _stmt.isNull(_columnIndexOfOriginalLanguage) &&
                _stmt.isNull(_columnIndexOfTranslatedText) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguage)) {
              _tmpCatchPhrase = null
            } else {
              val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
              val _tmpText_3: String
              _tmpText_3 = _stmt.getText(_columnIndexOfOriginalText)
              val _tmpLanguage_2: String
              _tmpLanguage_2 = _stmt.getText(_columnIndexOfOriginalLanguage)
              _tmpOriginal_1 = TranslatableTextEntity.ContentEntity(
                text = _tmpText_3,
                language = _tmpLanguage_2,
              )
              val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfTranslatedText) &&
                  _stmt.isNull(_columnIndexOfTranslatedLanguage)) {
                _tmpTranslated_1 = null
              } else {
                val _tmpText_4: String
                _tmpText_4 = _stmt.getText(_columnIndexOfTranslatedText)
                val _tmpLanguage_3: String
                _tmpLanguage_3 = _stmt.getText(_columnIndexOfTranslatedLanguage)
                _tmpTranslated_1 = TranslatableTextEntity.ContentEntity(
                  text = _tmpText_4,
                  language = _tmpLanguage_3,
                )
              }
              _tmpCatchPhrase = TranslatableTextEntity(
                original = _tmpOriginal_1,
                translated = _tmpTranslated_1,
              )
            }
            // The CTA text follows the same rule as the catch phrase, using the second group of
            // four columns.
            val _tmpCtaText: TranslatableTextEntity?
            if (_stmt.isNull(_columnIndexOfOriginalText_1) &&
                _stmt.isNull(_columnIndexOfOriginalLanguage_1) &&
                _stmt.isNull(_columnIndexOfTranslatedText_1) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguage_1)) {
              _tmpCtaText = null
            } else {
              val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
              val _tmpText_5: String
              _tmpText_5 = _stmt.getText(_columnIndexOfOriginalText_1)
              val _tmpLanguage_4: String
              _tmpLanguage_4 = _stmt.getText(_columnIndexOfOriginalLanguage_1)
              _tmpOriginal_2 = TranslatableTextEntity.ContentEntity(
                text = _tmpText_5,
                language = _tmpLanguage_4,
              )
              val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfTranslatedText_1) &&
                  _stmt.isNull(_columnIndexOfTranslatedLanguage_1)) {
                _tmpTranslated_2 = null
              } else {
                val _tmpText_6: String
                _tmpText_6 = _stmt.getText(_columnIndexOfTranslatedText_1)
                val _tmpLanguage_5: String
                _tmpLanguage_5 = _stmt.getText(_columnIndexOfTranslatedLanguage_1)
                _tmpTranslated_2 = TranslatableTextEntity.ContentEntity(
                  text = _tmpText_6,
                  language = _tmpLanguage_5,
                )
              }
              _tmpCtaText = TranslatableTextEntity(
                original = _tmpOriginal_2,
                translated = _tmpTranslated_2,
              )
            }
            _tmpClientObject = PostEntity.ClientObjectEntity(
              id = _tmpId_3,
              catchPhrase = _tmpCatchPhrase,
              ctaText = _tmpCtaText,
            )
          }
          // The custom action is null only when the target URL and all four CTA text columns are
          // NULL. Otherwise its CTA text is rebuilt as required while the target URL may still be
          // null.
          val _tmpCustomAction: PostEntity.CustomActionEntity?
          if (_stmt.isNull(_columnIndexOfTargetUrl) &&
              _stmt.isNull(_columnIndexOfOriginalText_2) &&
              _stmt.isNull(_columnIndexOfOriginalLanguage_2) &&
              _stmt.isNull(_columnIndexOfTranslatedText_2) &&
              _stmt.isNull(_columnIndexOfTranslatedLanguage_2)) {
            _tmpCustomAction = null
          } else {
            val _tmpTargetUrl: String?
            if (_stmt.isNull(_columnIndexOfTargetUrl)) {
              _tmpTargetUrl = null
            } else {
              _tmpTargetUrl = _stmt.getText(_columnIndexOfTargetUrl)
            }
            val _tmpCtaText_1: TranslatableTextEntity
            val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
            val _tmpText_7: String
            _tmpText_7 = _stmt.getText(_columnIndexOfOriginalText_2)
            val _tmpLanguage_6: String
            _tmpLanguage_6 = _stmt.getText(_columnIndexOfOriginalLanguage_2)
            _tmpOriginal_3 = TranslatableTextEntity.ContentEntity(
              text = _tmpText_7,
              language = _tmpLanguage_6,
            )
            val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfTranslatedText_2) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguage_2)) {
              _tmpTranslated_3 = null
            } else {
              val _tmpText_8: String
              _tmpText_8 = _stmt.getText(_columnIndexOfTranslatedText_2)
              val _tmpLanguage_7: String
              _tmpLanguage_7 = _stmt.getText(_columnIndexOfTranslatedLanguage_2)
              _tmpTranslated_3 = TranslatableTextEntity.ContentEntity(
                text = _tmpText_8,
                language = _tmpLanguage_7,
              )
            }
            _tmpCtaText_1 = TranslatableTextEntity(
              original = _tmpOriginal_3,
              translated = _tmpTranslated_3,
            )
            _tmpCustomAction = PostEntity.CustomActionEntity(
              ctaText = _tmpCtaText_1,
              targetUrl = _tmpTargetUrl,
            )
          }
          _item_1 = PostEntity(
            id = _tmpId,
            parentId = _tmpParentId,
            createdAt = _tmpCreatedAt,
            updatedAt = _tmpUpdatedAt,
            localeLanguage = _tmpLocaleLanguage,
            status = _tmpStatus,
            author = _tmpAuthor,
            text = _tmpText,
            medias = _tmpMedias,
            poll = _tmpPoll,
            commentsFeeds = _tmpCommentsFeeds,
            userReaction = _tmpUserReaction,
            userVoteId = _tmpUserVoteId,
            counters = _tmpCounters,
            clientObject = _tmpClientObject,
            customAction = _tmpCustomAction,
            canAccess = _tmpCanAccess,
            canCreateChildren = _tmpCanCreateChildren,
          )
          // Replaces the key's null placeholder with the loaded post; the comment readers later
          // find it by parentId.
          _map[_key] = _item_1
        }
      }
    } finally {
      // The statement is closed even on the early return when the id column is absent, and when a
      // converter or the enum mapping throws.
      _stmt.close()
    }
  }

  /**
   * Empty because the one converter instance this class needs is created directly in the
   * __converters field.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
