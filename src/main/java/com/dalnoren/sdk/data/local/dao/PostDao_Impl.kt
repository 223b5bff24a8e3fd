/*
 * Writes post and comment entities into SQLite statement parameters for the `posts` and `comments`
 * tables, spreading nested objects across prefixed columns such as author_*, medias_video_* and
 * client_object_*. The init block builds four adapters once. Two are partial updates that rewrite
 * only counters, access flags and the user's reaction. The other two are upserts, each pairing a
 * full INSERT with a full UPDATE keyed by `id`. Each bind method reads the entity in the same
 * order as its SQL column list, so placeholder index N must always fill column N. A null nested
 * object binds NULL into every column it would have filled, and list fields pass through one
 * shared Converters instance to become single text columns.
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
import com.dalnoren.sdk.data.local.entity.CommentEntity.CountersEntity.Update
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.ImageEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.ResourceEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.VideoEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity.ReasonEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.ClientObjectEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CountersEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CountersUpdate
import com.dalnoren.sdk.data.local.entity.PostEntity.CustomActionEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity.AnswerEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity.ResultEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity.Value
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity.FollowStatus
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity.ContentEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements PostDao with four adapters that are assigned once in init and never replaced.
 * Unchecked-cast, deprecation and generated-name warnings are suppressed for the whole class; they
 * have no effect on what the code does at runtime.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL",
    "NAME_SHADOWING", "LocalVariableName", "ArrayInDataClass")
public class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * This one Converters instance serves all four adapters and every row reader. It is built here and
   * not supplied from outside, which matches the empty list returned by getRequiredConverters at the
   * end of the class. It decodes stored text columns into lists (moderation reasons, profile tags,
   * images, poll answers, reaction counts, poll results, section ids) and into the video source.
   * Companion functions have no instance of their own, so they reach it through impl.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  /**
   * Handle that createFlow uses to get a connection and to watch the posts and topics tables for
   * invalidation, and that the suspending helper opens connections and transactions on. The
   * constructor parameter has the same name, so init stores it with an explicit this; it is
   * assigned once there and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Partial update of a `posts` row from a CountersUpdate. Only the ten columns in its SET list
   * are written, so author, text, medias, poll answers and the other stored columns keep their
   * current values.
   */
  private val __updateAdapterOfCountersUpdateAsPostEntity: EntityDeleteOrUpdateAdapter<CountersUpdate>

  /**
   * Partial update of a `comments` row from a CommentEntity.CountersEntity.Update. Only seven
   * columns are written, and everything else in the row is left as stored.
   */
  private val __updateAdapterOfUpdateAsCommentEntity: EntityDeleteOrUpdateAdapter<Update>

  /**
   * Upsert for full post rows. EntityUpsertAdapter runs the INSERT adapter first, and if the
   * insert hits a unique-constraint conflict it runs the UPDATE adapter with the same entity.
   */
  private val __upsertAdapterOfPostEntity: EntityUpsertAdapter<PostEntity>

  /**
   * Upsert for full comment rows, working the same way as the posts upsert but with the comment
   * column layout.
   */
  private val __upsertAdapterOfCommentEntity: EntityUpsertAdapter<CommentEntity>

  /**
   * All four fields are vals, so each must be assigned exactly once here. The adapters only supply
   * SQL text and parameter binding; preparing and running the statements is done by the Room
   * adapter base classes.
   */
  init {
    this.__db = __db
    // The counters-only post adapter. Its bind order must follow the SET list exactly, with the
    // row id bound last for the WHERE clause.
    this.__updateAdapterOfCountersUpdateAsPostEntity =
        object : EntityDeleteOrUpdateAdapter<CountersUpdate>() {
          // There are 10 SET placeholders plus 1 in WHERE, 11 parameters in all. With OR ABORT, a
          // constraint failure stops this statement and undoes its changes. If no row has the id,
          // zero rows match and nothing is written.
          protected override fun createQuery(): String =
              "UPDATE OR ABORT `posts` SET `id` = ?,`userVoteId` = ?,`canAccess` = ?,`canCreateChildren` = ?,`counters_viewCount` = ?,`counters_commentCount` = ?,`counters_reactions` = ?,`counters_pollResults` = ?,`reaction_unicode` = ?,`reaction_id` = ? WHERE `id` = ?"

          // Fills parameters 1 to 11 in column order. Each nullable value is bound either as its
          // value or as an explicit NULL, so a null in the entity clears the stored column.
          protected override fun bind(statement: SQLiteStatement, entity: CountersUpdate) {
            // The SET list rewrites id with the entity's own id, and the same id is bound again at
            // 11 for WHERE. The key therefore never changes through this adapter.
            statement.bindText(1, entity.id)
            // A null userVoteId binds NULL, which clears any vote already stored for the row.
            if (entity.userVoteId == null) {
              statement.bindNull(2)
            } else {
              statement.bindText(2, entity.userVoteId)
            }
            // Booleans are stored as integers. For example, canAccess=true and
            // canCreateChildren=false bind 1 at parameter 3 and 0 at parameter 4.
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(3, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(4, _tmp_1.toLong())
            // The counters object fills columns 5 to 8. viewCount and commentCount are widened to
            // Long, because integer parameters are bound as 64-bit values.
            val _tmp_2: PostEntity.CountersEntity = entity.counters
            statement.bindLong(5, _tmp_2.viewCount.toLong())
            statement.bindLong(6, _tmp_2.commentCount.toLong())
            // The reactions list becomes a single text column through the converter. Its result
            // goes to bindText, so it is always stored as text and never as NULL here.
            statement.bindText(7, __converters.fromReactionsEntityList(_tmp_2.reactions))
            // Poll results are optional. When the list is null the converter is not called and the
            // column gets NULL. When a list is present but the converter returns null, the column
            // also gets NULL.
            val _tmp_3: List<ResultEntity>? = _tmp_2.pollResults
            val _tmp_4: String? = if (_tmp_3 == null) null else
                __converters.fromPollResultEntityList(_tmp_3)
            if (_tmp_4 == null) {
              statement.bindNull(8)
            } else {
              statement.bindText(8, _tmp_4)
            }
            // The user's reaction is split into two columns. If the reaction is null, both
            // reaction_unicode and reaction_id are set to NULL, so a removed reaction clears both
            // together and never leaves half a pair.
            val _tmp_5: ReactionEntity? = entity.userReaction
            if (_tmp_5 != null) {
              statement.bindText(9, _tmp_5.unicode)
              statement.bindText(10, _tmp_5.id)
            } else {
              statement.bindNull(9)
              statement.bindNull(10)
            }
            // The WHERE id chooses the row to update and must be the last index, 11, after the ten
            // SET values.
            statement.bindText(11, entity.id)
          }
        }
    // The counters-only comment adapter. It has the same shape as the posts one, but comments have
    // no vote or poll columns.
    this.__updateAdapterOfUpdateAsCommentEntity =
        object : EntityDeleteOrUpdateAdapter<Update>() {
          // There are 7 SET placeholders plus 1 in WHERE, 8 parameters. The OR ABORT behavior is
          // the same as for the posts partial update.
          protected override fun createQuery(): String =
              "UPDATE OR ABORT `comments` SET `id` = ?,`canAccess` = ?,`canCreateChildren` = ?,`counters_replyCount` = ?,`counters_reactions` = ?,`user_reaction_unicode` = ?,`user_reaction_id` = ? WHERE `id` = ?"

          // Fills parameters 1 to 8 in the order of the SET list, then binds the WHERE id.
          protected override fun bind(statement: SQLiteStatement, entity: Update) {
            // Rewrites id with the same value that is bound at 8, so the row key stays unchanged.
            statement.bindText(1, entity.id)
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(2, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(3, _tmp_1.toLong())
            val _tmp_2: CommentEntity.CountersEntity = entity.counters
            // Comments keep only a reply count and reactions as counters, in columns 4 and 5.
            // There is no view count and no poll results.
            statement.bindLong(4, _tmp_2.replyCount.toLong())
            statement.bindText(5, __converters.fromReactionsEntityList(_tmp_2.reactions))
            // The comment reaction goes to user_reaction_unicode and user_reaction_id, not to the
            // reaction_* names used by posts. A null reaction sets both to NULL.
            val _tmp_3: ReactionEntity? = entity.userReaction
            if (_tmp_3 != null) {
              statement.bindText(6, _tmp_3.unicode)
              statement.bindText(7, _tmp_3.id)
            } else {
              statement.bindNull(6)
              statement.bindNull(7)
            }
            // The WHERE id at index 8 limits the update to that one comment.
            statement.bindText(8, entity.id)
          }
        }
    // Post upsert. The INSERT adapter below is tried first, and the UPDATE adapter handed over as
    // the second argument is the fallback on a key conflict.
    this.__upsertAdapterOfPostEntity = EntityUpsertAdapter<PostEntity>(object : EntityInsertAdapter<PostEntity>() {
          // The 54 columns and 54 placeholders must stay the same length and order. The INSERT has
          // no conflict clause, so a duplicate unique value makes it fail, and that failure is
          // what starts the fallback to the UPDATE.
          protected override fun createQuery(): String =
              "INSERT INTO `posts` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`userVoteId`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`poll_answers`,`comments_feeds_descendingId`,`comments_feeds_ascendingId`,`counters_viewCount`,`counters_commentCount`,`counters_reactions`,`counters_pollResults`,`reaction_unicode`,`reaction_id`,`client_object_id`,`client_object_catchPhrase_original_text`,`client_object_catchPhrase_original_language`,`client_object_catchPhrase_translated_text`,`client_object_catchPhrase_translated_language`,`client_object_ctaText_original_text`,`client_object_ctaText_original_language`,`client_object_ctaText_translated_text`,`client_object_ctaText_translated_language`,`custom_action_targetUrl`,`custom_action_ctaText_original_text`,`custom_action_ctaText_original_language`,`custom_action_ctaText_translated_text`,`custom_action_ctaText_translated_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // Fills parameters 1 to 54. A nested object that is absent still binds NULL into each of
          // its slots, so every placeholder is bound on every path.
          protected override fun bind(statement: SQLiteStatement, entity: PostEntity) {
            statement.bindText(1, entity.id)
            // parentId, localeLanguage and the two timestamps are always bound with a value, never
            // as NULL. The timestamps are widened to Long first.
            statement.bindText(2, entity.parentId)
            statement.bindLong(3, entity.createdAt.toLong())
            statement.bindLong(4, entity.updatedAt.toLong())
            statement.bindText(5, entity.localeLanguage)
            if (entity.userVoteId == null) {
              statement.bindNull(6)
            } else {
              statement.bindText(6, entity.userVoteId)
            }
            // Same encoding as the other adapters, true to 1 and false to 0, in columns 7 and 8.
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(7, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(8, _tmp_1.toLong())
            // Status fills two columns. status_value holds the enum converted to text, and
            // status_reasons holds the reasons list converted by the shared converter.
            val _tmp_2: StatusEntity = entity.status
            // The enum passes through __Value_enumToString, and its text result is stored in
            // status_value.
            statement.bindText(9, __Value_enumToString(_tmp_2.value))
            statement.bindText(10, __converters.fromReasonEntityList(_tmp_2.reasons))
            // A present author fills columns 11 to 19. userId, nickname and tags are always
            // written, and the other six fields are each bound as NULL when they are missing.
            val _tmp_3: MinimalProfileEntity? = entity.author
            if (_tmp_3 != null) {
              statement.bindText(11, _tmp_3.userId)
              statement.bindText(12, _tmp_3.nickname)
              if (_tmp_3.pictureUrl == null) {
                statement.bindNull(13)
              } else {
                statement.bindText(13, _tmp_3.pictureUrl)
              }
              // Profile tags become one text column through the converter, even when the list is
              // empty.
              statement.bindText(14, __converters.fromProfileTagEntityList(_tmp_3.tags))
              if (_tmp_3.gamificationLevelIndex == null) {
                statement.bindNull(15)
              } else {
                // The gamification level is widened to Long. A missing level binds NULL, which is
                // different from a level of 0.
                statement.bindLong(15, _tmp_3.gamificationLevelIndex.toLong())
              }
              if (_tmp_3.clientUserId == null) {
                statement.bindNull(16)
              } else {
                statement.bindText(16, _tmp_3.clientUserId)
              }
              if (_tmp_3.defaultAvatarBackgroundHex == null) {
                statement.bindNull(17)
              } else {
                statement.bindText(17, _tmp_3.defaultAvatarBackgroundHex)
              }
              if (_tmp_3.defaultAvatarInitialsHex == null) {
                statement.bindNull(18)
              } else {
                statement.bindText(18, _tmp_3.defaultAvatarInitialsHex)
              }
              if (_tmp_3.defaultAvatarImageUrl == null) {
                statement.bindNull(19)
              } else {
                statement.bindText(19, _tmp_3.defaultAvatarImageUrl)
              }
            } else {
              // With no author, all nine author columns are NULL, including userId and nickname,
              // which are required when an author is present.
              statement.bindNull(11)
              statement.bindNull(12)
              statement.bindNull(13)
              statement.bindNull(14)
              statement.bindNull(15)
              statement.bindNull(16)
              statement.bindNull(17)
              statement.bindNull(18)
              statement.bindNull(19)
            }
            // The post text is required. The original text and language always fill 20 and 21, and
            // the optional translation fills 22 and 23 or binds NULL to both.
            val _tmp_4: TranslatableTextEntity = entity.text
            val _tmp_5: ContentEntity = _tmp_4.original
            statement.bindText(20, _tmp_5.text)
            statement.bindText(21, _tmp_5.language)
            val _tmp_6: ContentEntity? = _tmp_4.translated
            if (_tmp_6 != null) {
              statement.bindText(22, _tmp_6.text)
              statement.bindText(23, _tmp_6.language)
            } else {
              statement.bindNull(22)
              statement.bindNull(23)
            }
            // Media fills columns 24 to 31 in two levels. If medias is null, all eight are NULL.
            // If medias is present with no video, column 24 keeps the images list and only 25 to
            // 31 are NULL.
            val _tmp_7: MediasEntity? = entity.medias
            if (_tmp_7 != null) {
              statement.bindText(24, __converters.fromMediaImageEntityList(_tmp_7.images))
              val _tmp_8: VideoEntity? = _tmp_7.video
              if (_tmp_8 != null) {
                // The video source converter can return null, and in that case the column gets
                // NULL.
                val _tmp_9: String? = __converters.fromMediaSource(_tmp_8.source)
                if (_tmp_9 == null) {
                  statement.bindNull(25)
                } else {
                  statement.bindText(25, _tmp_9)
                }
                // Width and height are widened to Long. Each one is bound as NULL on its own when
                // it is unknown.
                if (_tmp_8.width == null) {
                  statement.bindNull(26)
                } else {
                  statement.bindLong(26, _tmp_8.width.toLong())
                }
                if (_tmp_8.height == null) {
                  statement.bindNull(27)
                } else {
                  statement.bindLong(27, _tmp_8.height.toLong())
                }
                if (_tmp_8.size == null) {
                  statement.bindNull(28)
                } else {
                  // Size and duration are bound directly as Long with no widening. A null value
                  // binds NULL.
                  statement.bindLong(28, _tmp_8.size)
                }
                // The video id is always written when a video is present. It is NULL only on the
                // no-video paths.
                statement.bindText(29, _tmp_8.id)
                if (_tmp_8.thumbnailUrl == null) {
                  statement.bindNull(30)
                } else {
                  statement.bindText(30, _tmp_8.thumbnailUrl)
                }
                if (_tmp_8.duration == null) {
                  statement.bindNull(31)
                } else {
                  statement.bindLong(31, _tmp_8.duration)
                }
              } else {
                statement.bindNull(25)
                statement.bindNull(26)
                statement.bindNull(27)
                statement.bindNull(28)
                statement.bindNull(29)
                statement.bindNull(30)
                statement.bindNull(31)
              }
            } else {
              statement.bindNull(24)
              statement.bindNull(25)
              statement.bindNull(26)
              statement.bindNull(27)
              statement.bindNull(28)
              statement.bindNull(29)
              statement.bindNull(30)
              statement.bindNull(31)
            }
            // Only the poll answers are stored here, at 32. Vote results are in
            // counters_pollResults at 38, so the counters-only update can refresh them without
            // rewriting the answers.
            val _tmp_10: PollEntity? = entity.poll
            if (_tmp_10 != null) {
              statement.bindText(32, __converters.fromPollAnswerEntityList(_tmp_10.answers))
            } else {
              statement.bindNull(32)
            }
            // The comment feeds object is required, but each of its two ids is bound as NULL on
            // its own when it is missing.
            val _tmp_11: FeedsEntity = entity.commentsFeeds
            if (_tmp_11.descendingId == null) {
              statement.bindNull(33)
            } else {
              statement.bindText(33, _tmp_11.descendingId)
            }
            if (_tmp_11.ascendingId == null) {
              statement.bindNull(34)
            } else {
              statement.bindText(34, _tmp_11.ascendingId)
            }
            // Columns 35 to 40 use the same fields and converters as parameters 5 to 10 of the
            // counters-only update. Both paths therefore store counters and reactions in the same
            // form.
            val _tmp_12: PostEntity.CountersEntity = entity.counters
            statement.bindLong(35, _tmp_12.viewCount.toLong())
            statement.bindLong(36, _tmp_12.commentCount.toLong())
            statement.bindText(37, __converters.fromReactionsEntityList(_tmp_12.reactions))
            val _tmp_13: List<ResultEntity>? = _tmp_12.pollResults
            val _tmp_14: String? = if (_tmp_13 == null) null else
                __converters.fromPollResultEntityList(_tmp_13)
            if (_tmp_14 == null) {
              statement.bindNull(38)
            } else {
              statement.bindText(38, _tmp_14)
            }
            val _tmp_15: ReactionEntity? = entity.userReaction
            if (_tmp_15 != null) {
              statement.bindText(39, _tmp_15.unicode)
              statement.bindText(40, _tmp_15.id)
            } else {
              statement.bindNull(39)
              statement.bindNull(40)
            }
            // A client object fills columns 41 to 49. Its catch phrase and CTA text are each
            // optional, and inside each one the translation is optional as well. For example, a
            // catch phrase with no translation and no CTA text binds 41 to 43 and sets 44 to 49 to
            // NULL.
            val _tmp_16: ClientObjectEntity? = entity.clientObject
            if (_tmp_16 != null) {
              statement.bindText(41, _tmp_16.id)
              val _tmp_17: TranslatableTextEntity? = _tmp_16.catchPhrase
              if (_tmp_17 != null) {
                val _tmp_18: ContentEntity = _tmp_17.original
                statement.bindText(42, _tmp_18.text)
                statement.bindText(43, _tmp_18.language)
                val _tmp_19: ContentEntity? = _tmp_17.translated
                if (_tmp_19 != null) {
                  statement.bindText(44, _tmp_19.text)
                  statement.bindText(45, _tmp_19.language)
                } else {
                  statement.bindNull(44)
                  statement.bindNull(45)
                }
              } else {
                // With no catch phrase, all four of its columns are NULL, whatever the CTA text
                // holds.
                statement.bindNull(42)
                statement.bindNull(43)
                statement.bindNull(44)
                statement.bindNull(45)
              }
              val _tmp_20: TranslatableTextEntity? = _tmp_16.ctaText
              if (_tmp_20 != null) {
                val _tmp_21: ContentEntity = _tmp_20.original
                statement.bindText(46, _tmp_21.text)
                statement.bindText(47, _tmp_21.language)
                val _tmp_22: ContentEntity? = _tmp_20.translated
                if (_tmp_22 != null) {
                  statement.bindText(48, _tmp_22.text)
                  statement.bindText(49, _tmp_22.language)
                } else {
                  statement.bindNull(48)
                  statement.bindNull(49)
                }
              } else {
                statement.bindNull(46)
                statement.bindNull(47)
                statement.bindNull(48)
                statement.bindNull(49)
              }
            } else {
              // With no client object, all nine client_object columns are NULL.
              statement.bindNull(41)
              statement.bindNull(42)
              statement.bindNull(43)
              statement.bindNull(44)
              statement.bindNull(45)
              statement.bindNull(46)
              statement.bindNull(47)
              statement.bindNull(48)
              statement.bindNull(49)
            }
            // A custom action fills columns 50 to 54. targetUrl may be NULL on its own, but a
            // custom action always carries CTA text, so 51 and 52 are written whenever the action
            // is present.
            val _tmp_23: CustomActionEntity? = entity.customAction
            if (_tmp_23 != null) {
              if (_tmp_23.targetUrl == null) {
                statement.bindNull(50)
              } else {
                statement.bindText(50, _tmp_23.targetUrl)
              }
              val _tmp_24: TranslatableTextEntity = _tmp_23.ctaText
              val _tmp_25: ContentEntity = _tmp_24.original
              statement.bindText(51, _tmp_25.text)
              statement.bindText(52, _tmp_25.language)
              val _tmp_26: ContentEntity? = _tmp_24.translated
              if (_tmp_26 != null) {
                statement.bindText(53, _tmp_26.text)
                statement.bindText(54, _tmp_26.language)
              } else {
                statement.bindNull(53)
                statement.bindNull(54)
              }
            } else {
              // With no custom action, all five of its columns are NULL.
              statement.bindNull(50)
              statement.bindNull(51)
              statement.bindNull(52)
              statement.bindNull(53)
              statement.bindNull(54)
            }
          }
        }, object : EntityDeleteOrUpdateAdapter<PostEntity>() {
          // The UPDATE half of the upsert has 54 SET placeholders plus WHERE id, 55 parameters in
          // all. With no conflict clause, SQLite's default ABORT resolution applies.
          protected override fun createQuery(): String =
              "UPDATE `posts` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`userVoteId` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`author_userId` = ?,`author_nickname` = ?,`author_pictureUrl` = ?,`author_tags` = ?,`author_gamificationLevelIndex` = ?,`author_clientUserId` = ?,`author_defaultAvatarBackgroundHex` = ?,`author_defaultAvatarInitialsHex` = ?,`author_defaultAvatarImageUrl` = ?,`text_original_text` = ?,`text_original_language` = ?,`text_translated_text` = ?,`text_translated_language` = ?,`medias_images` = ?,`medias_video_source` = ?,`medias_video_width` = ?,`medias_video_height` = ?,`medias_video_size` = ?,`medias_video_id` = ?,`medias_video_thumbnailUrl` = ?,`medias_video_duration` = ?,`poll_answers` = ?,`comments_feeds_descendingId` = ?,`comments_feeds_ascendingId` = ?,`counters_viewCount` = ?,`counters_commentCount` = ?,`counters_reactions` = ?,`counters_pollResults` = ?,`reaction_unicode` = ?,`reaction_id` = ?,`client_object_id` = ?,`client_object_catchPhrase_original_text` = ?,`client_object_catchPhrase_original_language` = ?,`client_object_catchPhrase_translated_text` = ?,`client_object_catchPhrase_translated_language` = ?,`client_object_ctaText_original_text` = ?,`client_object_ctaText_original_language` = ?,`client_object_ctaText_translated_text` = ?,`client_object_ctaText_translated_language` = ?,`custom_action_targetUrl` = ?,`custom_action_ctaText_original_text` = ?,`custom_action_ctaText_original_language` = ?,`custom_action_ctaText_translated_text` = ?,`custom_action_ctaText_translated_language` = ? WHERE `id` = ?"

          // Binds 1 to 54 exactly as the insert binder does, then the id at 55. A column added to
          // the table must be added to both SQL strings and both binders at the same position.
          protected override fun bind(statement: SQLiteStatement, entity: PostEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.parentId)
            statement.bindLong(3, entity.createdAt.toLong())
            statement.bindLong(4, entity.updatedAt.toLong())
            statement.bindText(5, entity.localeLanguage)
            if (entity.userVoteId == null) {
              statement.bindNull(6)
            } else {
              statement.bindText(6, entity.userVoteId)
            }
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(7, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(8, _tmp_1.toLong())
            val _tmp_2: StatusEntity = entity.status
            statement.bindText(9, __Value_enumToString(_tmp_2.value))
            statement.bindText(10, __converters.fromReasonEntityList(_tmp_2.reasons))
            // Author columns 11 to 19, with the same present, absent and null rules as the insert
            // binder.
            val _tmp_3: MinimalProfileEntity? = entity.author
            if (_tmp_3 != null) {
              statement.bindText(11, _tmp_3.userId)
              statement.bindText(12, _tmp_3.nickname)
              if (_tmp_3.pictureUrl == null) {
                statement.bindNull(13)
              } else {
                statement.bindText(13, _tmp_3.pictureUrl)
              }
              statement.bindText(14, __converters.fromProfileTagEntityList(_tmp_3.tags))
              if (_tmp_3.gamificationLevelIndex == null) {
                statement.bindNull(15)
              } else {
                statement.bindLong(15, _tmp_3.gamificationLevelIndex.toLong())
              }
              if (_tmp_3.clientUserId == null) {
                statement.bindNull(16)
              } else {
                statement.bindText(16, _tmp_3.clientUserId)
              }
              if (_tmp_3.defaultAvatarBackgroundHex == null) {
                statement.bindNull(17)
              } else {
                statement.bindText(17, _tmp_3.defaultAvatarBackgroundHex)
              }
              if (_tmp_3.defaultAvatarInitialsHex == null) {
                statement.bindNull(18)
              } else {
                statement.bindText(18, _tmp_3.defaultAvatarInitialsHex)
              }
              if (_tmp_3.defaultAvatarImageUrl == null) {
                statement.bindNull(19)
              } else {
                statement.bindText(19, _tmp_3.defaultAvatarImageUrl)
              }
            } else {
              statement.bindNull(11)
              statement.bindNull(12)
              statement.bindNull(13)
              statement.bindNull(14)
              statement.bindNull(15)
              statement.bindNull(16)
              statement.bindNull(17)
              statement.bindNull(18)
              statement.bindNull(19)
            }
            val _tmp_4: TranslatableTextEntity = entity.text
            val _tmp_5: ContentEntity = _tmp_4.original
            statement.bindText(20, _tmp_5.text)
            statement.bindText(21, _tmp_5.language)
            val _tmp_6: ContentEntity? = _tmp_4.translated
            if (_tmp_6 != null) {
              statement.bindText(22, _tmp_6.text)
              statement.bindText(23, _tmp_6.language)
            } else {
              statement.bindNull(22)
              statement.bindNull(23)
            }
            // Media columns 24 to 31. A row that had a video and now has none gets all video
            // columns set to NULL by this update.
            val _tmp_7: MediasEntity? = entity.medias
            if (_tmp_7 != null) {
              statement.bindText(24, __converters.fromMediaImageEntityList(_tmp_7.images))
              val _tmp_8: VideoEntity? = _tmp_7.video
              if (_tmp_8 != null) {
                val _tmp_9: String? = __converters.fromMediaSource(_tmp_8.source)
                if (_tmp_9 == null) {
                  statement.bindNull(25)
                } else {
                  statement.bindText(25, _tmp_9)
                }
                if (_tmp_8.width == null) {
                  statement.bindNull(26)
                } else {
                  statement.bindLong(26, _tmp_8.width.toLong())
                }
                if (_tmp_8.height == null) {
                  statement.bindNull(27)
                } else {
                  statement.bindLong(27, _tmp_8.height.toLong())
                }
                if (_tmp_8.size == null) {
                  statement.bindNull(28)
                } else {
                  statement.bindLong(28, _tmp_8.size)
                }
                statement.bindText(29, _tmp_8.id)
                if (_tmp_8.thumbnailUrl == null) {
                  statement.bindNull(30)
                } else {
                  statement.bindText(30, _tmp_8.thumbnailUrl)
                }
                if (_tmp_8.duration == null) {
                  statement.bindNull(31)
                } else {
                  statement.bindLong(31, _tmp_8.duration)
                }
              } else {
                statement.bindNull(25)
                statement.bindNull(26)
                statement.bindNull(27)
                statement.bindNull(28)
                statement.bindNull(29)
                statement.bindNull(30)
                statement.bindNull(31)
              }
            } else {
              statement.bindNull(24)
              statement.bindNull(25)
              statement.bindNull(26)
              statement.bindNull(27)
              statement.bindNull(28)
              statement.bindNull(29)
              statement.bindNull(30)
              statement.bindNull(31)
            }
            val _tmp_10: PollEntity? = entity.poll
            if (_tmp_10 != null) {
              statement.bindText(32, __converters.fromPollAnswerEntityList(_tmp_10.answers))
            } else {
              statement.bindNull(32)
            }
            val _tmp_11: FeedsEntity = entity.commentsFeeds
            if (_tmp_11.descendingId == null) {
              statement.bindNull(33)
            } else {
              statement.bindText(33, _tmp_11.descendingId)
            }
            if (_tmp_11.ascendingId == null) {
              statement.bindNull(34)
            } else {
              statement.bindText(34, _tmp_11.ascendingId)
            }
            val _tmp_12: PostEntity.CountersEntity = entity.counters
            statement.bindLong(35, _tmp_12.viewCount.toLong())
            statement.bindLong(36, _tmp_12.commentCount.toLong())
            statement.bindText(37, __converters.fromReactionsEntityList(_tmp_12.reactions))
            val _tmp_13: List<ResultEntity>? = _tmp_12.pollResults
            val _tmp_14: String? = if (_tmp_13 == null) null else
                __converters.fromPollResultEntityList(_tmp_13)
            if (_tmp_14 == null) {
              statement.bindNull(38)
            } else {
              statement.bindText(38, _tmp_14)
            }
            val _tmp_15: ReactionEntity? = entity.userReaction
            if (_tmp_15 != null) {
              statement.bindText(39, _tmp_15.unicode)
              statement.bindText(40, _tmp_15.id)
            } else {
              statement.bindNull(39)
              statement.bindNull(40)
            }
            // Client object columns 41 to 49. A full update replaces any stored client object,
            // including clearing it when the entity has none.
            val _tmp_16: ClientObjectEntity? = entity.clientObject
            if (_tmp_16 != null) {
              statement.bindText(41, _tmp_16.id)
              val _tmp_17: TranslatableTextEntity? = _tmp_16.catchPhrase
              if (_tmp_17 != null) {
                val _tmp_18: ContentEntity = _tmp_17.original
                statement.bindText(42, _tmp_18.text)
                statement.bindText(43, _tmp_18.language)
                val _tmp_19: ContentEntity? = _tmp_17.translated
                if (_tmp_19 != null) {
                  statement.bindText(44, _tmp_19.text)
                  statement.bindText(45, _tmp_19.language)
                } else {
                  statement.bindNull(44)
                  statement.bindNull(45)
                }
              } else {
                statement.bindNull(42)
                statement.bindNull(43)
                statement.bindNull(44)
                statement.bindNull(45)
              }
              val _tmp_20: TranslatableTextEntity? = _tmp_16.ctaText
              if (_tmp_20 != null) {
                val _tmp_21: ContentEntity = _tmp_20.original
                statement.bindText(46, _tmp_21.text)
                statement.bindText(47, _tmp_21.language)
                val _tmp_22: ContentEntity? = _tmp_20.translated
                if (_tmp_22 != null) {
                  statement.bindText(48, _tmp_22.text)
                  statement.bindText(49, _tmp_22.language)
                } else {
                  statement.bindNull(48)
                  statement.bindNull(49)
                }
              } else {
                statement.bindNull(46)
                statement.bindNull(47)
                statement.bindNull(48)
                statement.bindNull(49)
              }
            } else {
              statement.bindNull(41)
              statement.bindNull(42)
              statement.bindNull(43)
              statement.bindNull(44)
              statement.bindNull(45)
              statement.bindNull(46)
              statement.bindNull(47)
              statement.bindNull(48)
              statement.bindNull(49)
            }
            // Custom action columns 50 to 54, following the same rules as the insert.
            val _tmp_23: CustomActionEntity? = entity.customAction
            if (_tmp_23 != null) {
              if (_tmp_23.targetUrl == null) {
                statement.bindNull(50)
              } else {
                statement.bindText(50, _tmp_23.targetUrl)
              }
              val _tmp_24: TranslatableTextEntity = _tmp_23.ctaText
              val _tmp_25: ContentEntity = _tmp_24.original
              statement.bindText(51, _tmp_25.text)
              statement.bindText(52, _tmp_25.language)
              val _tmp_26: ContentEntity? = _tmp_24.translated
              if (_tmp_26 != null) {
                statement.bindText(53, _tmp_26.text)
                statement.bindText(54, _tmp_26.language)
              } else {
                statement.bindNull(53)
                statement.bindNull(54)
              }
            } else {
              statement.bindNull(50)
              statement.bindNull(51)
              statement.bindNull(52)
              statement.bindNull(53)
              statement.bindNull(54)
            }
            // The WHERE id is the 55th parameter and matches the conflicting row that made the
            // insert fail.
            statement.bindText(55, entity.id)
          }
        })
    // Comment upsert, with the same insert-then-update-on-conflict flow as posts over the comment
    // column layout.
    this.__upsertAdapterOfCommentEntity = EntityUpsertAdapter<CommentEntity>(object : EntityInsertAdapter<CommentEntity>() {
          // 36 columns. Compared with posts there is no userVoteId, poll, client object or custom
          // action. Replies feeds replace comment feeds, and counters hold only replyCount and
          // reactions.
          protected override fun createQuery(): String =
              "INSERT INTO `comments` (`id`,`parentId`,`createdAt`,`updatedAt`,`localeLanguage`,`canAccess`,`canCreateChildren`,`status_value`,`status_reasons`,`author_userId`,`author_nickname`,`author_pictureUrl`,`author_tags`,`author_gamificationLevelIndex`,`author_clientUserId`,`author_defaultAvatarBackgroundHex`,`author_defaultAvatarInitialsHex`,`author_defaultAvatarImageUrl`,`text_original_text`,`text_original_language`,`text_translated_text`,`text_translated_language`,`medias_images`,`medias_video_source`,`medias_video_width`,`medias_video_height`,`medias_video_size`,`medias_video_id`,`medias_video_thumbnailUrl`,`medias_video_duration`,`replies_feeds_descendingId`,`replies_feeds_ascendingId`,`counters_replyCount`,`counters_reactions`,`user_reaction_unicode`,`user_reaction_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // Indices run one lower than in the posts binder because there is no userVoteId. For
          // example, canAccess is at 6 here but at 7 for posts.
          protected override fun bind(statement: SQLiteStatement, entity: CommentEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.parentId)
            statement.bindLong(3, entity.createdAt.toLong())
            statement.bindLong(4, entity.updatedAt.toLong())
            statement.bindText(5, entity.localeLanguage)
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(7, _tmp_1.toLong())
            // Status fills 8 and 9, the enum text and the reasons list.
            val _tmp_2: StatusEntity = entity.status
            statement.bindText(8, __Value_enumToString(_tmp_2.value))
            statement.bindText(9, __converters.fromReasonEntityList(_tmp_2.reasons))
            // A present author fills 10 to 18. A null author sets all nine to NULL.
            val _tmp_3: MinimalProfileEntity? = entity.author
            if (_tmp_3 != null) {
              statement.bindText(10, _tmp_3.userId)
              statement.bindText(11, _tmp_3.nickname)
              if (_tmp_3.pictureUrl == null) {
                statement.bindNull(12)
              } else {
                statement.bindText(12, _tmp_3.pictureUrl)
              }
              statement.bindText(13, __converters.fromProfileTagEntityList(_tmp_3.tags))
              if (_tmp_3.gamificationLevelIndex == null) {
                statement.bindNull(14)
              } else {
                statement.bindLong(14, _tmp_3.gamificationLevelIndex.toLong())
              }
              if (_tmp_3.clientUserId == null) {
                statement.bindNull(15)
              } else {
                statement.bindText(15, _tmp_3.clientUserId)
              }
              if (_tmp_3.defaultAvatarBackgroundHex == null) {
                statement.bindNull(16)
              } else {
                statement.bindText(16, _tmp_3.defaultAvatarBackgroundHex)
              }
              if (_tmp_3.defaultAvatarInitialsHex == null) {
                statement.bindNull(17)
              } else {
                statement.bindText(17, _tmp_3.defaultAvatarInitialsHex)
              }
              if (_tmp_3.defaultAvatarImageUrl == null) {
                statement.bindNull(18)
              } else {
                statement.bindText(18, _tmp_3.defaultAvatarImageUrl)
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
            // The required text fills 19 and 20, and the optional translation fills 21 and 22.
            val _tmp_4: TranslatableTextEntity = entity.text
            val _tmp_5: ContentEntity = _tmp_4.original
            statement.bindText(19, _tmp_5.text)
            statement.bindText(20, _tmp_5.language)
            val _tmp_6: ContentEntity? = _tmp_4.translated
            if (_tmp_6 != null) {
              statement.bindText(21, _tmp_6.text)
              statement.bindText(22, _tmp_6.language)
            } else {
              statement.bindNull(21)
              statement.bindNull(22)
            }
            // Media fills 23 to 30, with the same rules for missing medias and missing video as
            // for posts.
            val _tmp_7: MediasEntity? = entity.medias
            if (_tmp_7 != null) {
              statement.bindText(23, __converters.fromMediaImageEntityList(_tmp_7.images))
              val _tmp_8: VideoEntity? = _tmp_7.video
              if (_tmp_8 != null) {
                val _tmp_9: String? = __converters.fromMediaSource(_tmp_8.source)
                if (_tmp_9 == null) {
                  statement.bindNull(24)
                } else {
                  statement.bindText(24, _tmp_9)
                }
                if (_tmp_8.width == null) {
                  statement.bindNull(25)
                } else {
                  statement.bindLong(25, _tmp_8.width.toLong())
                }
                if (_tmp_8.height == null) {
                  statement.bindNull(26)
                } else {
                  statement.bindLong(26, _tmp_8.height.toLong())
                }
                if (_tmp_8.size == null) {
                  statement.bindNull(27)
                } else {
                  statement.bindLong(27, _tmp_8.size)
                }
                statement.bindText(28, _tmp_8.id)
                if (_tmp_8.thumbnailUrl == null) {
                  statement.bindNull(29)
                } else {
                  statement.bindText(29, _tmp_8.thumbnailUrl)
                }
                if (_tmp_8.duration == null) {
                  statement.bindNull(30)
                } else {
                  statement.bindLong(30, _tmp_8.duration)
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
            // Replies feed ids fill 31 and 32, each bound as NULL on its own.
            val _tmp_10: FeedsEntity = entity.repliesFeeds
            if (_tmp_10.descendingId == null) {
              statement.bindNull(31)
            } else {
              statement.bindText(31, _tmp_10.descendingId)
            }
            if (_tmp_10.ascendingId == null) {
              statement.bindNull(32)
            } else {
              statement.bindText(32, _tmp_10.ascendingId)
            }
            // Columns 33 and 34 match parameters 4 and 5 of the counters-only comment update, so
            // both paths write the same format.
            val _tmp_11: CommentEntity.CountersEntity = entity.counters
            statement.bindLong(33, _tmp_11.replyCount.toLong())
            statement.bindText(34, __converters.fromReactionsEntityList(_tmp_11.reactions))
            // The user reaction fills 35 and 36, and both are set to NULL when there is none.
            val _tmp_12: ReactionEntity? = entity.userReaction
            if (_tmp_12 != null) {
              statement.bindText(35, _tmp_12.unicode)
              statement.bindText(36, _tmp_12.id)
            } else {
              statement.bindNull(35)
              statement.bindNull(36)
            }
          }
        }, object : EntityDeleteOrUpdateAdapter<CommentEntity>() {
          // The UPDATE half for comments has 36 SET placeholders plus WHERE id, 37 parameters.
          protected override fun createQuery(): String =
              "UPDATE `comments` SET `id` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`localeLanguage` = ?,`canAccess` = ?,`canCreateChildren` = ?,`status_value` = ?,`status_reasons` = ?,`author_userId` = ?,`author_nickname` = ?,`author_pictureUrl` = ?,`author_tags` = ?,`author_gamificationLevelIndex` = ?,`author_clientUserId` = ?,`author_defaultAvatarBackgroundHex` = ?,`author_defaultAvatarInitialsHex` = ?,`author_defaultAvatarImageUrl` = ?,`text_original_text` = ?,`text_original_language` = ?,`text_translated_text` = ?,`text_translated_language` = ?,`medias_images` = ?,`medias_video_source` = ?,`medias_video_width` = ?,`medias_video_height` = ?,`medias_video_size` = ?,`medias_video_id` = ?,`medias_video_thumbnailUrl` = ?,`medias_video_duration` = ?,`replies_feeds_descendingId` = ?,`replies_feeds_ascendingId` = ?,`counters_replyCount` = ?,`counters_reactions` = ?,`user_reaction_unicode` = ?,`user_reaction_id` = ? WHERE `id` = ?"

          // Binds 1 to 36 exactly as the comment insert binder does, then the id at 37. Both
          // binders must change together.
          protected override fun bind(statement: SQLiteStatement, entity: CommentEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.parentId)
            statement.bindLong(3, entity.createdAt.toLong())
            statement.bindLong(4, entity.updatedAt.toLong())
            statement.bindText(5, entity.localeLanguage)
            val _tmp: Int = if (entity.canAccess) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            val _tmp_1: Int = if (entity.canCreateChildren) 1 else 0
            statement.bindLong(7, _tmp_1.toLong())
            val _tmp_2: StatusEntity = entity.status
            statement.bindText(8, __Value_enumToString(_tmp_2.value))
            statement.bindText(9, __converters.fromReasonEntityList(_tmp_2.reasons))
            val _tmp_3: MinimalProfileEntity? = entity.author
            if (_tmp_3 != null) {
              statement.bindText(10, _tmp_3.userId)
              statement.bindText(11, _tmp_3.nickname)
              if (_tmp_3.pictureUrl == null) {
                statement.bindNull(12)
              } else {
                statement.bindText(12, _tmp_3.pictureUrl)
              }
              statement.bindText(13, __converters.fromProfileTagEntityList(_tmp_3.tags))
              if (_tmp_3.gamificationLevelIndex == null) {
                statement.bindNull(14)
              } else {
                statement.bindLong(14, _tmp_3.gamificationLevelIndex.toLong())
              }
              if (_tmp_3.clientUserId == null) {
                statement.bindNull(15)
              } else {
                statement.bindText(15, _tmp_3.clientUserId)
              }
              if (_tmp_3.defaultAvatarBackgroundHex == null) {
                statement.bindNull(16)
              } else {
                statement.bindText(16, _tmp_3.defaultAvatarBackgroundHex)
              }
              if (_tmp_3.defaultAvatarInitialsHex == null) {
                statement.bindNull(17)
              } else {
                statement.bindText(17, _tmp_3.defaultAvatarInitialsHex)
              }
              if (_tmp_3.defaultAvatarImageUrl == null) {
                statement.bindNull(18)
              } else {
                statement.bindText(18, _tmp_3.defaultAvatarImageUrl)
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
            val _tmp_4: TranslatableTextEntity = entity.text
            val _tmp_5: ContentEntity = _tmp_4.original
            statement.bindText(19, _tmp_5.text)
            statement.bindText(20, _tmp_5.language)
            val _tmp_6: ContentEntity? = _tmp_4.translated
            if (_tmp_6 != null) {
              statement.bindText(21, _tmp_6.text)
              statement.bindText(22, _tmp_6.language)
            } else {
              statement.bindNull(21)
              statement.bindNull(22)
            }
            val _tmp_7: MediasEntity? = entity.medias
            if (_tmp_7 != null) {
              statement.bindText(23, __converters.fromMediaImageEntityList(_tmp_7.images))
              val _tmp_8: VideoEntity? = _tmp_7.video
              if (_tmp_8 != null) {
                val _tmp_9: String? = __converters.fromMediaSource(_tmp_8.source)
                if (_tmp_9 == null) {
                  statement.bindNull(24)
                } else {
                  statement.bindText(24, _tmp_9)
                }
                if (_tmp_8.width == null) {
                  statement.bindNull(25)
                } else {
                  statement.bindLong(25, _tmp_8.width.toLong())
                }
                if (_tmp_8.height == null) {
                  statement.bindNull(26)
                } else {
                  statement.bindLong(26, _tmp_8.height.toLong())
                }
                if (_tmp_8.size == null) {
                  statement.bindNull(27)
                } else {
                  statement.bindLong(27, _tmp_8.size)
                }
                statement.bindText(28, _tmp_8.id)
                if (_tmp_8.thumbnailUrl == null) {
                  statement.bindNull(29)
                } else {
                  statement.bindText(29, _tmp_8.thumbnailUrl)
                }
                if (_tmp_8.duration == null) {
                  statement.bindNull(30)
                } else {
                  statement.bindLong(30, _tmp_8.duration)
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
            val _tmp_10: FeedsEntity = entity.repliesFeeds
            if (_tmp_10.descendingId == null) {
              statement.bindNull(31)
            } else {
              statement.bindText(31, _tmp_10.descendingId)
            }
            if (_tmp_10.ascendingId == null) {
              statement.bindNull(32)
            } else {
              statement.bindText(32, _tmp_10.ascendingId)
            }
            val _tmp_11: CommentEntity.CountersEntity = entity.counters
            statement.bindLong(33, _tmp_11.replyCount.toLong())
            statement.bindText(34, __converters.fromReactionsEntityList(_tmp_11.reactions))
            val _tmp_12: ReactionEntity? = entity.userReaction
            if (_tmp_12 != null) {
              statement.bindText(35, _tmp_12.unicode)
              statement.bindText(36, _tmp_12.id)
            } else {
              statement.bindNull(35)
              statement.bindNull(36)
            }
            // The WHERE id is the 37th parameter and matches the row whose insert conflicted.
            statement.bindText(37, entity.id)
          }
        })
  }

  public override suspend fun updatePostCounters(counters: CountersUpdate) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfCountersUpdateAsPostEntity.handle(_connection, counters)
    }
  }

  /**
   * handleMultiple updates each post in list order inside one transaction; ids with no stored row
   * are skipped.
   */
  public override suspend fun updatePostsCounters(counters: List<CountersUpdate>) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfCountersUpdateAsPostEntity.handleMultiple(_connection, counters)
    }
  }

  public override suspend fun updateCommentsCounters(counters: List<Update>) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfUpdateAsCommentEntity.handleMultiple(_connection, counters)
    }
  }

  public override suspend fun updatePostsAndCommentsCounters(counters: List<CountersUpdate>, commentsCounters: List<Update>) {
    // Runs the PostDao default body in one transaction, so both tables change together or not at
    // all.
    performInTransactionSuspending(__db) {
      super@PostDao_Impl.updatePostsAndCommentsCounters(counters, commentsCounters)
    }
  }

  public override suspend fun upsertPost(post: PostEntity) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfPostEntity.upsert(_connection, post)
    }
  }

  public override suspend fun upsertPosts(posts: List<PostEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfPostEntity.upsert(_connection, posts)
    }
  }

  public override suspend fun upsertComments(comments: List<CommentEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfCommentEntity.upsert(_connection, comments)
    }
  }

  public override suspend fun upsertPostsAndComments(posts: List<PostEntity>, comments: List<CommentEntity>) {
    performInTransactionSuspending(__db) {
      super@PostDao_Impl.upsertPostsAndComments(posts, comments)
    }
  }

  /**
   * Emits null while no post has that id, and again after any write to topics or posts.
   */
  public override fun getPost(postId: String): Flow<PostWithTopicEntity?> {
    val _sql: String = "SELECT * FROM posts WHERE id = ?"
    return createFlow(__db, true, arrayOf("topics", "posts")) { _connection ->
      getPostFlowLambda10(_sql, postId, this, _connection)
    }
  }

  /**
   * Rows come back in the database's order, not the order of ids; an empty list emits an empty
   * list.
   */
  public override fun getPostsByIds(ids: List<String>): Flow<List<PostWithTopicEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM posts WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, true, arrayOf("topics", "posts")) { _connection ->
      getPostsByIdsFromConnection(_sql, ids, _connection)
    }
  }


  // Turns rows of the posts table into PostWithTopicEntity objects and exposes them as a Flow that
  // Room runs again whenever the posts or topics tables change. getAllPosts prepares one SELECT
  // statement and walks its rows twice. The first pass gathers each distinct parentId and hands that
  // key map to the topic-relationship loader. After a reset, the second pass rebuilds each
  // PostEntity from flat, prefixed columns and attaches the topic stored under its parentId. Nested
  // values such as author, medias, reaction, client object and custom action are spread over column
  // groups, and each comes back as null when every column of its group is NULL. List-valued columns
  // and the status value are rebuilt through the shared Converters instance and the status-value
  // mapper, and the statement is closed in a finally block whether mapping succeeds or throws.
  //
  // Implements PostDao on top of the RoomDatabase given to the constructor. It keeps no cached rows,
  // so every emission of getAllPosts reads the database again through a freshly prepared statement.
    /**
     * Returns a cold Flow in which every emission is the full list of posts, newest first, each
     * paired with its topic or with null. Collecting it runs the query, and Room runs it again
     * after writes to posts or topics, so collectors see updated lists without polling.
     */
    public override fun getAllPosts(): Flow<List<PostWithTopicEntity>> {
        // Selecting every column means each name looked up below must be present in the result
        // set. Ordering by createdAt DESC puts the largest timestamp first: rows created at 300,
        // 100 and 200 come out as 300, 200, 100. Rows with equal createdAt have no guaranteed
        // order between them.
        val _sql: String = "SELECT * FROM posts ORDER BY createdAt DESC"
        // The true argument runs the block inside a transaction, so the posts read and the topics
        // read see the same database state. Both tables are listed because the result depends on
        // topics too, and a write to either must trigger a new emission.
        return createFlow(__db, true, arrayOf("topics", "posts"), {
            // The statement prepared on this connection is stepped through twice. It therefore has
            // to stay open across both passes and is closed only in the finally block.
            _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // Everything up to the returned list runs inside this try, so any exception from
            // column lookup, conversion or error() still reaches the finally that closes the
            // statement.
            try {
                // Each index is resolved by name once, before any row is read, so the per-row code
                // uses plain integer lookups. getColumnIndexOrThrow throws if a name is absent,
                // which fails the whole emission when the table lacks one of these columns.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt,
                    "localeLanguage")
                val _columnIndexOfUserVoteId: Int = getColumnIndexOrThrow(_stmt, "userVoteId")
                val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
                val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt,
                    "canCreateChildren")
                // The status_ prefix marks the two columns of the embedded StatusEntity; prefixes
                // like this one let each nested object be reassembled from its own group of
                // columns below.
                val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
                val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt,
                    "status_reasons")
                // The nine author_ columns together form one MinimalProfileEntity, and the whole
                // group decides whether a post has an author at all.
                val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
                val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt,
                    "author_nickname")
                val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt,
                    "author_pictureUrl")
                val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
                val _columnIndexOfAuthorGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt,
                    "author_gamificationLevelIndex")
                val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt,
                    "author_clientUserId")
                val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt,
                    "author_defaultAvatarBackgroundHex")
                val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt,
                    "author_defaultAvatarInitialsHex")
                val _columnIndexOfAuthorDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt,
                    "author_defaultAvatarImageUrl")
                // The text_ columns hold the post body as original text and language plus an
                // optional translated text and language.
                val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt,
                    "text_original_text")
                val _columnIndexOfTextOriginalLanguage: Int = getColumnIndexOrThrow(_stmt,
                    "text_original_language")
                val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt,
                    "text_translated_text")
                val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt,
                    "text_translated_language")
                // One images column and seven medias_video_ columns make up the medias group; the
                // video columns also form a nested group of their own.
                val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
                val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_source")
                val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_width")
                val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_height")
                val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_size")
                val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_id")
                val _columnIndexOfMediasVideoThumbnailUrl: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_thumbnailUrl")
                val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt,
                    "medias_video_duration")
                // This single column decides whether the post has a poll; no other poll_ column is
                // looked up.
                val _columnIndexOfPollAnswers: Int = getColumnIndexOrThrow(_stmt, "poll_answers")
                // The comment feed ids are both nullable and are always combined into a
                // FeedsEntity, even when both are NULL.
                val _columnIndexOfCommentsFeedsDescendingId: Int = getColumnIndexOrThrow(_stmt,
                    "comments_feeds_descendingId")
                val _columnIndexOfCommentsFeedsAscendingId: Int = getColumnIndexOrThrow(_stmt,
                    "comments_feeds_ascendingId")
                // The counters_ columns are always rebuilt into a CountersEntity; only the
                // poll-results column among them may be NULL.
                val _columnIndexOfCountersViewCount: Int = getColumnIndexOrThrow(_stmt,
                    "counters_viewCount")
                val _columnIndexOfCountersCommentCount: Int = getColumnIndexOrThrow(_stmt,
                    "counters_commentCount")
                val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt,
                    "counters_reactions")
                val _columnIndexOfCountersPollResults: Int = getColumnIndexOrThrow(_stmt,
                    "counters_pollResults")
                // The current reaction is a two-column group (unicode and id).
                val _columnIndexOfReactionUnicode: Int = getColumnIndexOrThrow(_stmt,
                    "reaction_unicode")
                val _columnIndexOfReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
                // The client object spans nine columns: an id plus two nested translatable texts
                // (catchPhrase and ctaText), each with original and translated text and language.
                val _columnIndexOfClientObjectId: Int = getColumnIndexOrThrow(_stmt,
                    "client_object_id")
                val _columnIndexOfClientObjectCatchPhraseOriginalText: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_text")
                val _columnIndexOfClientObjectCatchPhraseOriginalLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_language")
                val _columnIndexOfClientObjectCatchPhraseTranslatedText: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_text")
                val _columnIndexOfClientObjectCatchPhraseTranslatedLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_language")
                val _columnIndexOfClientObjectCtaTextOriginalText: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_text")
                val _columnIndexOfClientObjectCtaTextOriginalLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_language")
                val _columnIndexOfClientObjectCtaTextTranslatedText: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_text")
                val _columnIndexOfClientObjectCtaTextTranslatedLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_language")
                // The custom action is a target URL plus one translatable CTA text flattened into
                // four columns, five columns in all.
                val _columnIndexOfCustomActionTargetUrl: Int = getColumnIndexOrThrow(_stmt,
                    "custom_action_targetUrl")
                val _columnIndexOfCustomActionCtaTextOriginalText: Int =
                    getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
                val _columnIndexOfCustomActionCtaTextOriginalLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
                val _columnIndexOfCustomActionCtaTextTranslatedText: Int =
                    getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
                val _columnIndexOfCustomActionCtaTextTranslatedLanguage: Int =
                    getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
                // First pass collects the parent ids so all related topics are loaded at once
                val _collectionTopic:
                        ArrayMap<String, TopicEntity?> = ArrayMap<String, TopicEntity?>()
                // The keys of the ArrayMap are distinct. For example, posts in topics A, A and B
                // leave two keys, A and B, because putting an existing key again only replaces
                // null with null. An empty table leaves the map empty.
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfParentId)
                    _collectionTopic.put(_tmpKey, null)
                }
                // reset rewinds the statement to before its first row without preparing it again,
                // so the second loop reads the same rows in the same order. Without it, step would
                // return false at once and the list would always be empty.
                _stmt.reset()
                // Receives the connection and the key map. Afterwards, each post reads the map by
                // its parentId, and a key whose value is still null gives that post a null topic.
                __fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection,
                    _collectionTopic)
                // Items are added in step order, so the list keeps the newest-first ordering from
                // the SQL.
                val _result: MutableList<PostWithTopicEntity> =
                    mutableListOf<PostWithTopicEntity>()
                // Second pass: each row is rebuilt into one PostWithTopicEntity, using the column
                // indices resolved above.
                while (_stmt.step()) {
                    val _item: PostWithTopicEntity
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
                    // The NULL check comes before getText, so a NULL vote column becomes Kotlin
                    // null instead of being read as text.
                    val _tmpUserVoteId: String?
                    if (_stmt.isNull(_columnIndexOfUserVoteId)) {
                        _tmpUserVoteId = null
                    } else {
                        _tmpUserVoteId = _stmt.getText(_columnIndexOfUserVoteId)
                    }
                    // Booleans are stored as integers, and any nonzero value counts as true: 1
                    // gives true, 0 gives false and 5 gives true.
                    val _tmpCanAccess: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfCanAccess).toInt()
                    _tmpCanAccess = _tmp != 0
                    val _tmpCanCreateChildren: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
                    _tmpCanCreateChildren = _tmp_1 != 0
                    // Both status columns are read without NULL checks. The text value goes
                    // through __Value_stringToEnum and the reasons text through the converter, so
                    // status is always a non-null StatusEntity.
                    val _tmpStatus: StatusEntity
                    val _tmpValue: StatusEntity.Value
                    _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfStatusValue))
                    val _tmpReasons: List<ModerationEntity.ReasonEntity>
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfStatusReasons)
                    _tmpReasons = __converters.toReasonEntityList(_tmp_2)
                    _tmpStatus = StatusEntity(_tmpValue, _tmpReasons)
                    // The author is null only when all nine author columns are NULL. If any one is
                    // set the object is built, with userId, nickname and tags read as non-null and
                    // the other six kept nullable.
                    val _tmpAuthor: MinimalProfileEntity?
                    if (_stmt.isNull(_columnIndexOfAuthorUserId) &&
                            _stmt.isNull(_columnIndexOfAuthorNickname) &&
                            _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
                            _stmt.isNull(_columnIndexOfAuthorTags) &&
                            _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
                            _stmt.isNull(_columnIndexOfAuthorClientUserId) &&
                            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
                            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex) &&
                            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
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
                        val _tmp_3: String
                        _tmp_3 = _stmt.getText(_columnIndexOfAuthorTags)
                        // The tags column holds a whole list in one text value, which the
                        // converter decodes into ProfileTagEntity items.
                        _tmpTags = __converters.toProfileTagEntityList(_tmp_3)
                        val _tmpGamificationLevelIndex: Int?
                        if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
                            _tmpGamificationLevelIndex = null
                        } else {
                            // The level index is read as a 64-bit integer and narrowed to Int.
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
                            _tmpDefaultAvatarBackgroundHex =
                                    _stmt.getText(_columnIndexOfAuthorDefaultAvatarBackgroundHex)
                        }
                        val _tmpDefaultAvatarInitialsHex: String?
                        if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)) {
                            _tmpDefaultAvatarInitialsHex = null
                        } else {
                            _tmpDefaultAvatarInitialsHex =
                                    _stmt.getText(_columnIndexOfAuthorDefaultAvatarInitialsHex)
                        }
                        val _tmpDefaultAvatarImageUrl: String?
                        if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
                            _tmpDefaultAvatarImageUrl = null
                        } else {
                            _tmpDefaultAvatarImageUrl =
                                    _stmt.getText(_columnIndexOfAuthorDefaultAvatarImageUrl)
                        }
                        _tmpAuthor = MinimalProfileEntity(_tmpUserId, _tmpNickname, _tmpPictureUrl,
                            _tmpTags, _tmpGamificationLevelIndex, _tmpClientUserId,
                            _tmpDefaultAvatarBackgroundHex, _tmpDefaultAvatarInitialsHex,
                            _tmpDefaultAvatarImageUrl)
                    }
                    // The text is never null, because the original text and language are read
                    // without checks. Only the translated part is optional, and it is null only
                    // when both translated columns are NULL.
                    val _tmpText: TranslatableTextEntity
                    val _tmpOriginal: TranslatableTextEntity.ContentEntity
                    val _tmpText_original_text: String
                    _tmpText_original_text = _stmt.getText(_columnIndexOfTextOriginalText)
                    val _tmpText_original_language: String
                    _tmpText_original_language = _stmt.getText(_columnIndexOfTextOriginalLanguage)
                    _tmpOriginal = TranslatableTextEntity.ContentEntity(_tmpText_original_text,
                        _tmpText_original_language)
                    val _tmpTranslated: TranslatableTextEntity.ContentEntity?
                    if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
                            _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
                        _tmpTranslated = null
                    } else {
                        val _tmpText_translated_text: String
                        _tmpText_translated_text = _stmt.getText(_columnIndexOfTextTranslatedText)
                        val _tmpText_translated_language: String
                        _tmpText_translated_language =
                                _stmt.getText(_columnIndexOfTextTranslatedLanguage)
                        _tmpTranslated =
                                TranslatableTextEntity.ContentEntity(_tmpText_translated_text,
                            _tmpText_translated_language)
                    }
                    _tmpText = TranslatableTextEntity(_tmpOriginal, _tmpTranslated)
                    // Medias is null only when the images column and all seven video columns are
                    // NULL. When it exists, images are always decoded, and the video is checked
                    // separately over its own seven columns. For example, images set and every
                    // medias_video_ column NULL gives MediasEntity(images, null).
                    val _tmpMedias: MediasEntity?
                    if (_stmt.isNull(_columnIndexOfMediasImages) &&
                            _stmt.isNull(_columnIndexOfMediasVideoSource) &&
                            _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
                            _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
                            _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                            _stmt.isNull(_columnIndexOfMediasVideoId) &&
                            _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
                            _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                        _tmpMedias = null
                    } else {
                        val _tmpImages: List<ImageEntity>
                        val _tmp_4: String
                        _tmp_4 = _stmt.getText(_columnIndexOfMediasImages)
                        _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
                        val _tmpVideo: VideoEntity?
                        if (_stmt.isNull(_columnIndexOfMediasVideoSource) &&
                                _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
                                _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
                                _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                                _stmt.isNull(_columnIndexOfMediasVideoId) &&
                                _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
                                _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                            _tmpVideo = null
                        } else {
                            // The source converter takes a nullable string: it is passed null when
                            // the column is NULL and text otherwise.
                            val _tmpSource: ResourceEntity
                            val _converterInput: String?
                            if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                                _converterInput = null
                            } else {
                                _converterInput = _stmt.getText(_columnIndexOfMediasVideoSource)
                            }
                            // If the converter returns null, error() throws IllegalStateException.
                            // The statement is still closed by the finally, and the exception then
                            // propagates out of the flow to its collector, so a video row must
                            // carry a source the converter can turn into a ResourceEntity.
                            _tmpSource = __converters.toMediaSource(_converterInput)
                                    ?:
                                    error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
                            // Width and height are narrowed to Int, while size and duration below
                            // stay Long; each of these four is null when its column is NULL.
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
                            val _tmpId_1: String
                            _tmpId_1 = _stmt.getText(_columnIndexOfMediasVideoId)
                            val _tmpThumbnailUrl: String?
                            if (_stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)) {
                                _tmpThumbnailUrl = null
                            } else {
                                _tmpThumbnailUrl =
                                        _stmt.getText(_columnIndexOfMediasVideoThumbnailUrl)
                            }
                            val _tmpDuration: Long?
                            if (_stmt.isNull(_columnIndexOfMediasVideoDuration)) {
                                _tmpDuration = null
                            } else {
                                _tmpDuration = _stmt.getLong(_columnIndexOfMediasVideoDuration)
                            }
                            _tmpVideo = VideoEntity(_tmpSource, _tmpWidth, _tmpHeight, _tmpSize,
                                _tmpId_1, _tmpThumbnailUrl, _tmpDuration)
                        }
                        _tmpMedias = MediasEntity(_tmpImages, _tmpVideo)
                    }
                    // Unlike the other nested groups, the poll depends on a single column: a
                    // non-NULL answers value is decoded into a PollEntity and NULL gives no poll.
                    val _tmpPoll: PollEntity?
                    if (!_stmt.isNull(_columnIndexOfPollAnswers)) {
                        val _tmpAnswers: List<AnswerEntity>
                        val _tmp_5: String
                        _tmp_5 = _stmt.getText(_columnIndexOfPollAnswers)
                        _tmpAnswers = __converters.toPollAnswerEntityList(_tmp_5)
                        _tmpPoll = PollEntity(_tmpAnswers)
                    } else {
                        _tmpPoll = null
                    }
                    // The lookup uses the same parentId key collected in the first pass. Posts
                    // with the same parentId therefore receive the same TopicEntity instance from
                    // the map, not separate copies.
                    val _tmpTopic: TopicEntity?
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
                    _tmpTopic = _collectionTopic.get(_tmpKey_1)
                    // Comments are always present as a FeedsEntity; a post with neither feed id
                    // gets FeedsEntity(null, null).
                    val _tmpComments: FeedsEntity
                    val _tmpDescendingId: String?
                    if (_stmt.isNull(_columnIndexOfCommentsFeedsDescendingId)) {
                        _tmpDescendingId = null
                    } else {
                        _tmpDescendingId = _stmt.getText(_columnIndexOfCommentsFeedsDescendingId)
                    }
                    val _tmpAscendingId: String?
                    if (_stmt.isNull(_columnIndexOfCommentsFeedsAscendingId)) {
                        _tmpAscendingId = null
                    } else {
                        _tmpAscendingId = _stmt.getText(_columnIndexOfCommentsFeedsAscendingId)
                    }
                    _tmpComments = FeedsEntity(_tmpDescendingId, _tmpAscendingId)
                    // Counters are never null. View and comment counts are narrowed from Long to
                    // Int, and the reactions list is always decoded.
                    val _tmpCounters: CountersEntity
                    val _tmpViewCount: Int
                    _tmpViewCount = _stmt.getLong(_columnIndexOfCountersViewCount).toInt()
                    val _tmpCommentCount: Int
                    _tmpCommentCount = _stmt.getLong(_columnIndexOfCountersCommentCount).toInt()
                    val _tmpReactions: List<ReactionCountEntity>
                    val _tmp_6: String
                    _tmp_6 = _stmt.getText(_columnIndexOfCountersReactions)
                    _tmpReactions = __converters.toReactionsEntityList(_tmp_6)
                    // Poll results are optional. A NULL column yields a null list without calling
                    // the converter, so toPollAResultEntityList only ever receives stored text.
                    val _tmpPollResults: List<ResultEntity>?
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfCountersPollResults)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfCountersPollResults)
                    }
                    if (_tmp_7 == null) {
                        _tmpPollResults = null
                    } else {
                        _tmpPollResults = __converters.toPollAResultEntityList(_tmp_7)
                    }
                    _tmpCounters = CountersEntity(_tmpViewCount, _tmpCommentCount, _tmpReactions,
                        _tmpPollResults)
                    // The reaction is null only when both of its columns are NULL; otherwise
                    // unicode and id are both read as text.
                    val _tmpReaction: ReactionEntity?
                    if (_stmt.isNull(_columnIndexOfReactionUnicode) &&
                            _stmt.isNull(_columnIndexOfReactionId)) {
                        _tmpReaction = null
                    } else {
                        val _tmpUnicode: String
                        _tmpUnicode = _stmt.getText(_columnIndexOfReactionUnicode)
                        val _tmpId_2: String
                        _tmpId_2 = _stmt.getText(_columnIndexOfReactionId)
                        _tmpReaction = ReactionEntity(_tmpUnicode, _tmpId_2)
                    }
                    // The client object is null only when all nine of its columns are NULL.
                    // Otherwise its id is read, and catchPhrase and ctaText are each rebuilt on
                    // their own, so either may be null while the client object exists.
                    val _tmpClientObject: ClientObjectEntity?
                    if (_stmt.isNull(_columnIndexOfClientObjectId) &&
                            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
                            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
                            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage) &&
                            _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
                            _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
                            _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                            _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
                        _tmpClientObject = null
                    } else {
                        val _tmpId_3: String
                        _tmpId_3 = _stmt.getText(_columnIndexOfClientObjectId)
                        // The catch phrase follows the same rule as the post text, one level
                        // deeper: null only when all four of its columns are NULL, with its
                        // translation null only when both translated columns are NULL.
                        val _tmpCatchPhrase: TranslatableTextEntity?
                        if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
                                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
                                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
                            _tmpCatchPhrase = null
                        } else {
                            val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
                            val _tmpText_original_text_1: String
                            _tmpText_original_text_1 =
                                    _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalText)
                            val _tmpText_original_language_1: String
                            _tmpText_original_language_1 =
                                    _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalLanguage)
                            _tmpOriginal_1 =
                                    TranslatableTextEntity.ContentEntity(_tmpText_original_text_1,
                                    _tmpText_original_language_1)
                            val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
                            if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                                    _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
                                _tmpTranslated_1 = null
                            } else {
                                val _tmpText_translated_text_1: String
                                _tmpText_translated_text_1 =
                                        _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedText)
                                val _tmpText_translated_language_1: String
                                _tmpText_translated_language_1 =
                                        _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)
                                _tmpTranslated_1 =
                                        TranslatableTextEntity.ContentEntity(_tmpText_translated_text_1,
                                    _tmpText_translated_language_1)
                            }
                            _tmpCatchPhrase =
                                    TranslatableTextEntity(_tmpOriginal_1, _tmpTranslated_1)
                        }
                        // The CTA text is rebuilt independently of the catch phrase, so a client
                        // object can have a CTA text without a catch phrase, or the other way
                        // round.
                        val _tmpCtaText: TranslatableTextEntity?
                        if (_stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
                                _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
                                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
                            _tmpCtaText = null
                        } else {
                            val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
                            val _tmpText_original_text_2: String
                            _tmpText_original_text_2 =
                                    _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalText)
                            val _tmpText_original_language_2: String
                            _tmpText_original_language_2 =
                                    _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalLanguage)
                            _tmpOriginal_2 =
                                    TranslatableTextEntity.ContentEntity(_tmpText_original_text_2,
                                    _tmpText_original_language_2)
                            val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
                            if (_stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                                    _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
                                _tmpTranslated_2 = null
                            } else {
                                val _tmpText_translated_text_2: String
                                _tmpText_translated_text_2 =
                                        _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedText)
                                val _tmpText_translated_language_2: String
                                _tmpText_translated_language_2 =
                                        _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedLanguage)
                                _tmpTranslated_2 =
                                        TranslatableTextEntity.ContentEntity(_tmpText_translated_text_2,
                                    _tmpText_translated_language_2)
                            }
                            _tmpCtaText = TranslatableTextEntity(_tmpOriginal_2, _tmpTranslated_2)
                        }
                        _tmpClientObject = ClientObjectEntity(_tmpId_3, _tmpCatchPhrase, _tmpCtaText)
                    }
                    // The target URL is read once here, before the group check, and reused in the
                    // constructor; it stays nullable even when the custom action exists.
                    val _tmpCustomActionTargetUrl: String?
                    if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl)) {
                        _tmpCustomActionTargetUrl = null
                    } else {
                        _tmpCustomActionTargetUrl =
                                _stmt.getText(_columnIndexOfCustomActionTargetUrl)
                    }
                    // The custom action is null only when the target URL and all four CTA columns
                    // are NULL. When it exists, its CTA text is always built from the original
                    // columns, with the translation null only when both translated columns are
                    // NULL.
                    val _tmpCustomAction: CustomActionEntity?
                    if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl) &&
                            _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalText) &&
                            _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalLanguage) &&
                            _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
                            _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
                        _tmpCustomAction = null
                    } else {
                        val _tmpCtaText_1: TranslatableTextEntity
                        val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
                        val _tmpText_original_text_3: String
                        _tmpText_original_text_3 =
                                _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalText)
                        val _tmpText_original_language_3: String
                        _tmpText_original_language_3 =
                                _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalLanguage)
                        _tmpOriginal_3 =
                                TranslatableTextEntity.ContentEntity(_tmpText_original_text_3,
                                _tmpText_original_language_3)
                        val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
                        if (_stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
                                _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
                            _tmpTranslated_3 = null
                        } else {
                            val _tmpText_translated_text_3: String
                            _tmpText_translated_text_3 =
                                    _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedText)
                            val _tmpText_translated_language_3: String
                            _tmpText_translated_language_3 =
                                    _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedLanguage)
                            _tmpTranslated_3 =
                                    TranslatableTextEntity.ContentEntity(_tmpText_translated_text_3,
                                    _tmpText_translated_language_3)
                        }
                        _tmpCtaText_1 = TranslatableTextEntity(_tmpOriginal_3, _tmpTranslated_3)
                        _tmpCustomAction = CustomActionEntity(_tmpCtaText_1,
                            _tmpCustomActionTargetUrl)
                    }
                    // Named arguments tie each value to its PostEntity parameter regardless of
                    // parameter order. The topic is carried next to the entity in
                    // PostWithTopicEntity, not inside it.
                    _item = PostWithTopicEntity(PostEntity(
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
                        commentsFeeds = _tmpComments,
                        counters = _tmpCounters,
                        userReaction = _tmpReaction,
                        userVoteId = _tmpUserVoteId,
                        clientObject = _tmpClientObject,
                        customAction = _tmpCustomAction,
                        canAccess = _tmpCanAccess,
                        canCreateChildren = _tmpCanCreateChildren
                    ), topic = _tmpTopic)
                    _result.add(_item)
                }
                // As the last expression of the block, this list becomes the value the flow emits;
                // an empty posts table yields an empty list, not null.
                _result
            } finally {
                // Closing here releases the statement whether mapping completes or something
                // throws. Because the flow runs the block again on every invalidation, each run
                // prepares and closes its own statement.
                _stmt.close()
            }
        })
    }

  // Serves one query: the posts under a given topic, read from the local SQLite store, each paired
  // with its parent topic as a PostWithTopicEntity. The query runs inside a Room flow that watches
  // the posts and topics tables, so any write to either table reruns the whole block and emits a new
  // list. Each run makes two passes over one prepared statement. The first pass gathers parentId
  // keys into a map, and a helper fills that map with topics. After a reset, the second pass builds
  // each post from flattened embedded columns and looks up its topic in the map. Text columns that
  // hold lists are decoded by the shared converters instance, and the status value by
  // __Value_stringToEnum.
  //
  // Unchecked-cast and deprecation warnings are silenced for the whole class, so new warnings of
  // those kinds added here will not be reported.
  /**
   * Returns a cold flow: nothing is queried until it is collected, and each emission is a fully
   * built list. An unknown topicId, or a topic with no posts, emits an empty list rather than
   * failing.
   */
  public override fun getPostsByTopic(topicId: String): Flow<List<PostWithTopicEntity>> {
    // The single placeholder is bound to topicId and matched against parentId, so parentId is the
    // topic id for every returned row. Rows are ordered newest first by createdAt; rows with equal
    // createdAt have no defined order among themselves.
    val _sql: String = "SELECT * FROM posts WHERE parentId = ? ORDER BY createdAt DESC"
    // The true flag makes Room run the block in a transaction, so both passes and the topic lookup
    // read one consistent state. The table list names what is observed, which is why edits to
    // topics also cause a new emission even though the SQL itself reads only posts.
    return createFlow(__db, true, arrayOf("topics", "posts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement on every exit path, including when a column lookup,
      // a converter or the error call below throws.
      try {
        // SQLite bind positions start at 1, so the first and only argument goes to index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, topicId)
        // Column positions are resolved once by name, before any row is read. If the posts table
        // lacks any of these names, getColumnIndexOrThrow throws and the flow fails, rather than
        // silently reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfUserVoteId: Int = getColumnIndexOrThrow(_stmt, "userVoteId")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
        // Embedded objects are stored flattened, with one column per nested field under a prefix
        // such as status_, author_ or medias_video_. These names must match the table schema
        // exactly, or the lookup throws.
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        // The column is named author_gamificationLevelIndex but feeds the gamificationLevel
        // argument of MinimalProfileEntity, so a rename must keep this pairing.
        val _columnIndexOfAuthorGamificationLevel: Int = getColumnIndexOrThrow(_stmt,
            "author_gamificationLevelIndex")
        val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt,
            "author_defaultAvatarBackgroundHex")
        val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt,
            "author_defaultAvatarInitialsHex")
        val _columnIndexOfAuthorDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt,
            "author_defaultAvatarImageUrl")
        // The post text has its original and translated halves stored in four text_ columns.
        val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfTextOriginalLanguage: Int = getColumnIndexOrThrow(_stmt,
            "text_original_language")
        val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt,
            "text_translated_text")
        val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt,
            "text_translated_language")
        // Images are kept in one encoded text column, while the video is spread over seven
        // separate columns.
        val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_source")
        val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_height")
        val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfMediasVideoThumbnailUrl: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_thumbnailUrl")
        val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt,
            "medias_video_duration")
        // Only the poll answers live under the poll_ prefix; the poll results are stored with the
        // counters.
        val _columnIndexOfPollAnswers: Int = getColumnIndexOrThrow(_stmt, "poll_answers")
        val _columnIndexOfCommentsFeedsDescendingId: Int = getColumnIndexOrThrow(_stmt,
            "comments_feeds_descendingId")
        val _columnIndexOfCommentsFeedsAscendingId: Int = getColumnIndexOrThrow(_stmt,
            "comments_feeds_ascendingId")
        // View count, comment count, reaction totals and poll results make up the counters_ group.
        val _columnIndexOfCountersViewCount: Int = getColumnIndexOrThrow(_stmt, "counters_viewCount")
        val _columnIndexOfCountersCommentCount: Int = getColumnIndexOrThrow(_stmt,
            "counters_commentCount")
        val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfCountersPollResults: Int = getColumnIndexOrThrow(_stmt,
            "counters_pollResults")
        val _columnIndexOfReactionUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
        val _columnIndexOfReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
        // The client object holds two translatable texts, catchPhrase and ctaText, each spread
        // over four columns, plus its id: nine columns in all.
        val _columnIndexOfClientObjectId: Int = getColumnIndexOrThrow(_stmt, "client_object_id")
        val _columnIndexOfClientObjectCatchPhraseOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_text")
        val _columnIndexOfClientObjectCatchPhraseOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_language")
        val _columnIndexOfClientObjectCatchPhraseTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_text")
        val _columnIndexOfClientObjectCatchPhraseTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_language")
        val _columnIndexOfClientObjectCtaTextOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_text")
        val _columnIndexOfClientObjectCtaTextOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_language")
        val _columnIndexOfClientObjectCtaTextTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_text")
        val _columnIndexOfClientObjectCtaTextTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_language")
        // The custom action has a target URL plus one translatable ctaText, five columns in total.
        val _columnIndexOfCustomActionTargetUrl: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_targetUrl")
        val _columnIndexOfCustomActionCtaTextOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
        val _columnIndexOfCustomActionCtaTextOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
        val _columnIndexOfCustomActionCtaTextTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
        val _columnIndexOfCustomActionCtaTextTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
        // First pass collects the parent topic ids, so the topics can be loaded before the rows are read
        val _collectionTopic: ArrayMap<String, TopicEntity?> = ArrayMap<String, TopicEntity?>()
        // The first pass reads only parentId. Because the query filters on parentId = topicId,
        // every row carries the same key, so the map ends up with at most one entry, or none when
        // no post matches.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfParentId)
          _collectionTopic.put(_key, null)
        }
        // reset rewinds the statement to before its first row but keeps the bound topicId, so the
        // second loop re-reads the same rows without preparing the query again.
        _stmt.reset()
        // After this call, keys still mapped to null produce posts whose topic is null in the
        // result; the posts themselves are still returned.
        __fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection,
            _collectionTopic)
        // Rows are appended in cursor order, so the list keeps the newest-first ordering of the
        // query.
        val _result: MutableList<PostWithTopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PostWithTopicEntity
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
          // userVoteId is the only nullable top-level text column read directly; a NULL gives null
          // instead of calling getText.
          val _tmpUserVoteId: String?
          if (_stmt.isNull(_columnIndexOfUserVoteId)) {
            _tmpUserVoteId = null
          } else {
            _tmpUserVoteId = _stmt.getText(_columnIndexOfUserVoteId)
          }
          val _tmpCanAccess: Boolean
          val _tmp: Int
          // SQLite has no boolean type, so flags are read as integers. Zero is false and any other
          // value, such as 1 or -1, is true.
          _tmp = _stmt.getLong(_columnIndexOfCanAccess).toInt()
          _tmpCanAccess = _tmp != 0
          val _tmpCanCreateChildren: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt()
          _tmpCanCreateChildren = _tmp_1 != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          // The status value is stored as text and turned back into StatusEntity.Value by
          // __Value_stringToEnum. The reasons are a single text column decoded to a list by the
          // converters.
          _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfStatusValue))
          val _tmpReasons: List<ModerationEntity.ReasonEntity>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStatusReasons)
          _tmpReasons = __converters.toReasonEntityList(_tmp_2)
          _tmpStatus = StatusEntity(_tmpValue,_tmpReasons)
          // A nullable embedded object is null only when every one of its columns is NULL. If even
          // one column, say author_nickname, holds a value, the object is built and each field is
          // read on its own.
          val _tmpAuthor: MinimalProfileEntity?
          if (_stmt.isNull(_columnIndexOfAuthorUserId) &&
              _stmt.isNull(_columnIndexOfAuthorNickname) &&
              _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
              _stmt.isNull(_columnIndexOfAuthorTags) &&
              _stmt.isNull(_columnIndexOfAuthorGamificationLevel) &&
              _stmt.isNull(_columnIndexOfAuthorClientUserId) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
            _tmpAuthor = null
          } else {
            // Inside the author branch, userId and nickname are read with getText without a null
            // check, while the remaining fields each get their own null test.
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
            val _tmpTags: List<ProfileTagEntity>?
            val _tmp_3: String
            // The tags are a single text column passed to toProfileTagEntityList, which produces
            // the list used for the author.
            _tmp_3 = _stmt.getText(_columnIndexOfAuthorTags)
            _tmpTags = __converters.toProfileTagEntityList(_tmp_3)
            val _tmpGamificationLevel: Int?
            if (_stmt.isNull(_columnIndexOfAuthorGamificationLevel)) {
              _tmpGamificationLevel = null
            } else {
              // Integer columns come back as Long. toInt keeps the low 32 bits, so a stored value
              // outside the Int range would wrap rather than fail.
              _tmpGamificationLevel = _stmt.getLong(_columnIndexOfAuthorGamificationLevel).toInt()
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
              _tmpDefaultAvatarBackgroundHex =
                  _stmt.getText(_columnIndexOfAuthorDefaultAvatarBackgroundHex)
            }
            val _tmpDefaultAvatarInitialsHex: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex)) {
              _tmpDefaultAvatarInitialsHex = null
            } else {
              _tmpDefaultAvatarInitialsHex =
                  _stmt.getText(_columnIndexOfAuthorDefaultAvatarInitialsHex)
            }
            val _tmpDefaultAvatarImageUrl: String?
            if (_stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
              _tmpDefaultAvatarImageUrl = null
            } else {
              _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfAuthorDefaultAvatarImageUrl)
            }
            _tmpAuthor =
                MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmpTags,_tmpGamificationLevel,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
          }
          // The post text is not nullable, so its original text and language are always read. Only
          // the translated half may be missing.
          val _tmpText: TranslatableTextEntity
          val _tmpOriginal: TranslatableTextEntity.ContentEntity
          val _tmpText_1: String
          _tmpText_1 = _stmt.getText(_columnIndexOfTextOriginalText)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfTextOriginalLanguage)
          _tmpOriginal = TranslatableTextEntity.ContentEntity(_tmpText_1,_tmpLanguage)
          // The translation is null only when both its text and language columns are NULL.
          val _tmpTranslated: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
            _tmpTranslated = null
          } else {
            val _tmpText_2: String
            _tmpText_2 = _stmt.getText(_columnIndexOfTextTranslatedText)
            val _tmpLanguage_1: String
            _tmpLanguage_1 = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
            _tmpTranslated = TranslatableTextEntity.ContentEntity(_tmpText_2,_tmpLanguage_1)
          }
          _tmpText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
          // Medias is null only when all eight columns are NULL, images plus the seven video
          // columns.
          val _tmpMedias: MediasEntity?
          if (_stmt.isNull(_columnIndexOfMediasImages) &&
              _stmt.isNull(_columnIndexOfMediasVideoSource) &&
              _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
              _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId) &&
              _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
            _tmpMedias = null
          } else {
            val _tmpImages: List<MediaEntity.ImageEntity>?
            val _tmp_4: String
            _tmp_4 = _stmt.getText(_columnIndexOfMediasImages)
            _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
            // The video is judged apart from the images. A post with images but all seven video
            // columns NULL gets a MediasEntity with images and a null video.
            val _tmpVideo: MediaEntity.VideoEntity?
            if (_stmt.isNull(_columnIndexOfMediasVideoSource) &&
                _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
                _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
                _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                _stmt.isNull(_columnIndexOfMediasVideoId) &&
                _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
                _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
              _tmpVideo = null
            } else {
              val _tmpSource: MediaEntity.ResourceEntity
              val _tmp_5: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                _tmp_5 = null
              } else {
                _tmp_5 = _stmt.getText(_columnIndexOfMediasVideoSource)
              }
              // The source is read as nullable text and handed to toMediaSource, so the converter
              // decides how a NULL or stored string becomes a ResourceEntity.
              val _tmp_6: MediaEntity.ResourceEntity? = __converters.toMediaSource(_tmp_5)
              // A video must have a source. If the converter returns null, error throws
              // IllegalStateException, which aborts this emission and fails the flow.
              if (_tmp_6 == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmp_6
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
              val _tmpId_1: String
              // The video id is required by VideoEntity, so it is read without a null check,
              // unlike width, height, size, thumbnail and duration.
              _tmpId_1 = _stmt.getText(_columnIndexOfMediasVideoId)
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
                  MediaEntity.VideoEntity(_tmpSource,_tmpWidth,_tmpHeight,_tmpSize,_tmpId_1,_tmpThumbnailUrl,_tmpDuration)
            }
            _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
          }
          // The poll is present whenever poll_answers is not NULL; its answers are decoded from
          // that one text column.
          val _tmpPoll: PostEntity.PollEntity?
          if (_stmt.isNull(_columnIndexOfPollAnswers)) {
            _tmpPoll = null
          } else {
            val _tmpAnswers: List<PostEntity.PollEntity.AnswerEntity>?
            val _tmp_7: String
            _tmp_7 = _stmt.getText(_columnIndexOfPollAnswers)
            _tmpAnswers = __converters.toPollAnswerEntityList(_tmp_7)
            _tmpPoll = PostEntity.PollEntity(_tmpAnswers)
          }
          // Unlike the other embedded objects, comments is not nullable. A FeedsEntity is always
          // built, holding two nulls when both feed id columns are NULL.
          val _tmpComments: FeedsEntity
          val _tmpDescendingId: String?
          if (_stmt.isNull(_columnIndexOfCommentsFeedsDescendingId)) {
            _tmpDescendingId = null
          } else {
            _tmpDescendingId = _stmt.getText(_columnIndexOfCommentsFeedsDescendingId)
          }
          val _tmpAscendingId: String?
          if (_stmt.isNull(_columnIndexOfCommentsFeedsAscendingId)) {
            _tmpAscendingId = null
          } else {
            _tmpAscendingId = _stmt.getText(_columnIndexOfCommentsFeedsAscendingId)
          }
          _tmpComments = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
          // Counters are always built. The view and comment counts are read as Long and narrowed
          // to Int, and the reactions are decoded from text.
          val _tmpCounters: PostEntity.CountersEntity
          val _tmpViewCount: Int
          _tmpViewCount = _stmt.getLong(_columnIndexOfCountersViewCount).toInt()
          val _tmpCommentCount: Int
          _tmpCommentCount = _stmt.getLong(_columnIndexOfCountersCommentCount).toInt()
          val _tmpReactions: List<ReactionCountEntity>
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfCountersReactions)
          _tmpReactions = __converters.toReactionsEntityList(_tmp_8)
          // The NULL test runs before the converter is called, so a NULL column gives null poll
          // results and toPollAResultEntityList only ever receives a real string.
          val _tmpPollResults: List<PostEntity.PollEntity.ResultEntity>?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfCountersPollResults)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfCountersPollResults)
          }
          val _tmp_10: String? = _tmp_9
          _tmpPollResults = if (_tmp_10 == null) null else __converters.toPollAResultEntityList(_tmp_10)
          _tmpCounters =
              PostEntity.CountersEntity(_tmpViewCount,_tmpCommentCount,_tmpReactions,_tmpPollResults)
          // A ReactionEntity is built when either reaction column is set, and both its unicode and
          // id are then read as text.
          val _tmpReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfReactionUnicode) && _stmt.isNull(_columnIndexOfReactionId)) {
            _tmpReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfReactionUnicode)
            val _tmpId_2: String
            _tmpId_2 = _stmt.getText(_columnIndexOfReactionId)
            _tmpReaction = ReactionEntity(_tmpUnicode,_tmpId_2)
          }
          // The client object exists unless all nine of its columns are NULL; its id is then read
          // directly.
          val _tmpClientObject: PostEntity.ClientObjectEntity?
          if (_stmt.isNull(_columnIndexOfClientObjectId) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
            _tmpClientObject = null
          } else {
            val _tmpId_3: String
            _tmpId_3 = _stmt.getText(_columnIndexOfClientObjectId)
            // Within the client object, catchPhrase and ctaText are each optional. Each is null
            // only when its own four columns are all NULL, and each follows the same
            // original-plus-optional-translation pattern as the post text.
            val _tmpCatchPhrase: TranslatableTextEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
              _tmpCatchPhrase = null
            } else {
              val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
              val _tmpText_3: String
              _tmpText_3 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalText)
              val _tmpLanguage_2: String
              _tmpLanguage_2 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalLanguage)
              _tmpOriginal_1 = TranslatableTextEntity.ContentEntity(_tmpText_3,_tmpLanguage_2)
              val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                  _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
                _tmpTranslated_1 = null
              } else {
                val _tmpText_4: String
                _tmpText_4 =
                    _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedText)
                val _tmpLanguage_3: String
                _tmpLanguage_3 =
                    _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)
                _tmpTranslated_1 = TranslatableTextEntity.ContentEntity(_tmpText_4,_tmpLanguage_3)
              }
              _tmpCatchPhrase =
                  TranslatableTextEntity(_tmpOriginal_1,_tmpTranslated_1)
            }
            // ctaText is checked on its own four columns, so a client object can have a
            // catchPhrase and no ctaText, or the reverse.
            val _tmpCtaText: TranslatableTextEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
              _tmpCtaText = null
            } else {
              val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
              val _tmpText_5: String
              _tmpText_5 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalText)
              val _tmpLanguage_4: String
              _tmpLanguage_4 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalLanguage)
              _tmpOriginal_2 = TranslatableTextEntity.ContentEntity(_tmpText_5,_tmpLanguage_4)
              val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                  _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
                _tmpTranslated_2 = null
              } else {
                val _tmpText_6: String
                _tmpText_6 = _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedText)
                val _tmpLanguage_5: String
                _tmpLanguage_5 =
                    _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedLanguage)
                _tmpTranslated_2 = TranslatableTextEntity.ContentEntity(_tmpText_6,_tmpLanguage_5)
              }
              _tmpCtaText = TranslatableTextEntity(_tmpOriginal_2,_tmpTranslated_2)
            }
            _tmpClientObject =
                PostEntity.ClientObjectEntity(_tmpId_3,_tmpCatchPhrase,_tmpCtaText)
          }
          // The custom action is null only when all five of its columns are NULL. If it exists,
          // its ctaText is required while its targetUrl may be null.
          val _tmpCustomAction: PostEntity.CustomActionEntity?
          if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalText) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
            _tmpCustomAction = null
          } else {
            // targetUrl is optional even when the custom action exists, so it gets its own NULL
            // test.
            val _tmpTargetUrl: String?
            if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl)) {
              _tmpTargetUrl = null
            } else {
              _tmpTargetUrl = _stmt.getText(_columnIndexOfCustomActionTargetUrl)
            }
            val _tmpCtaText_1: TranslatableTextEntity
            val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
            val _tmpText_7: String
            _tmpText_7 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalText)
            val _tmpLanguage_6: String
            _tmpLanguage_6 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalLanguage)
            _tmpOriginal_3 = TranslatableTextEntity.ContentEntity(_tmpText_7,_tmpLanguage_6)
            val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
                _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
              _tmpTranslated_3 = null
            } else {
              val _tmpText_8: String
              _tmpText_8 = _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedText)
              val _tmpLanguage_7: String
              _tmpLanguage_7 =
                  _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedLanguage)
              _tmpTranslated_3 = TranslatableTextEntity.ContentEntity(_tmpText_8,_tmpLanguage_7)
            }
            _tmpCtaText_1 = TranslatableTextEntity(_tmpOriginal_3,_tmpTranslated_3)
            _tmpCustomAction =
                PostEntity.CustomActionEntity(_tmpCtaText_1,_tmpTargetUrl)
          }
          // The constructor arguments are positional, so their order must follow the PostEntity
          // parameter list. For example, userVoteId is passed after the reaction even though it is
          // read near the start of the row.
          val _tmpPost: PostEntity
          _tmpPost =
              PostEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText,_tmpMedias,_tmpPoll,_tmpComments,_tmpCounters,_tmpReaction,_tmpUserVoteId,_tmpClientObject,_tmpCustomAction,_tmpCanAccess,_tmpCanCreateChildren)
          val _tmpTopic: TopicEntity?
          val _tmpKey_1: String
          // parentId is read again instead of reusing _tmpParentId. Both hold the same value,
          // which is the key the first pass put into the map.
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          // A key that is absent, or one whose topic was not found, both give null here.
          _tmpTopic = _collectionTopic.get(_tmpKey_1)
          _item = PostWithTopicEntity(_tmpPost,_tmpTopic)
          _result.add(_item)
        }
        // return@createFlow makes this list the value of the block, which the flow then emits. The
        // finally block still closes the statement before the value leaves.
        return@createFlow _result
      } finally {
        // Closing frees the prepared statement for this run; the next emission prepares a new one.
        _stmt.close()
      }
    }
  }

  // Implements PostDao over a RoomDatabase. A query method returns a Flow that reruns its read
  // whenever the topics or posts tables change. A companion reader turns the first result row into a
  // PostWithTopicEntity. The reader binds the id and resolves every column index up front, then
  // makes one pass over all rows to gather parent ids into an ArrayMap. A relationship fetcher fills
  // that map with topics, and the reader then rewinds and maps only the first row. Flat column
  // groups prefixed author_, text_, medias_, counters_, client_object_ and custom_action_ are folded
  // back into nested entities, with list-valued text columns decoded through the shared Converters
  // instance.
  //
  // Takes the database through its constructor and keeps it for every query. The Converters instance
  // belongs to this DAO and is reached by the companion reader through its impl parameter.
  /**
   * Emits null while no post has that client object id. The Flow emits again after any write to
   * topics or posts, so collectors see topic changes as well as post changes.
   */
  public override fun getPostByClientObject(clientObjectId: String): Flow<PostWithTopicEntity?> {
    // client_object_id is the id column of the client_object_ group that the row reader folds into
    // PostEntity.ClientObjectEntity, so matching is on the embedded client object's id.
    val _sql: String = "SELECT * FROM posts WHERE client_object_id = ?"
    // Passing true makes createFlow run the block inside a transaction, so the post rows and the
    // topic lookup see one consistent state. The table list names what the flow observes; topics
    // is in it because the result embeds a topic.
    return createFlow(__db, true, arrayOf("topics", "posts")) { _connection ->
      getPostByClientObjectLambda(_sql, clientObjectId, this, _connection)
    }
  }

  // Maps rows from the posts table into post entities using Room's connection and statement API.
  // Every query opens a statement inside performSuspending, reads columns by index, and closes the
  // statement in a finally block. Flat column groups become nested objects: author, translatable
  // text, medias, poll, counters, reaction, client object and custom action. Each nullable group
  // becomes null only when all of its columns are NULL. List-valued columns are stored as text and
  // go through the shared converters instance. The post-with-topic read runs two passes over one
  // statement. The first collects parent ids, then their topics are fetched into a map, and the
  // second builds the post and attaches its topic from that map.
  //
  // Silences warnings for unchecked casts, underscore-prefixed local names and redundant projections
  // across the whole class.
  /**
   * Returns the ids of posts with no client object id, in the order SQLite yields them; an empty
   * table gives an empty list.
   */
  public override suspend fun getNonBridgePostIds(): List<String> {
    // Filters on IS NULL, so posts with any client object id, even an empty one, are left out.
    val _sql: String = "SELECT id FROM posts WHERE client_object_id IS NULL"
    // Room's performSuspending takes the database, an isReadOnly flag (true) and an inTransaction
    // flag (false), and runs the block on a connection.
    return performSuspending(__db, true, false) { _connection ->
      getNonBridgePostIdsLambda(_sql, _connection)
    }
  }

  // Backs the posts data-access contract with hand-built SQLite statements run through Room's
  // suspending helper, each in a write transaction. Every method prepares one statement, binds its
  // text arguments from index 1, steps it and closes it in a finally block, so a failed step never
  // leaves the statement open. The id-list deletes build their IN clause at runtime, sizing the
  // placeholders to the list and then binding each id in order, and return SQLite's changed-row
  // count. The private topic loader reads topic rows into a caller-owned map. It decodes enum and
  // list columns through the local helpers and converters.
  //
  // The delete and reset queries, the enum conversion helpers, and the loader that attaches topics to posts.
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

  // Turns the rows of a post query into PostWithTopicEntity objects, each pairing a post with the
  // topic found under its parentId. The caller passes the SQL, the ids to bind and an open
  // connection. The method binds the ids, resolves every column by name, and walks the result twice.
  // The first pass gathers parent ids so that all topics can be loaded in one batch into a shared
  // map. The second pass rebuilds each PostEntity from its flattened columns and pairs it with its
  // topic from that map. Text columns holding lists are decoded through the shared __converters
  // instance, and the statement is always closed before returning or throwing.
  //
  // It works directly on SQLite statements; __converters decodes stored text into typed values such
  // as moderation reasons, profile tags, media images and sources, poll answers and results, and
  // reaction counts.
  // Runs the getPostsByIds query on the given connection and maps each row with its topic.
  private fun getPostsByIdsFromConnection(_sql: String, ids: List<String>, _connection: SQLiteConnection): List<PostWithTopicEntity> {
    // The statement is owned by this method and closed in the finally block, so it must not escape
    // or be reused once the method returns.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    return try {
      // SQLite parameter indexes start at 1, and ids are bound in list order, so the SQL must hold
      // exactly ids.size placeholders; for ids [a, b, c], a goes to 1, b to 2 and c to 3. An empty
      // list binds nothing.
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // Each lookup is by column name and throws if the result set lacks that name, so a query
      // missing any expected alias fails here, before any row is read, rather than mid-mapping.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
      val _columnIndexOfUserVoteId: Int = getColumnIndexOrThrow(_stmt, "userVoteId")
      val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
      val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt,
          "canCreateChildren")
      // Embedded objects are flattened into prefixed columns (status_, author_, text_, medias_,
      // poll_, comments_feeds_, counters_, reaction_, client_object_, custom_action_); each prefix
      // group is reassembled into one nested object below.
      val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
      val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
      val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
      val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
      val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt,
          "author_pictureUrl")
      val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
      val _columnIndexOfAuthorGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt,
          "author_gamificationLevelIndex")
      val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt,
          "author_clientUserId")
      val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt,
          "author_defaultAvatarBackgroundHex")
      val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt,
          "author_defaultAvatarInitialsHex")
      val _columnIndexOfAuthorDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt,
          "author_defaultAvatarImageUrl")
      val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
      val _columnIndexOfTextOriginalLanguage: Int = getColumnIndexOrThrow(_stmt,
          "text_original_language")
      val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt,
          "text_translated_text")
      val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt,
          "text_translated_language")
      val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
      val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt,
          "medias_video_source")
      val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt,
          "medias_video_width")
      val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt,
          "medias_video_height")
      val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
      val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
      val _columnIndexOfMediasVideoThumbnailUrl: Int = getColumnIndexOrThrow(_stmt,
          "medias_video_thumbnailUrl")
      val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt,
          "medias_video_duration")
      val _columnIndexOfPollAnswers: Int = getColumnIndexOrThrow(_stmt, "poll_answers")
      val _columnIndexOfCommentsFeedsDescendingId: Int = getColumnIndexOrThrow(_stmt,
          "comments_feeds_descendingId")
      val _columnIndexOfCommentsFeedsAscendingId: Int = getColumnIndexOrThrow(_stmt,
          "comments_feeds_ascendingId")
      val _columnIndexOfCountersViewCount: Int = getColumnIndexOrThrow(_stmt,
          "counters_viewCount")
      val _columnIndexOfCountersCommentCount: Int = getColumnIndexOrThrow(_stmt,
          "counters_commentCount")
      val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
      val _columnIndexOfCountersPollResults: Int = getColumnIndexOrThrow(_stmt,
          "counters_pollResults")
      val _columnIndexOfReactionUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
      val _columnIndexOfReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
      val _columnIndexOfClientObjectId: Int = getColumnIndexOrThrow(_stmt, "client_object_id")
      val _columnIndexOfClientObjectCatchPhraseOriginalText: Int =
          getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_text")
      val _columnIndexOfClientObjectCatchPhraseOriginalLanguage: Int =
          getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_language")
      val _columnIndexOfClientObjectCatchPhraseTranslatedText: Int =
          getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_text")
      val _columnIndexOfClientObjectCatchPhraseTranslatedLanguage: Int =
          getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_language")
      val _columnIndexOfClientObjectCtaTextOriginalText: Int =
          getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_text")
      val _columnIndexOfClientObjectCtaTextOriginalLanguage: Int =
          getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_language")
      val _columnIndexOfClientObjectCtaTextTranslatedText: Int =
          getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_text")
      val _columnIndexOfClientObjectCtaTextTranslatedLanguage: Int =
          getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_language")
      val _columnIndexOfCustomActionTargetUrl: Int = getColumnIndexOrThrow(_stmt,
          "custom_action_targetUrl")
      val _columnIndexOfCustomActionCtaTextOriginalText: Int =
          getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
      val _columnIndexOfCustomActionCtaTextOriginalLanguage: Int =
          getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
      val _columnIndexOfCustomActionCtaTextTranslatedText: Int =
          getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
      val _columnIndexOfCustomActionCtaTextTranslatedLanguage: Int =
          getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
      // First pass collects the parent ids so their topics can be loaded before the rows are mapped.
      val _collectionTopic: ArrayMap<String, TopicEntity?> = ArrayMap()
      // The map keys act as a set, so several posts sharing one parentId produce a single entry
      // and a single topic lookup. parentId is read with getText, so it is expected never to be
      // NULL.
      while (_stmt.step()) {
        val _key: String
        _key = _stmt.getText(_columnIndexOfParentId)
        _collectionTopic.put(_key, null)
      }
      // Rewinds the statement so that the second loop sees the same rows from the start; bound
      // parameters keep their values across a reset. Without this, the mapping loop below would
      // get no rows.
      _stmt.reset()
      // Fills the map's values in place for the collected keys; a key with no matching topic keeps
      // its null value, and that post's topic ends up null.
      __fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection, _collectionTopic)
      // The output keeps the order in which the query returns rows.
      val _result: MutableList<PostWithTopicEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: PostWithTopicEntity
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
        // Nullable columns are tested with isNull before reading, so SQL NULL becomes Kotlin null
        // and never an empty string or zero.
        val _tmpUserVoteId: String?
        if (_stmt.isNull(_columnIndexOfUserVoteId)) {
          _tmpUserVoteId = null
        } else {
          _tmpUserVoteId = _stmt.getText(_columnIndexOfUserVoteId)
        }
        // Booleans are stored as integers, and any nonzero value counts as true: 1 gives true and
        // 0 gives false.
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
        // The status enum is decoded from its stored text by the class's own helper, while the
        // reasons list goes through the converters.
        _tmpValue = __Value_stringToEnum(_stmt.getText(_columnIndexOfStatusValue))
        val _tmpReasons: String
        _tmpReasons = _stmt.getText(_columnIndexOfStatusReasons)
        val _tmp_2: List<ModerationEntity.ReasonEntity>
        _tmp_2 = __converters.toReasonEntityList(_tmpReasons)
        _tmpStatus = StatusEntity(_tmpValue,_tmp_2)
        // The author is null only when all nine author columns are NULL. If any one holds a value,
        // userId, nickname and tags are read as non-null text, so a partly filled author group
        // must still have those three set.
        val _tmpAuthor: MinimalProfileEntity?
        if (_stmt.isNull(_columnIndexOfAuthorUserId) &&
            _stmt.isNull(_columnIndexOfAuthorNickname) &&
            _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
            _stmt.isNull(_columnIndexOfAuthorTags) &&
            _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
            _stmt.isNull(_columnIndexOfAuthorClientUserId) &&
            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex) &&
            _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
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
          val _tmpTags: String
          // Tags are read as non-null text even though the converter's result is nullable, so the
          // stored column must hold a value whenever an author exists.
          _tmpTags = _stmt.getText(_columnIndexOfAuthorTags)
          val _tmp_3: List<ProfileTagEntity>?
          _tmp_3 = __converters.toProfileTagEntityList(_tmpTags)
          val _tmpGamificationLevelIndex: Int?
          if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
            _tmpGamificationLevelIndex = null
          } else {
            // The level index is stored as a 64-bit integer and narrowed to Int here.
            _tmpGamificationLevelIndex = _stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex).toInt()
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
          _tmpAuthor = MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmp_3,_tmpGamificationLevelIndex,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
        }
        // Original text and language are always read, so every post row needs both. The
        // translation is null only when both translated columns are NULL.
        val _tmpText: TranslatableTextEntity
        val _tmpOriginal: TranslatableTextEntity.ContentEntity
        val _tmpText_1: String
        _tmpText_1 = _stmt.getText(_columnIndexOfTextOriginalText)
        val _tmpLanguage: String
        _tmpLanguage = _stmt.getText(_columnIndexOfTextOriginalLanguage)
        _tmpOriginal = TranslatableTextEntity.ContentEntity(_tmpText_1,_tmpLanguage)
        val _tmpTranslated: TranslatableTextEntity.ContentEntity?
        if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
            _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
          _tmpTranslated = null
        } else {
          val _tmpText_2: String
          _tmpText_2 = _stmt.getText(_columnIndexOfTextTranslatedText)
          val _tmpLanguage_1: String
          _tmpLanguage_1 = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
          _tmpTranslated = TranslatableTextEntity.ContentEntity(_tmpText_2,_tmpLanguage_1)
        }
        _tmpText = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
        // Media is null only when the images column and all seven video columns are NULL.
        // Otherwise images are read as non-null text and decoded, so a post with only a video
        // still needs a stored images value.
        val _tmpMedias: MediasEntity?
        if (_stmt.isNull(_columnIndexOfMediasImages) &&
            _stmt.isNull(_columnIndexOfMediasVideoSource) &&
            _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
            _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
            _stmt.isNull(_columnIndexOfMediasVideoSize) &&
            _stmt.isNull(_columnIndexOfMediasVideoId) &&
            _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
            _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
          _tmpMedias = null
        } else {
          val _tmpImages: List<MediaEntity.ImageEntity>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfMediasImages)
          _tmpImages = __converters.toMediaImageEntityList(_tmp_4)
          // Video is built as a separate group, null only when all seven video columns are NULL; a
          // post can therefore carry images with no video.
          val _tmpVideo: MediaEntity.VideoEntity?
          if (_stmt.isNull(_columnIndexOfMediasVideoSource) &&
              _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
              _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId) &&
              _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)) {
            _tmpVideo = null
          } else {
            val _tmpVideoSource: String?
            if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
              _tmpVideoSource = null
            } else {
              _tmpVideoSource = _stmt.getText(_columnIndexOfMediasVideoSource)
            }
            val _tmp_5: MediaEntity.ResourceEntity?
            _tmp_5 = __converters.toMediaSource(_tmpVideoSource)
            val _tmpSource: MediaEntity.ResourceEntity
            if (_tmp_5 == null) {
              error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
            } else {
              _tmpSource = _tmp_5
            }
            val _tmpVideoWidth: Int?
            if (_stmt.isNull(_columnIndexOfMediasVideoWidth)) {
              _tmpVideoWidth = null
            } else {
              // Width and height are narrowed to Int, while size and duration stay Long.
              _tmpVideoWidth = _stmt.getLong(_columnIndexOfMediasVideoWidth).toInt()
            }
            val _tmpVideoHeight: Int?
            if (_stmt.isNull(_columnIndexOfMediasVideoHeight)) {
              _tmpVideoHeight = null
            } else {
              _tmpVideoHeight = _stmt.getLong(_columnIndexOfMediasVideoHeight).toInt()
            }
            val _tmpVideoSize: Long?
            if (_stmt.isNull(_columnIndexOfMediasVideoSize)) {
              _tmpVideoSize = null
            } else {
              _tmpVideoSize = _stmt.getLong(_columnIndexOfMediasVideoSize)
            }
            val _tmpVideoId: String
            // Inside a present video the id is read as non-null text, unlike the other video
            // fields.
            _tmpVideoId = _stmt.getText(_columnIndexOfMediasVideoId)
            val _tmpVideoThumbnailUrl: String?
            if (_stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl)) {
              _tmpVideoThumbnailUrl = null
            } else {
              _tmpVideoThumbnailUrl = _stmt.getText(_columnIndexOfMediasVideoThumbnailUrl)
            }
            val _tmpVideoDuration: Long?
            if (_stmt.isNull(_columnIndexOfMediasVideoDuration)) {
              _tmpVideoDuration = null
            } else {
              _tmpVideoDuration = _stmt.getLong(_columnIndexOfMediasVideoDuration)
            }
            _tmpVideo = MediaEntity.VideoEntity(_tmpSource,_tmpVideoWidth,_tmpVideoHeight,_tmpVideoSize,_tmpVideoId,_tmpVideoThumbnailUrl,_tmpVideoDuration)
          }
          _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
        }
        // Unlike the other groups, the poll's presence depends on one column: a non-NULL
        // poll_answers yields a PollEntity, and NULL yields no poll.
        val _tmpPoll: PostEntity.PollEntity?
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfPollAnswers)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfPollAnswers)
        }
        if (_tmp_6 != null) {
          val _tmpPollAnswers: List<PostEntity.PollEntity.AnswerEntity>
          _tmpPollAnswers = __converters.toPollAnswerEntityList(_tmp_6)
          _tmpPoll = PostEntity.PollEntity(_tmpPollAnswers)
        } else {
          _tmpPoll = null
        }
        // Feeds are always built, even when both ids are NULL, which gives FeedsEntity(null, null)
        // instead of a null feeds object.
        val _tmpFeeds: FeedsEntity
        val _tmpDescendingId: String?
        if (_stmt.isNull(_columnIndexOfCommentsFeedsDescendingId)) {
          _tmpDescendingId = null
        } else {
          _tmpDescendingId = _stmt.getText(_columnIndexOfCommentsFeedsDescendingId)
        }
        val _tmpAscendingId: String?
        if (_stmt.isNull(_columnIndexOfCommentsFeedsAscendingId)) {
          _tmpAscendingId = null
        } else {
          _tmpAscendingId = _stmt.getText(_columnIndexOfCommentsFeedsAscendingId)
        }
        _tmpFeeds = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
        // Counters are always present. View and comment counts are narrowed to Int, and the
        // reactions column must be non-NULL because it is read with getText.
        val _tmpCounters: PostEntity.CountersEntity
        val _tmpViewCount: Int
        _tmpViewCount = _stmt.getLong(_columnIndexOfCountersViewCount).toInt()
        val _tmpCommentCount: Int
        _tmpCommentCount = _stmt.getLong(_columnIndexOfCountersCommentCount).toInt()
        val _tmpReactions: List<ReactionCountEntity>
        val _tmp_7: String
        _tmp_7 = _stmt.getText(_columnIndexOfCountersReactions)
        _tmpReactions = __converters.toReactionsEntityList(_tmp_7)
        val _tmpPollResults: List<PostEntity.PollEntity.ResultEntity>?
        val _tmp_8: String?
        if (_stmt.isNull(_columnIndexOfCountersPollResults)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _stmt.getText(_columnIndexOfCountersPollResults)
        }
        // Poll results are decoded only when stored, so a post without results gets null instead
        // of an empty list.
        if (_tmp_8 == null) {
          _tmpPollResults = null
        } else {
          _tmpPollResults = __converters.toPollAResultEntityList(_tmp_8)
        }
        _tmpCounters = PostEntity.CountersEntity(_tmpViewCount,_tmpCommentCount,_tmpReactions,_tmpPollResults)
        // The viewer's reaction is null only when both reaction columns are NULL; if either holds
        // a value, both are read as non-null text.
        val _tmpReaction: ReactionEntity?
        if (_stmt.isNull(_columnIndexOfReactionUnicode) &&
            _stmt.isNull(_columnIndexOfReactionId)) {
          _tmpReaction = null
        } else {
          val _tmpUnicode: String
          _tmpUnicode = _stmt.getText(_columnIndexOfReactionUnicode)
          val _tmpId_1: String
          _tmpId_1 = _stmt.getText(_columnIndexOfReactionId)
          _tmpReaction = ReactionEntity(_tmpUnicode,_tmpId_1)
        }
        // The client object is null only when all nine of its columns are NULL. Otherwise its id
        // is required, and the catch phrase and call-to-action text each become null independently
        // when their own four columns are all NULL.
        val _tmpClientObject: PostEntity.ClientObjectEntity?
        if (_stmt.isNull(_columnIndexOfClientObjectId) &&
            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
            _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage) &&
            _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
            _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
            _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
            _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
          _tmpClientObject = null
        } else {
          val _tmpId_2: String
          _tmpId_2 = _stmt.getText(_columnIndexOfClientObjectId)
          val _tmpCatchPhrase: TranslatableTextEntity?
          if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
            _tmpCatchPhrase = null
          } else {
            // Each translatable text follows the same rule as the post text: the original pair is
            // required, and the translated pair is null only when both parts are NULL.
            val _tmpText_3: TranslatableTextEntity
            val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
            val _tmpText_4: String
            _tmpText_4 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalText)
            val _tmpLanguage_2: String
            _tmpLanguage_2 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalLanguage)
            _tmpOriginal_1 = TranslatableTextEntity.ContentEntity(_tmpText_4,_tmpLanguage_2)
            val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
              _tmpTranslated_1 = null
            } else {
              val _tmpText_5: String
              _tmpText_5 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedText)
              val _tmpLanguage_3: String
              _tmpLanguage_3 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)
              _tmpTranslated_1 = TranslatableTextEntity.ContentEntity(_tmpText_5,_tmpLanguage_3)
            }
            _tmpText_3 = TranslatableTextEntity(_tmpOriginal_1,_tmpTranslated_1)
            _tmpCatchPhrase = _tmpText_3
          }
          val _tmpCtaText: TranslatableTextEntity?
          if (_stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
            _tmpCtaText = null
          } else {
            val _tmpText_6: TranslatableTextEntity
            val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
            val _tmpText_7: String
            _tmpText_7 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalText)
            val _tmpLanguage_4: String
            _tmpLanguage_4 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalLanguage)
            _tmpOriginal_2 = TranslatableTextEntity.ContentEntity(_tmpText_7,_tmpLanguage_4)
            val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
              _tmpTranslated_2 = null
            } else {
              val _tmpText_8: String
              _tmpText_8 = _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedText)
              val _tmpLanguage_5: String
              _tmpLanguage_5 = _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedLanguage)
              _tmpTranslated_2 = TranslatableTextEntity.ContentEntity(_tmpText_8,_tmpLanguage_5)
            }
            _tmpText_6 = TranslatableTextEntity(_tmpOriginal_2,_tmpTranslated_2)
            _tmpCtaText = _tmpText_6
          }
          _tmpClientObject = PostEntity.ClientObjectEntity(_tmpId_2,_tmpCatchPhrase,_tmpCtaText)
        }
        // The custom action is null only when all five columns are NULL. When present, the target
        // URL may be null, but the original call-to-action text and language are read as required.
        val _tmpCustomAction: PostEntity.CustomActionEntity?
        if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl) &&
            _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalText) &&
            _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalLanguage) &&
            _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
            _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
          _tmpCustomAction = null
        } else {
          val _tmpTargetUrl: String?
          if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl)) {
            _tmpTargetUrl = null
          } else {
            _tmpTargetUrl = _stmt.getText(_columnIndexOfCustomActionTargetUrl)
          }
          val _tmpCtaText_1: TranslatableTextEntity
          val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
          val _tmpText_9: String
          _tmpText_9 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalText)
          val _tmpLanguage_6: String
          _tmpLanguage_6 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalLanguage)
          _tmpOriginal_3 = TranslatableTextEntity.ContentEntity(_tmpText_9,_tmpLanguage_6)
          val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
            _tmpTranslated_3 = null
          } else {
            val _tmpText_10: String
            _tmpText_10 = _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedText)
            val _tmpLanguage_7: String
            _tmpLanguage_7 = _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedLanguage)
            _tmpTranslated_3 = TranslatableTextEntity.ContentEntity(_tmpText_10,_tmpLanguage_7)
          }
          _tmpCtaText_1 = TranslatableTextEntity(_tmpOriginal_3,_tmpTranslated_3)
          _tmpCustomAction = PostEntity.CustomActionEntity(_tmpCtaText_1,_tmpTargetUrl)
        }
        // The constructor order differs from the column order, with userVoteId after reaction and
        // the two flags last. The topic is found by reading parentId again and looking it up in
        // the map filled earlier.
        _item_1 = PostWithTopicEntity(PostEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText,_tmpMedias,_tmpPoll,_tmpFeeds,_tmpCounters,_tmpReaction,_tmpUserVoteId,_tmpClientObject,_tmpCustomAction,_tmpCanAccess,_tmpCanCreateChildren),_collectionTopic.get(_stmt.getText(_columnIndexOfParentId)))
        _result.add(_item_1)
      }
      // Returns an empty list when the query matches no rows.
      _result
    } finally {
      // Runs on success and on every exception above, including a missing column, a NULL in a
      // required column, or the video source error, so the statement is never left open.
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters reports that no converter classes need to be supplied from outside for
   * this DAO. The converters it uses are created locally in __converters.
   *
   * The row readers sit here as static functions and take the DAO as impl, so they reach the
   * converters and the relationship fetcher without capturing this; anything that needs instance
   * state gets the dao passed in explicitly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    // Reads the post matching the bound id: collects the parent ids, loads their topics,
    // then maps the first row (or returns null when there is none).
    internal fun getPostFlowLambda10(
      _sql: String,
      postId: String,
      impl: PostDao_Impl,
      _connection: SQLiteConnection,
    ): PostWithTopicEntity? {
      // Prepared on the connection that createFlow hands in; the try/finally below closes it
      // whether mapping returns or throws.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind indexes start at 1, so postId fills the first ? in _sql, which must contain at
        // least one placeholder.
        _stmt.bindText(_argIndex, postId)
        // Every index is resolved before any row is stepped. If the result lacks one of these
        // columns, getColumnIndexOrThrow throws here and nothing is read, so a query that narrows
        // its column list must keep every name below.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
        val _columnIndexOfUserVoteId: Int = getColumnIndexOrThrow(_stmt, "userVoteId")
        val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
        val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
        val _columnIndexOfStatusReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
        val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
        val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
        val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
        val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
        val _columnIndexOfAuthorGamificationLevelIndex: Int =
            getColumnIndexOrThrow(_stmt, "author_gamificationLevelIndex")
        val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
        val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
        val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
        val _columnIndexOfAuthorDefaultAvatarImageUrl: Int =
            getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
        val _columnIndexOfTextOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
        val _columnIndexOfTextOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "text_original_language")
        val _columnIndexOfTextTranslatedText: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
        val _columnIndexOfTextTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt, "text_translated_language")
        val _columnIndexOfMediasImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
        val _columnIndexOfMediasVideoSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
        val _columnIndexOfMediasVideoWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
        val _columnIndexOfMediasVideoHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
        val _columnIndexOfMediasVideoSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
        val _columnIndexOfMediasVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
        val _columnIndexOfMediasVideoThumbnailUrl: Int =
            getColumnIndexOrThrow(_stmt, "medias_video_thumbnailUrl")
        val _columnIndexOfMediasVideoDuration: Int = getColumnIndexOrThrow(_stmt, "medias_video_duration")
        val _columnIndexOfPollAnswers: Int = getColumnIndexOrThrow(_stmt, "poll_answers")
        val _columnIndexOfCommentsFeedsDescendingId: Int =
            getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
        val _columnIndexOfCommentsFeedsAscendingId: Int =
            getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
        val _columnIndexOfCountersViewCount: Int = getColumnIndexOrThrow(_stmt, "counters_viewCount")
        val _columnIndexOfCountersCommentCount: Int = getColumnIndexOrThrow(_stmt, "counters_commentCount")
        val _columnIndexOfCountersReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
        val _columnIndexOfCountersPollResults: Int =
            getColumnIndexOrThrow(_stmt, "counters_pollResults")
        val _columnIndexOfReactionUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
        val _columnIndexOfReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
        val _columnIndexOfClientObjectId: Int = getColumnIndexOrThrow(_stmt, "client_object_id")
        val _columnIndexOfClientObjectCatchPhraseOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_text")
        val _columnIndexOfClientObjectCatchPhraseOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_language")
        val _columnIndexOfClientObjectCatchPhraseTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_text")
        val _columnIndexOfClientObjectCatchPhraseTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_language")
        val _columnIndexOfClientObjectCtaTextOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_text")
        val _columnIndexOfClientObjectCtaTextOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_language")
        val _columnIndexOfClientObjectCtaTextTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_text")
        val _columnIndexOfClientObjectCtaTextTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_language")
        val _columnIndexOfCustomActionTargetUrl: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_targetUrl")
        val _columnIndexOfCustomActionCtaTextOriginalText: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
        val _columnIndexOfCustomActionCtaTextOriginalLanguage: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
        val _columnIndexOfCustomActionCtaTextTranslatedText: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
        val _columnIndexOfCustomActionCtaTextTranslatedLanguage: Int =
            getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
        // Keys are parent ids and values start as null; the map is a to-do list that the
        // relationship fetcher fills with matching topics. Duplicate parent ids collapse into one
        // key, so three rows with parentId t1 give a single entry.
        val _collectionTopics: ArrayMap<String, TopicEntity?> = ArrayMap()
        // Walks every row, not just the first, so the topic batch covers all rows even though only
        // the first is mapped later.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfParentId)
          _collectionTopics.put(_tmpKey, null)
        }
        // Rewinds the statement so the next step returns the first row again. Without it, that
        // step would be past the end and the result would always be null.
        _stmt.reset()
        // Must run after the keys are collected and before mapping, because mapping only looks
        // topics up in this map and never queries topics itself.
        impl.__fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection,
            _collectionTopics)
        // Null when the query returned no rows; otherwise built from the first row alone, and any
        // further rows are ignored.
        val _result: PostWithTopicEntity?
        if (_stmt.step()) {
          val _tmpId: String
          // Non-null fields are read directly with getText or getLong. Nullable ones are guarded
          // by isNull first, and that pattern repeats for every field below.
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
          // Booleans are stored as integers: 1 maps to true, 0 maps to false.
          _tmpCanAccess = _stmt.getLong(_columnIndexOfCanAccess).toInt() != 0
          val _tmpCanCreateChildren: Boolean
          _tmpCanCreateChildren = _stmt.getLong(_columnIndexOfCanCreateChildren).toInt() != 0
          val _tmpStatus: StatusEntity
          val _tmpValue: StatusEntity.Value
          // The status text becomes the enum through the DAO's own helper, while the reasons list
          // comes from the converters. Both columns are read without a null check.
          _tmpValue = impl.__Value_stringToEnum(_stmt.getText(_columnIndexOfStatusValue))
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatusReasons)
          val _tmpReasons: List<ModerationEntity.ReasonEntity>
          _tmpReasons = impl.__converters.toReasonEntityList(_tmp)
          _tmpStatus = StatusEntity(_tmpValue, _tmpReasons)
          // The author is null only when all nine author_ columns are NULL. If any one is set, a
          // profile is built, and userId, nickname and tags are then read without a null check.
          val _tmp_1: MinimalProfileEntity?
          if (
              _stmt.isNull(_columnIndexOfAuthorUserId) &&
              _stmt.isNull(_columnIndexOfAuthorNickname) &&
              _stmt.isNull(_columnIndexOfAuthorPictureUrl) &&
              _stmt.isNull(_columnIndexOfAuthorTags) &&
              _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
              _stmt.isNull(_columnIndexOfAuthorClientUserId) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex) &&
              _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)
          ) {
            _tmp_1 = null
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
            val _tmp_2: String
            _tmp_2 = _stmt.getText(_columnIndexOfAuthorTags)
            val _tmpTags: List<ProfileTagEntity>
            // Tags are stored in one text column and decoded into a list by the converters.
            _tmpTags = impl.__converters.toProfileTagEntityList(_tmp_2)
            val _tmpGamificationLevelIndex: Int?
            if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
              _tmpGamificationLevelIndex = null
            } else {
              // The level is read as a 64-bit integer and narrowed to Int.
              _tmpGamificationLevelIndex = _stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex).toInt()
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
            _tmp_1 = MinimalProfileEntity(_tmpUserId, _tmpNickname, _tmpPictureUrl, _tmpTags,
                _tmpGamificationLevelIndex, _tmpClientUserId, _tmpDefaultAvatarBackgroundHex,
                _tmpDefaultAvatarInitialsHex, _tmpDefaultAvatarImageUrl)
          }
          // The original content of the main text is always read; only the translated pair is
          // optional.
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfTextOriginalText)
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfTextOriginalLanguage)
          val _tmpOriginal: TranslatableTextEntity.ContentEntity
          _tmpOriginal = TranslatableTextEntity.ContentEntity(_tmp_3, _tmp_4)
          // The translation is null only when both its text and its language are NULL. If either
          // one is set, a content entity is built from both.
          val _tmpTranslated: TranslatableTextEntity.ContentEntity?
          if (_stmt.isNull(_columnIndexOfTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfTextTranslatedLanguage)) {
            _tmpTranslated = null
          } else {
            val _tmpText: String
            _tmpText = _stmt.getText(_columnIndexOfTextTranslatedText)
            val _tmpLanguage: String
            _tmpLanguage = _stmt.getText(_columnIndexOfTextTranslatedLanguage)
            _tmpTranslated = TranslatableTextEntity.ContentEntity(_tmpText, _tmpLanguage)
          }
          val _tmp_5: TranslatableTextEntity
          _tmp_5 = TranslatableTextEntity(_tmpOriginal, _tmpTranslated)
          // Medias collapse to null only when the images column and all seven video columns are
          // NULL. Otherwise the images list is decoded and the video is decided separately.
          val _tmpMedias: MediasEntity?
          if (
              _stmt.isNull(_columnIndexOfMediasImages) &&
              _stmt.isNull(_columnIndexOfMediasVideoSource) &&
              _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
              _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
              _stmt.isNull(_columnIndexOfMediasVideoSize) &&
              _stmt.isNull(_columnIndexOfMediasVideoId) &&
              _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
              _stmt.isNull(_columnIndexOfMediasVideoDuration)
          ) {
            _tmpMedias = null
          } else {
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfMediasImages)
            val _tmpImages: List<MediaEntity.ImageEntity>
            _tmpImages = impl.__converters.toMediaImageEntityList(_tmp_6)
            // The same all-NULL rule applies one level down. Images alone, with every video column
            // NULL, yield a MediasEntity with a null video.
            val _tmpVideo: MediaEntity.VideoEntity?
            if (
                _stmt.isNull(_columnIndexOfMediasVideoSource) &&
                _stmt.isNull(_columnIndexOfMediasVideoWidth) &&
                _stmt.isNull(_columnIndexOfMediasVideoHeight) &&
                _stmt.isNull(_columnIndexOfMediasVideoSize) &&
                _stmt.isNull(_columnIndexOfMediasVideoId) &&
                _stmt.isNull(_columnIndexOfMediasVideoThumbnailUrl) &&
                _stmt.isNull(_columnIndexOfMediasVideoDuration)
            ) {
              _tmpVideo = null
            } else {
              // The raw source text may be NULL and is still handed to the converter, which alone
              // decides the ResourceEntity.
              val _tmp_7: String?
              if (_stmt.isNull(_columnIndexOfMediasVideoSource)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _stmt.getText(_columnIndexOfMediasVideoSource)
              }
              val _tmpSource: MediaEntity.ResourceEntity
              val _tmpResult: MediaEntity.ResourceEntity?
              _tmpResult = impl.__converters.toMediaSource(_tmp_7)
              // The decoded source must not be null. If toMediaSource returns null, error throws
              // IllegalStateException and the whole read fails.
              if (_tmpResult == null) {
                error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
              } else {
                _tmpSource = _tmpResult
              }
              val _tmpWidth: Int?
              if (_stmt.isNull(_columnIndexOfMediasVideoWidth)) {
                _tmpWidth = null
              } else {
                // Width, height, size, thumbnail and duration are each optional on their own, read
                // only when their column is non-NULL.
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
              // The video id is read as non-null, unlike its neighbouring video fields.
              val _tmpId_1: String
              _tmpId_1 = _stmt.getText(_columnIndexOfMediasVideoId)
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
              _tmpVideo = MediaEntity.VideoEntity(_tmpSource, _tmpWidth, _tmpHeight, _tmpSize,
                  _tmpId_1, _tmpThumbnailUrl, _tmpDuration)
            }
            _tmpMedias = MediasEntity(_tmpImages, _tmpVideo)
          }
          // A poll exists exactly when poll_answers is not NULL, and its answers list is decoded
          // from that one column.
          val _tmpPoll: PostEntity.PollEntity?
          if (!_stmt.isNull(_columnIndexOfPollAnswers)) {
            val _tmp_8: String
            _tmp_8 = _stmt.getText(_columnIndexOfPollAnswers)
            val _tmpAnswers: List<PostEntity.PollEntity.AnswerEntity>
            _tmpAnswers = impl.__converters.toPollAnswerEntityList(_tmp_8)
            _tmpPoll = PostEntity.PollEntity(_tmpAnswers)
          } else {
            _tmpPoll = null
          }
          val _tmpDescendingId: String?
          if (_stmt.isNull(_columnIndexOfCommentsFeedsDescendingId)) {
            _tmpDescendingId = null
          } else {
            _tmpDescendingId = _stmt.getText(_columnIndexOfCommentsFeedsDescendingId)
          }
          val _tmpAscendingId: String?
          if (_stmt.isNull(_columnIndexOfCommentsFeedsAscendingId)) {
            _tmpAscendingId = null
          } else {
            _tmpAscendingId = _stmt.getText(_columnIndexOfCommentsFeedsAscendingId)
          }
          // The comments feeds object always exists, even when both ids are NULL, because
          // FeedsEntity is built without a presence check.
          val _tmpComments: FeedsEntity
          _tmpComments = FeedsEntity(_tmpDescendingId, _tmpAscendingId)
          // Counters are never null. View count, comment count and the reactions list are read as
          // non-null, while poll results may be null.
          val _tmpCounters: PostEntity.CountersEntity
          val _tmpViewCount: Int
          _tmpViewCount = _stmt.getLong(_columnIndexOfCountersViewCount).toInt()
          val _tmpCommentCount: Int
          _tmpCommentCount = _stmt.getLong(_columnIndexOfCountersCommentCount).toInt()
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfCountersReactions)
          val _tmpReactions: List<ReactionCountEntity>
          _tmpReactions = impl.__converters.toReactionsEntityList(_tmp_9)
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfCountersPollResults)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfCountersPollResults)
          }
          // The converter is called only with a non-null string, so a NULL counters_pollResults
          // column gives null poll results.
          val _tmpPollResults = if (_tmp_10 == null) {
            null
          } else {
            impl.__converters.toPollAResultEntityList(_tmp_10)
          }
          _tmpCounters = PostEntity.CountersEntity(_tmpViewCount, _tmpCommentCount, _tmpReactions,
              _tmpPollResults)
          // The user's reaction is null only when both reaction columns are NULL; otherwise
          // unicode and id are both read as text.
          val _tmpReaction: ReactionEntity?
          if (_stmt.isNull(_columnIndexOfReactionUnicode) && _stmt.isNull(_columnIndexOfReactionId)
              ) {
            _tmpReaction = null
          } else {
            val _tmpUnicode: String
            _tmpUnicode = _stmt.getText(_columnIndexOfReactionUnicode)
            val _tmpId_2: String
            _tmpId_2 = _stmt.getText(_columnIndexOfReactionId)
            _tmpReaction = ReactionEntity(_tmpUnicode, _tmpId_2)
          }
          // The client object follows the all-NULL rule over its id and both translatable texts.
          // When present, its id is read as non-null, and its catch phrase and CTA text are each
          // null only if all four of their own columns are NULL.
          val _tmpClientObject: PostEntity.ClientObjectEntity?
          if (
              _stmt.isNull(_columnIndexOfClientObjectId) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)
          ) {
            _tmpClientObject = null
          } else {
            val _tmpId_3: String
            _tmpId_3 = _stmt.getText(_columnIndexOfClientObjectId)
            val _tmpCatchPhrase: TranslatableTextEntity?
            if (
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalText) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseOriginalLanguage) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)
            ) {
              _tmpCatchPhrase = null
            } else {
              val _tmp_11: String
              _tmp_11 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalText)
              val _tmp_12: String
              _tmp_12 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseOriginalLanguage)
              val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
              _tmpOriginal_1 = TranslatableTextEntity.ContentEntity(_tmp_11, _tmp_12)
              val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedText) &&
                  _stmt.isNull(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)) {
                _tmpTranslated_1 = null
              } else {
                val _tmpText_1: String
                _tmpText_1 = _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedText)
                val _tmpLanguage_1: String
                _tmpLanguage_1 =
                    _stmt.getText(_columnIndexOfClientObjectCatchPhraseTranslatedLanguage)
                _tmpTranslated_1 = TranslatableTextEntity.ContentEntity(_tmpText_1, _tmpLanguage_1)
              }
              // Inside each translatable text, the original pair is required and the translated
              // pair follows the same both-NULL rule as the main text.
              _tmpCatchPhrase = TranslatableTextEntity(_tmpOriginal_1, _tmpTranslated_1)
            }
            val _tmpCtaText: TranslatableTextEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalText) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextOriginalLanguage) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
              _tmpCtaText = null
            } else {
              val _tmp_13: String
              _tmp_13 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalText)
              val _tmp_14: String
              _tmp_14 = _stmt.getText(_columnIndexOfClientObjectCtaTextOriginalLanguage)
              val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
              _tmpOriginal_2 = TranslatableTextEntity.ContentEntity(_tmp_13, _tmp_14)
              val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedText) &&
                  _stmt.isNull(_columnIndexOfClientObjectCtaTextTranslatedLanguage)) {
                _tmpTranslated_2 = null
              } else {
                val _tmpText_2: String
                _tmpText_2 = _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedText)
                val _tmpLanguage_2: String
                _tmpLanguage_2 =
                    _stmt.getText(_columnIndexOfClientObjectCtaTextTranslatedLanguage)
                _tmpTranslated_2 = TranslatableTextEntity.ContentEntity(_tmpText_2, _tmpLanguage_2)
              }
              _tmpCtaText = TranslatableTextEntity(_tmpOriginal_2, _tmpTranslated_2)
            }
            _tmpClientObject = PostEntity.ClientObjectEntity(_tmpId_3, _tmpCatchPhrase, _tmpCtaText)
          }
          // The custom action is null only when its target URL and all four CTA columns are NULL.
          // Unlike the client object, a present action always carries a CTA text, while its target
          // URL may be null.
          val _tmpCustomAction: PostEntity.CustomActionEntity?
          if (
              _stmt.isNull(_columnIndexOfCustomActionTargetUrl) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalText) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextOriginalLanguage) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
              _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)
          ) {
            _tmpCustomAction = null
          } else {
            val _tmpTargetUrl: String?
            if (_stmt.isNull(_columnIndexOfCustomActionTargetUrl)) {
              _tmpTargetUrl = null
            } else {
              _tmpTargetUrl = _stmt.getText(_columnIndexOfCustomActionTargetUrl)
            }
            val _tmpCtaText_1: TranslatableTextEntity
            val _tmp_15: String
            _tmp_15 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalText)
            val _tmp_16: String
            _tmp_16 = _stmt.getText(_columnIndexOfCustomActionCtaTextOriginalLanguage)
            val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
            _tmpOriginal_3 = TranslatableTextEntity.ContentEntity(_tmp_15, _tmp_16)
            val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedText) &&
                _stmt.isNull(_columnIndexOfCustomActionCtaTextTranslatedLanguage)) {
              _tmpTranslated_3 = null
            } else {
              val _tmpText_3: String
              _tmpText_3 = _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedText)
              val _tmpLanguage_3: String
              _tmpLanguage_3 =
                  _stmt.getText(_columnIndexOfCustomActionCtaTextTranslatedLanguage)
              _tmpTranslated_3 = TranslatableTextEntity.ContentEntity(_tmpText_3, _tmpLanguage_3)
            }
            _tmpCtaText_1 = TranslatableTextEntity(_tmpOriginal_3, _tmpTranslated_3)
            _tmpCustomAction = PostEntity.CustomActionEntity(_tmpCtaText_1, _tmpTargetUrl)
          }
          // Arguments are positional in the PostEntity constructor's order, which differs from
          // column order: userVoteId comes after the reaction and the two flags come last.
          // Reordering either side needs this call updated.
          val _tmpPostEntity: PostEntity
          _tmpPostEntity = PostEntity(_tmpId, _tmpParentId, _tmpCreatedAt, _tmpUpdatedAt,
              _tmpLocaleLanguage, _tmpStatus, _tmp_1, _tmp_5, _tmpMedias, _tmpPoll, _tmpComments,
              _tmpCounters, _tmpReaction, _tmpUserVoteId, _tmpClientObject, _tmpCustomAction,
              _tmpCanAccess, _tmpCanCreateChildren)
          val _tmpTopicEntity: TopicEntity?
          val _tmpKey_1: String
          // The parent id is read again from the same row to find the topic stored earlier. For
          // example, a post with parentId t1 gets whatever the fetcher put under t1.
          _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
          // get returns null when the fetcher left the value null or the key is absent, so a post
          // whose topic is missing still maps, with a null topic.
          _tmpTopicEntity = _collectionTopics.get(_tmpKey_1)
          _result = PostWithTopicEntity(_tmpPostEntity, _tmpTopicEntity)
        } else {
          _result = null
        }
        return _result
      } finally {
        // Runs on every path, including column-lookup and converter failures, so the prepared
        // statement never outlives the call.
        _stmt.close()
      }
    }

    // Reads the post matching the bound client object id, together with its parent topic.
    private fun getPostByClientObjectLambda(_sql: String, objectId: String, _dao: PostDao_Impl, _connection: SQLiteConnection): PostWithTopicEntity? {
        // The statement is prepared from SQL the caller supplies; the finally block at the end
        // closes it on both normal return and exception.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _argIndex: Int = 1
          // Binds the object id to the first placeholder, since SQLite parameter indexes start at
          // 1.
          _stmt.bindText(_argIndex, objectId)
          // All column indexes are resolved before stepping. getColumnIndexOrThrow fails at once
          // if the SQL does not select a column with exactly this name, so the query must use
          // these aliases.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _columnIndexOfLocaleLanguage: Int = getColumnIndexOrThrow(_stmt, "localeLanguage")
          val _columnIndexOfUserVoteId: Int = getColumnIndexOrThrow(_stmt, "userVoteId")
          val _columnIndexOfCanAccess: Int = getColumnIndexOrThrow(_stmt, "canAccess")
          val _columnIndexOfCanCreateChildren: Int = getColumnIndexOrThrow(_stmt, "canCreateChildren")
          // Embedded columns carry a prefix, such as status_, author_, text_, medias_ or
          // counters_. Each group feeds one nested object below.
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "status_value")
          val _columnIndexOfReasons: Int = getColumnIndexOrThrow(_stmt, "status_reasons")
          val _columnIndexOfAuthorUserId: Int = getColumnIndexOrThrow(_stmt, "author_userId")
          val _columnIndexOfAuthorNickname: Int = getColumnIndexOrThrow(_stmt, "author_nickname")
          val _columnIndexOfAuthorPictureUrl: Int = getColumnIndexOrThrow(_stmt, "author_pictureUrl")
          val _columnIndexOfAuthorTags: Int = getColumnIndexOrThrow(_stmt, "author_tags")
          val _columnIndexOfAuthorGamificationLevelIndex: Int = getColumnIndexOrThrow(_stmt, "author_gamificationLevelIndex")
          val _columnIndexOfAuthorClientUserId: Int = getColumnIndexOrThrow(_stmt, "author_clientUserId")
          val _columnIndexOfAuthorDefaultAvatarBackgroundHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarBackgroundHex")
          val _columnIndexOfAuthorDefaultAvatarInitialsHex: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarInitialsHex")
          val _columnIndexOfAuthorDefaultAvatarImageUrl: Int = getColumnIndexOrThrow(_stmt, "author_defaultAvatarImageUrl")
          val _columnIndexOfOriginalText: Int = getColumnIndexOrThrow(_stmt, "text_original_text")
          val _columnIndexOfOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "text_original_language")
          val _columnIndexOfTranslatedText: Int = getColumnIndexOrThrow(_stmt, "text_translated_text")
          val _columnIndexOfTranslatedLanguage: Int = getColumnIndexOrThrow(_stmt, "text_translated_language")
          val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "medias_images")
          val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "medias_video_source")
          val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "medias_video_width")
          val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "medias_video_height")
          val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "medias_video_size")
          val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "medias_video_id")
          val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "medias_video_thumbnailUrl")
          val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "medias_video_duration")
          val _columnIndexOfAnswers: Int = getColumnIndexOrThrow(_stmt, "poll_answers")
          // Both comment feed ids are read as nullable text and always wrapped together in one
          // FeedsEntity.
          val _columnIndexOfDescendingId: Int = getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
          val _columnIndexOfAscendingId: Int = getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
          val _columnIndexOfViewCount: Int = getColumnIndexOrThrow(_stmt, "counters_viewCount")
          val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "counters_commentCount")
          val _columnIndexOfReactions: Int = getColumnIndexOrThrow(_stmt, "counters_reactions")
          val _columnIndexOfPollResults: Int = getColumnIndexOrThrow(_stmt, "counters_pollResults")
          val _columnIndexOfUnicode: Int = getColumnIndexOrThrow(_stmt, "reaction_unicode")
          val _columnIndexOfReactionId: Int = getColumnIndexOrThrow(_stmt, "reaction_id")
          val _columnIndexOfClientObjectId: Int = getColumnIndexOrThrow(_stmt, "client_object_id")
          val _columnIndexOfCatchPhraseText: Int = getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_text")
          val _columnIndexOfCatchPhraseLanguage: Int = getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_original_language")
          val _columnIndexOfTranslatedTextCatchPhrase: Int = getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_text")
          val _columnIndexOfTranslatedLanguageCatchPhrase: Int = getColumnIndexOrThrow(_stmt, "client_object_catchPhrase_translated_language")
          val _columnIndexOfCTAText: Int = getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_text")
          val _columnIndexOfCTALanguage: Int = getColumnIndexOrThrow(_stmt, "client_object_ctaText_original_language")
          val _columnIndexOfTranslatedTextCTA: Int = getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_text")
          val _columnIndexOfTranslatedLanguageCTA: Int = getColumnIndexOrThrow(_stmt, "client_object_ctaText_translated_language")
          val _columnIndexOfTargetUrl: Int = getColumnIndexOrThrow(_stmt, "custom_action_targetUrl")
          val _columnIndexOfCTATextAction: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_text")
          val _columnIndexOfCTALanguageAction: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_original_language")
          val _columnIndexOfTranslatedTextAction: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_text")
          val _columnIndexOfTranslatedLanguageAction: Int = getColumnIndexOrThrow(_stmt, "custom_action_ctaText_translated_language")
          // Keys are parent ids and values start as null. After the relation fetch, each value
          // holds the topic found for that id or stays null.
          val _map: ArrayMap<String, TopicEntity?> = ArrayMap<String, TopicEntity?>()
          // The first pass walks every row only to collect parent ids. The ArrayMap keeps one
          // entry per id, so two rows with the same parent give one key.
          while (_stmt.step()) {
            val _key: String
            _key = _stmt.getText(_columnIndexOfParentId)
            _map.put(_key, null)
          }
          // Rewinds the statement so the next step() starts again at the first row. Without it the
          // cursor would stay exhausted and the method would always return null.
          _stmt.reset()
          // Runs before any post is built so the topics are already in the map when the second
          // pass looks them up by parent id.
          _dao.__fetchRelationshiptopicsAscomDalnorenSdkDataLocalEntityTopicEntity(_connection, _map)
          val _result: PostWithTopicEntity?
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
            val _tmpUserVoteId: String?
            if (_stmt.isNull(_columnIndexOfUserVoteId)) {
              _tmpUserVoteId = null
            } else {
              _tmpUserVoteId = _stmt.getText(_columnIndexOfUserVoteId)
            }
            val _tmpCanAccess: Boolean
            // Booleans are stored as integers: 0 reads as false, and any value whose Int
            // conversion is nonzero, such as 1, reads as true.
            _tmpCanAccess = (_stmt.getLong(_columnIndexOfCanAccess)).toInt() != 0
            val _tmpCanCreateChildren: Boolean
            _tmpCanCreateChildren = (_stmt.getLong(_columnIndexOfCanCreateChildren)).toInt() != 0
            val _tmpStatus: StatusEntity
            val _tmp: StatusEntity.Value
            // Status text is converted to the enum by the dao's own mapping function, not by the
            // converters.
            _tmp = _dao.__Value_stringToEnum(_stmt.getText(_columnIndexOfValue))
            val _tmpReasons: List<ModerationEntity.ReasonEntity>
            val _tmp_1: String
            _tmp_1 = _stmt.getText(_columnIndexOfReasons)
            // Moderation reasons are stored as a single text column and expanded into a list by
            // the converters.
            _tmpReasons = _dao.__converters.toReasonEntityList(_tmp_1)
            _tmpStatus = StatusEntity(_tmp, _tmpReasons)
            // The author is null only when all nine author_ columns are NULL. If any one holds a
            // value, the else branch builds the profile and reads user id and nickname as required
            // text.
            val _tmpAuthor: MinimalProfileEntity?
            if (_stmt.isNull(_columnIndexOfAuthorUserId) && _stmt.isNull(_columnIndexOfAuthorNickname) &&
                _stmt.isNull(_columnIndexOfAuthorPictureUrl) && _stmt.isNull(_columnIndexOfAuthorTags) &&
                _stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex) &&
                _stmt.isNull(_columnIndexOfAuthorClientUserId) &&
                _stmt.isNull(_columnIndexOfAuthorDefaultAvatarBackgroundHex) &&
                _stmt.isNull(_columnIndexOfAuthorDefaultAvatarInitialsHex) &&
                _stmt.isNull(_columnIndexOfAuthorDefaultAvatarImageUrl)) {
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
              // Tags are required once an author exists: the column is read as text and converted
              // to a list.
              val _tmpTags: List<ProfileTagEntity>
              val _tmp_2: String
              _tmp_2 = _stmt.getText(_columnIndexOfAuthorTags)
              _tmpTags = _dao.__converters.toProfileTagEntityList(_tmp_2)
              val _tmpGamificationLevelIndex: Int?
              if (_stmt.isNull(_columnIndexOfAuthorGamificationLevelIndex)) {
                _tmpGamificationLevelIndex = null
              } else {
                // The level index is stored as a 64-bit integer and narrowed to Int.
                _tmpGamificationLevelIndex =
                    (_stmt.getLong(_columnIndexOfAuthorGamificationLevelIndex)).toInt()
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
              _tmpAuthor = MinimalProfileEntity(_tmpUserId,_tmpNickname,_tmpPictureUrl,_tmpTags,_tmpGamificationLevelIndex,_tmpClientUserId,_tmpDefaultAvatarBackgroundHex,_tmpDefaultAvatarInitialsHex,_tmpDefaultAvatarImageUrl)
            }
            val _tmpOriginalText: String
            _tmpOriginalText = _stmt.getText(_columnIndexOfOriginalText)
            val _tmpOriginalLanguage: String
            _tmpOriginalLanguage = _stmt.getText(_columnIndexOfOriginalLanguage)
            val _tmpOriginal: TranslatableTextEntity.ContentEntity
            _tmpOriginal = TranslatableTextEntity.ContentEntity(_tmpOriginalText,_tmpOriginalLanguage)
            // The translation is null only when both translated text and language are NULL;
            // otherwise both are read as required text.
            val _tmpTranslated: TranslatableTextEntity.ContentEntity?
            if (_stmt.isNull(_columnIndexOfTranslatedText) && _stmt.isNull(_columnIndexOfTranslatedLanguage)) {
              _tmpTranslated = null
            } else {
              val _tmpText: String
              _tmpText = _stmt.getText(_columnIndexOfTranslatedText)
              val _tmpLanguage: String
              _tmpLanguage = _stmt.getText(_columnIndexOfTranslatedLanguage)
              _tmpTranslated = TranslatableTextEntity.ContentEntity(_tmpText,_tmpLanguage)
            }
            val _tmpText_1: TranslatableTextEntity
            _tmpText_1 = TranslatableTextEntity(_tmpOriginal,_tmpTranslated)
            // Medias is null only when the images column and all seven video columns are NULL
            // together.
            val _tmpMedias: MediasEntity?
            if (_stmt.isNull(_columnIndexOfImages) && _stmt.isNull(_columnIndexOfSource) &&
                _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight) &&
                _stmt.isNull(_columnIndexOfSize) && _stmt.isNull(_columnIndexOfVideoId) &&
                _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfDuration)) {
              _tmpMedias = null
            } else {
              val _tmpImages: List<MediaEntity.ImageEntity>
              val _tmp_3: String
              _tmp_3 = _stmt.getText(_columnIndexOfImages)
              // Images are read as required text whenever medias exists, even for a post with only
              // a video.
              _tmpImages = _dao.__converters.toMediaImageEntityList(_tmp_3)
              // Repeats the all-NULL test over the video columns alone, so a post with images but
              // no video column values gets a null video.
              val _tmpVideo: MediaEntity.VideoEntity?
              if (_stmt.isNull(_columnIndexOfSource) && _stmt.isNull(_columnIndexOfWidth) &&
                  _stmt.isNull(_columnIndexOfHeight) && _stmt.isNull(_columnIndexOfSize) &&
                  _stmt.isNull(_columnIndexOfVideoId) && _stmt.isNull(_columnIndexOfThumbnailUrl) &&
                  _stmt.isNull(_columnIndexOfDuration)) {
                _tmpVideo = null
              } else {
                val _tmpSource: String?
                if (_stmt.isNull(_columnIndexOfSource)) {
                  _tmpSource = null
                } else {
                  _tmpSource = _stmt.getText(_columnIndexOfSource)
                }
                val _tmp_4: MediaEntity.ResourceEntity?
                _tmp_4 = _dao.__converters.toMediaSource(_tmpSource)
                if (_tmp_4 == null) {
                  // A video whose source converts to null is not allowed: error() throws
                  // IllegalStateException and aborts the whole read.
                  error("Expected NON-NULL 'com.dalnoren.sdk.`data`.local.entity.MediaEntity.ResourceEntity', but it was NULL.")
                } else {
                  val _tmpWidth: Int?
                  if (_stmt.isNull(_columnIndexOfWidth)) {
                    _tmpWidth = null
                  } else {
                    _tmpWidth = (_stmt.getLong(_columnIndexOfWidth)).toInt()
                  }
                  val _tmpHeight: Int?
                  if (_stmt.isNull(_columnIndexOfHeight)) {
                    _tmpHeight = null
                  } else {
                    _tmpHeight = (_stmt.getLong(_columnIndexOfHeight)).toInt()
                  }
                  val _tmpSize: Long?
                  if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null
                  } else {
                    _tmpSize = _stmt.getLong(_columnIndexOfSize)
                  }
                  val _tmpId_1: String
                  // Unlike the other video fields, the video id is read as required text.
                  _tmpId_1 = _stmt.getText(_columnIndexOfVideoId)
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
                  _tmpVideo = MediaEntity.VideoEntity(_tmp_4,_tmpWidth,_tmpHeight,_tmpSize,_tmpId_1,_tmpThumbnailUrl,_tmpDuration)
                }
              }
              _tmpMedias = MediasEntity(_tmpImages,_tmpVideo)
            }
            // A NULL answers column means the post has no poll. Otherwise the stored answer list
            // becomes the poll's only content.
            val _tmpPoll: PostEntity.PollEntity?
            if (_stmt.isNull(_columnIndexOfAnswers)) {
              _tmpPoll = null
            } else {
              val _tmpAnswers: List<PostEntity.PollEntity.AnswerEntity>
              val _tmp_5: String
              _tmp_5 = _stmt.getText(_columnIndexOfAnswers)
              _tmpAnswers = _dao.__converters.toPollAnswerEntityList(_tmp_5)
              _tmpPoll = PostEntity.PollEntity(_tmpAnswers)
            }
            // Comments is never null: when both feed ids are NULL it is still built, with two null
            // ids.
            val _tmpComments: FeedsEntity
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
            _tmpComments = FeedsEntity(_tmpDescendingId,_tmpAscendingId)
            // View and comment counts are narrowed from Long to Int, and the reactions list is
            // required text.
            val _tmpCounters: PostEntity.CountersEntity
            val _tmpViewCount: Int
            _tmpViewCount = (_stmt.getLong(_columnIndexOfViewCount)).toInt()
            val _tmpCommentCount: Int
            _tmpCommentCount = (_stmt.getLong(_columnIndexOfCommentCount)).toInt()
            val _tmpReactions: List<ReactionCountEntity>
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfReactions)
            _tmpReactions = _dao.__converters.toReactionsEntityList(_tmp_6)
            val _tmp_7: String?
            if (_stmt.isNull(_columnIndexOfPollResults)) {
              _tmp_7 = null
            } else {
              _tmp_7 = _stmt.getText(_columnIndexOfPollResults)
            }
            // Poll results stay null when the column is NULL, so a post without results gets a
            // null list rather than an empty one.
            val _tmpPollResults = if (_tmp_7 == null) null else _dao.__converters.toPollAResultEntityList(_tmp_7)
            _tmpCounters = PostEntity.CountersEntity(_tmpViewCount,_tmpCommentCount,_tmpReactions,_tmpPollResults)
            // The user's own reaction exists only when unicode or id is non-NULL; both are then
            // read as required text.
            val _tmpReaction: ReactionEntity?
            if (_stmt.isNull(_columnIndexOfUnicode) && _stmt.isNull(_columnIndexOfReactionId)) {
              _tmpReaction = null
            } else {
              val _tmpUnicode: String
              _tmpUnicode = _stmt.getText(_columnIndexOfUnicode)
              val _tmpId_2: String
              _tmpId_2 = _stmt.getText(_columnIndexOfReactionId)
              _tmpReaction = ReactionEntity(_tmpUnicode,_tmpId_2)
            }
            // The client object is null only when its id and all eight catch-phrase and
            // call-to-action text columns are NULL.
            val _tmpClientObject: PostEntity.ClientObjectEntity?
            if (_stmt.isNull(_columnIndexOfClientObjectId) && _stmt.isNull(_columnIndexOfCatchPhraseText) &&
                _stmt.isNull(_columnIndexOfCatchPhraseLanguage) &&
                _stmt.isNull(_columnIndexOfTranslatedTextCatchPhrase) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguageCatchPhrase) &&
                _stmt.isNull(_columnIndexOfCTAText) && _stmt.isNull(_columnIndexOfCTALanguage) &&
                _stmt.isNull(_columnIndexOfTranslatedTextCTA) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguageCTA)) {
              _tmpClientObject = null
            } else {
              val _tmpId_3: String
              // The id is required once any client-object column is set. Catch phrase and call to
              // action are each nullable through their own all-NULL test below.
              _tmpId_3 = _stmt.getText(_columnIndexOfClientObjectId)
              val _tmpCatchPhrase: TranslatableTextEntity?
              if (_stmt.isNull(_columnIndexOfCatchPhraseText) && _stmt.isNull(_columnIndexOfCatchPhraseLanguage) &&
                  _stmt.isNull(_columnIndexOfTranslatedTextCatchPhrase) &&
                  _stmt.isNull(_columnIndexOfTranslatedLanguageCatchPhrase)) {
                _tmpCatchPhrase = null
              } else {
                val _tmpOriginalText_1: String
                _tmpOriginalText_1 = _stmt.getText(_columnIndexOfCatchPhraseText)
                val _tmpOriginalLanguage_1: String
                _tmpOriginalLanguage_1 = _stmt.getText(_columnIndexOfCatchPhraseLanguage)
                val _tmpOriginal_1: TranslatableTextEntity.ContentEntity
                _tmpOriginal_1 = TranslatableTextEntity.ContentEntity(_tmpOriginalText_1,_tmpOriginalLanguage_1)
                val _tmpTranslated_1: TranslatableTextEntity.ContentEntity?
                if (_stmt.isNull(_columnIndexOfTranslatedTextCatchPhrase) && _stmt.isNull(_columnIndexOfTranslatedLanguageCatchPhrase)) {
                  _tmpTranslated_1 = null
                } else {
                  val _tmpText_2: String
                  _tmpText_2 = _stmt.getText(_columnIndexOfTranslatedTextCatchPhrase)
                  val _tmpLanguage_1: String
                  _tmpLanguage_1 = _stmt.getText(_columnIndexOfTranslatedLanguageCatchPhrase)
                  _tmpTranslated_1 = TranslatableTextEntity.ContentEntity(_tmpText_2,_tmpLanguage_1)
                }
                _tmpCatchPhrase = TranslatableTextEntity(_tmpOriginal_1,_tmpTranslated_1)
              }
              val _tmpCta: TranslatableTextEntity?
              if (_stmt.isNull(_columnIndexOfCTAText) && _stmt.isNull(_columnIndexOfCTALanguage) &&
                  _stmt.isNull(_columnIndexOfTranslatedTextCTA) &&
                  _stmt.isNull(_columnIndexOfTranslatedLanguageCTA)) {
                _tmpCta = null
              } else {
                val _tmpOriginalText_2: String
                _tmpOriginalText_2 = _stmt.getText(_columnIndexOfCTAText)
                val _tmpOriginalLanguage_2: String
                _tmpOriginalLanguage_2 = _stmt.getText(_columnIndexOfCTALanguage)
                val _tmpOriginal_2: TranslatableTextEntity.ContentEntity
                _tmpOriginal_2 = TranslatableTextEntity.ContentEntity(_tmpOriginalText_2,_tmpOriginalLanguage_2)
                val _tmpTranslated_2: TranslatableTextEntity.ContentEntity?
                if (_stmt.isNull(_columnIndexOfTranslatedTextCTA) && _stmt.isNull(_columnIndexOfTranslatedLanguageCTA)) {
                  _tmpTranslated_2 = null
                } else {
                  val _tmpText_3: String
                  _tmpText_3 = _stmt.getText(_columnIndexOfTranslatedTextCTA)
                  val _tmpLanguage_2: String
                  _tmpLanguage_2 = _stmt.getText(_columnIndexOfTranslatedLanguageCTA)
                  _tmpTranslated_2 = TranslatableTextEntity.ContentEntity(_tmpText_3,_tmpLanguage_2)
                }
                _tmpCta = TranslatableTextEntity(_tmpOriginal_2,_tmpTranslated_2)
              }
              _tmpClientObject = PostEntity.ClientObjectEntity(_tmpId_3,_tmpCatchPhrase,_tmpCta)
            }
            // The custom action is null only when target URL and all four call-to-action text
            // columns are NULL.
            val _tmpCustomAction: PostEntity.CustomActionEntity?
            if (_stmt.isNull(_columnIndexOfTargetUrl) && _stmt.isNull(_columnIndexOfCTATextAction) &&
                _stmt.isNull(_columnIndexOfCTALanguageAction) &&
                _stmt.isNull(_columnIndexOfTranslatedTextAction) &&
                _stmt.isNull(_columnIndexOfTranslatedLanguageAction)) {
              _tmpCustomAction = null
            } else {
              // Within a custom action the target URL may be NULL, while the call-to-action
              // original text and language are required.
              val _tmpTargetUrl: String?
              if (_stmt.isNull(_columnIndexOfTargetUrl)) {
                _tmpTargetUrl = null
              } else {
                _tmpTargetUrl = _stmt.getText(_columnIndexOfTargetUrl)
              }
              val _tmpOriginalText_3: String
              _tmpOriginalText_3 = _stmt.getText(_columnIndexOfCTATextAction)
              val _tmpOriginalLanguage_3: String
              _tmpOriginalLanguage_3 = _stmt.getText(_columnIndexOfCTALanguageAction)
              val _tmpOriginal_3: TranslatableTextEntity.ContentEntity
              _tmpOriginal_3 = TranslatableTextEntity.ContentEntity(_tmpOriginalText_3,_tmpOriginalLanguage_3)
              val _tmpTranslated_3: TranslatableTextEntity.ContentEntity?
              if (_stmt.isNull(_columnIndexOfTranslatedTextAction) && _stmt.isNull(_columnIndexOfTranslatedLanguageAction)) {
                _tmpTranslated_3 = null
              } else {
                val _tmpText_4: String
                _tmpText_4 = _stmt.getText(_columnIndexOfTranslatedTextAction)
                val _tmpLanguage_3: String
                _tmpLanguage_3 = _stmt.getText(_columnIndexOfTranslatedLanguageAction)
                _tmpTranslated_3 = TranslatableTextEntity.ContentEntity(_tmpText_4,_tmpLanguage_3)
              }
              val _tmpCTAText: TranslatableTextEntity
              _tmpCTAText = TranslatableTextEntity(_tmpOriginal_3,_tmpTranslated_3)
              _tmpCustomAction = PostEntity.CustomActionEntity(_tmpCTAText,_tmpTargetUrl)
            }
            val _tmpValue: PostEntity
            // Arguments are positional, so this order must match the PostEntity constructor. For
            // example, userVoteId follows reaction and precedes clientObject.
            _tmpValue = PostEntity(_tmpId,_tmpParentId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLocaleLanguage,_tmpStatus,_tmpAuthor,_tmpText_1,_tmpMedias,_tmpPoll,_tmpComments,_tmpCounters,_tmpReaction,_tmpUserVoteId,_tmpClientObject,_tmpCustomAction,_tmpCanAccess,_tmpCanCreateChildren,)
            val _tmpKey_1: String
            // Re-reads the parent id from the current row to use as the lookup key in the topic
            // map.
            _tmpKey_1 = _stmt.getText(_columnIndexOfParentId)
            // A parent id with no topic found yields null here, so the wrapper can hold a post
            // without a topic.
            val _tmpTopicsItem: TopicEntity? = _map.get(_tmpKey_1)
            _result = PostWithTopicEntity(_tmpValue,_tmpTopicsItem)
          } else {
            // No matching row yields null rather than an exception.
            _result = null
          }
          return _result
        } finally {
          // Closing here runs after the return value is computed, so the statement is released on
          // every path.
          _stmt.close()
        }
    }

    /**
     * Collects the first column of every row as text into a new list, in step order.
     */
    private fun getNonBridgePostIdsLambda(_sql: String, _connection: SQLiteConnection): List<String> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        val _result: MutableList<String>
        try {
          _result = mutableListOf()
          while (_stmt.step()) {
            val _item: String
            // Index 0 is the only selected column, id, so no name lookup is needed.
            _item = _stmt.getText(0)
            _result.add(_item)
          }
        } finally {
          _stmt.close()
        }
        // The list is assigned inside try but returned after finally, so the statement is already
        // closed when the caller gets it.
        return _result
    }
  }
}
