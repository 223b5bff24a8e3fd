/*
 * Serves one query: the posts under a given topic, read from the local SQLite store, each paired
 * with its parent topic as a PostWithTopicEntity. The query runs inside a Room flow that watches
 * the posts and topics tables, so any write to either table reruns the whole block and emits a new
 * list. Each run makes two passes over one prepared statement. The first pass gathers parentId
 * keys into a map, and a helper fills that map with topics. After a reset, the second pass builds
 * each post from flattened embedded columns and looks up its topic in the map. Text columns that
 * hold lists are decoded by the shared converters instance, and the status value by
 * __Value_stringToEnum.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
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
 * Unchecked-cast and deprecation warnings are silenced for the whole class, so new warnings of
 * those kinds added here will not be reported.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class PostDao_Impl(
  private val __db: RoomDatabase,
) : PostDao {
  /**
   * A single converters instance is created with the DAO and reused for every row and every
   * emission. It turns stored text into reason, tag, image, poll answer, poll result and reaction
   * lists, and into a video source.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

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
}
