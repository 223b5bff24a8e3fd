/*
 * Turns rows of the posts table into PostWithTopicEntity objects and exposes them as a Flow that
 * Room runs again whenever the posts or topics tables change. getAllPosts prepares one SELECT
 * statement and walks its rows twice. The first pass gathers each distinct parentId and hands that
 * key map to the topic-relationship loader. After a reset, the second pass rebuilds each
 * PostEntity from flat, prefixed columns and attaches the topic stored under its parentId. Nested
 * values such as author, medias, reaction, client object and custom action are spread over column
 * groups, and each comes back as null when every column of its group is NULL. List-valued columns
 * and the status value are rebuilt through the shared Converters instance and the status-value
 * mapper, and the statement is closed in a finally block whether mapping succeeds or throws.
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
import com.dalnoren.sdk.data.local.entity.MediaEntity.ImageEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.ResourceEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity.VideoEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.ClientObjectEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CountersEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.CustomActionEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity.AnswerEntity
import com.dalnoren.sdk.data.local.entity.PostEntity.PollEntity.ResultEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import kotlinx.coroutines.flow.Flow

/**
 * Silences the listed warnings for the whole class; it has no effect on what the code does at
 * runtime.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL")
/**
 * Implements PostDao on top of the RoomDatabase given to the constructor. It keeps no cached rows,
 * so every emission of getAllPosts reads the database again through a freshly prepared statement.
 */
public class PostDao_Impl(
    __db: RoomDatabase,
) : PostDao {
    /**
     * Handle that createFlow uses to get a connection and to watch the posts and topics tables for
     * invalidation; it is assigned once in init and never reassigned.
     */
    private val __db: RoomDatabase

    /**
     * A single Converters instance per DAO, reused for every row to turn stored text columns back
     * into typed values: status reasons, profile tags, image lists, poll answers, reactions, poll
     * results and the video source.
     */
    private val __converters: OctopusDatabase.Converters =
        OctopusDatabase.Converters()

    /**
     * The constructor parameter has the same name as the property, so the explicit this is what
     * stores the handle. The val has no initializer, so without this assignment the class would
     * not compile.
     */
    init {
        this.__db = __db
    }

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
                        comments = _tmpComments,
                        counters = _tmpCounters,
                        reaction = _tmpReaction,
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

}
