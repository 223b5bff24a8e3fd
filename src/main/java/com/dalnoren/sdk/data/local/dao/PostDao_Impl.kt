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

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommentEntity.CountersEntity.Update
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.VideoEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.ClientObjectEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CountersUpdate
import com.dalnoren.sdk.data.local.entity.PostEntity.CustomActionEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity.ResultEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity.ContentEntity
import kotlin.reflect.KClass

/**
 * Implements PostDao with four adapters that are assigned once in init and never replaced.
 * Unchecked-cast warnings are suppressed for the whole class.
 */
@Suppress("UNCHECKED_CAST")
internal class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * This one Converters instance serves all four adapters. It is built here and not supplied from
   * outside, which matches the empty list returned by getRequiredConverters at the end of the
   * class.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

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

  /**
   * getRequiredConverters reports that no converter classes need to be supplied from outside for
   * this DAO. The converters it uses are created locally in __converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
