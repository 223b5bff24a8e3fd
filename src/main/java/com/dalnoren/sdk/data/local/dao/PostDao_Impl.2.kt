/*
 * Turns the rows of a post query into PostWithTopicEntity objects, each pairing a post with the
 * topic found under its parentId. The caller passes the SQL, the ids to bind and an open
 * connection. The method binds the ids, resolves every column by name, and walks the result twice.
 * The first pass gathers parent ids so that all topics can be loaded in one batch into a shared
 * map. The second pass rebuilds each PostEntity from its flattened columns and pairs it with its
 * topic from that map. Text columns holding lists are decoded through the injected converters, and
 * the statement is always closed before returning or throwing.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity

/**
 * Implements PostDao directly on SQLite statements; the converters instance is the only state, and
 * it decodes stored text into typed values such as moderation reasons, profile tags, media images
 * and sources, poll answers and results, and reaction counts.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "LocalVariableName")
public class PostDao_Impl(
  private val converters: OctopusDatabase.Converters,
) : PostDao {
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
        _tmp_2 = converters.toReasonEntityList(_tmpReasons)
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
          _tmp_3 = converters.toProfileTagEntityList(_tmpTags)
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
          _tmpImages = converters.toMediaImageEntityList(_tmp_4)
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
            _tmp_5 = converters.toMediaSource(_tmpVideoSource)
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
          _tmpPollAnswers = converters.toPollAnswerEntityList(_tmp_6)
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
        _tmpReactions = converters.toReactionsEntityList(_tmp_7)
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
          _tmpPollResults = converters.toPollAResultEntityList(_tmp_8)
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
}
