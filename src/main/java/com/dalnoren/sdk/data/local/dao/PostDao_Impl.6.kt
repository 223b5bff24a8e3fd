/*
 * Maps rows from the posts table into post entities using Room's connection and statement API.
 * Every query opens a statement inside performSuspending, reads columns by index, and closes the
 * statement in a finally block. Flat column groups become nested objects: author, translatable
 * text, medias, poll, counters, reaction, client object and custom action. Each nullable group
 * becomes null only when all of its columns are NULL. List-valued columns are stored as text and
 * go through the shared converters instance. The post-with-topic read runs two passes over one
 * statement. The first collects parent ids, then their topics are fetched into a map, and the
 * second builds the post and attaches its topic from that map.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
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
 * Silences warnings for unchecked casts, underscore-prefixed local names and redundant projections
 * across the whole class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * Database handle given to every performSuspending call; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase
  /**
   * One converters instance per DAO. Row mappers reach it through the passed-in dao to turn stored
   * text into typed lists such as reasons, tags, images, poll answers, reactions and poll results.
   */
  private val __converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  /**
   * Copies the constructor argument into the private field so the companion functions can reach
   * the database through the dao instance.
   */
  init {
    this.__db = __db
  }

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

  /**
   * Holds the statement bodies as static functions. Anything that needs instance state, such as
   * converters or relation fetching, gets the dao passed in explicitly.
   */
  internal companion object {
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
