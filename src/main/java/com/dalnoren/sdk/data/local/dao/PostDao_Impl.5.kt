/*
 * Implements PostDao over a RoomDatabase. A query method returns a Flow that reruns its read
 * whenever the topics or posts tables change. A companion reader turns the first result row into a
 * PostWithTopicEntity. The reader binds the id and resolves every column index up front, then
 * makes one pass over all rows to gather parent ids into an ArrayMap. A relationship fetcher fills
 * that map with topics, and the reader then rewinds and maps only the first row. Flat column
 * groups prefixed author_, text_, medias_, counters_, client_object_ and custom_action_ are folded
 * back into nested entities, with list-valued text columns decoded through the shared Converters
 * instance.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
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
import kotlinx.coroutines.flow.Flow

/**
 * Takes the database through its constructor and keeps it for every query. The Converters instance
 * belongs to this DAO and is reached by the companion reader through its impl parameter.
 */
public class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * Database that createFlow observes and that the relationship fetcher reads through; it is
   * assigned once, in init.
   */
  private val __db: RoomDatabase

  /**
   * Decodes stored text columns into lists (moderation reasons, profile tags, images, poll
   * answers, reaction counts, poll results) and into the video source. Companion functions have no
   * instance of their own, so they reach it through impl.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  /**
   * Inside init, this.__db is the property and the bare __db is the constructor parameter, so the
   * property is set before any query can run.
   */
  init {
    this.__db = __db
  }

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
      getPostByClientObjectLambda11(_sql, clientObjectId, this, _connection)
    }
  }

  /**
   * Row readers sit here and take the DAO as impl, so they reach the converters and the
   * relationship fetcher without capturing this.
   */
  public companion object {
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
  }
}
