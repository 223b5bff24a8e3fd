package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto.GetResponse
import com.dalnoren.OctoObjectServiceProto.PutChildError
import com.dalnoren.OctoObjectServiceProto.RwOctoObject
import com.dalnoren.aggregateOrNull
import com.dalnoren.comment as commentDsl
import com.dalnoren.content
import com.dalnoren.createdByOrNull
import com.dalnoren.mediaOrNull
import com.dalnoren.reactionCtxOrNull
import com.dalnoren.requesterCtxOrNull
import com.dalnoren.rwOctoObject
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.strictMedia
import java.util.Date

/**
 * Maps comments between the gRPC, local entity and domain forms, and the server's refusals of a
 * new comment. The post of a comment is mapped by [PostMapper], resolved on first use because
 * PostMapper itself needs this mapper's neighbours.
 */
internal class CommentMapper(
    private val preferencesDataStore: PreferencesDataStore,
    private val statusMapper: StatusMapper,
    private val translationMapper: TranslationMapper,
    private val profileMapper: ProfileMapper,
    postMapper: Lazy<PostMapper>,
    private val mediaMapper: MediaMapper,
    private val feedMapper: FeedMapper,
    private val reactionMapper: ReactionMapper,
) : OctopusMapper {

    private val postMapper by postMapper

    /** The comment with the envelope's counters, the member's reaction and permissions. */
    suspend fun toEntity(dto: GetResponse): CommentEntity =
        toEntity(dto.octoObject).copy(
            counters = dto.aggregateOrNull?.let(::toEntity) ?: CommentEntity.CountersEntity(),
            userReaction = dto.requesterCtxOrNull?.reactionCtxOrNull?.let(reactionMapper::toEntity),
            canAccess = dto.requesterCanAccess(),
            canCreateChildren = dto.requesterCanCreateChildren(),
        )

    /**
     * The object alone: counters, reaction and permissions keep their defaults. localeLanguage is
     * the language the comment is fetched in, which is why this suspends.
     */
    suspend fun toEntity(dto: GrpcModelProto.OctoObject): CommentEntity {
        // Only the comment branch of the content is read here: text, translation and media come
        // from it, while ids, dates, status and author come from the object itself.
        val content = dto.content.comment
        // Unset feed ids arrive as empty strings, so ifEmpty turns them into null; for example
        // descChildrenFeedId "" and ascChildrenFeedId "f1" give FeedsEntity(null, "f1").
        return CommentEntity(
            id = dto.id,
            parentId = dto.parentId,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            localeLanguage = preferencesDataStore.getLocaleIdentifier(),
            status = statusMapper.toEntity(dto.status),
            author = dto.createdByOrNull?.let(profileMapper::toEntity),
            text = TranslatableTextEntity(
                originalText = content.text,
                originalLanguage = content.originalLanguage,
                translatedText = content.translatedText,
                translatedLanguage = content.translatedLanguage,
            ),
            medias = content.mediaOrNull?.let(mediaMapper::toEntity),
            repliesFeeds = FeedsEntity(dto.descChildrenFeedId.ifEmpty { null }, dto.ascChildrenFeedId.ifEmpty { null }),
        )
    }

    /**
     * childrenCount becomes replyCount, and the reactions are mapped one by one in the order the
     * server lists them.
     */
    fun toEntity(dto: GrpcModelProto.Aggregate): CommentEntity.CountersEntity =
        CommentEntity.CountersEntity(
            replyCount = dto.childrenCount,
            reactions = dto.reactionsList.map(reactionMapper::toEntity),
        )

    /** An unset aggregate reads as zero counters. */
    fun toCounterUpdateEntity(dto: GetResponse): CommentEntity.CountersEntity.Update =
        CommentEntity.CountersEntity.Update(
            id = dto.octoObjectId,
            counters = toEntity(dto.aggregate),
            userReaction = dto.requesterCtxOrNull?.reactionCtxOrNull?.let(reactionMapper::toEntity),
            canAccess = dto.requesterCanAccess(),
            canCreateChildren = dto.requesterCanCreateChildren(),
        )

    /**
     * Unlike the gRPC overloads, every column comes from the domain comment, counters, reaction
     * and permissions included; the dates are stored as Date.time milliseconds.
     */
    fun toEntity(domain: Comment): CommentEntity =
        CommentEntity(
            id = domain.id,
            parentId = domain.parentId,
            createdAt = domain.creationDate.time,
            updatedAt = domain.updateDate.time,
            localeLanguage = domain.localeLanguage,
            status = statusMapper.toEntity(domain.status),
            author = domain.author?.let(profileMapper::toEntity),
            text = translationMapper.toEntity(domain.text),
            medias = domain.medias?.let(mediaMapper::toEntity),
            repliesFeeds = feedMapper.toEntity(domain.repliesFeeds),
            counters = CommentEntity.CountersEntity(
                replyCount = domain.replyCount,
                reactions = domain.reactions.map(reactionMapper::toEntity),
            ),
            userReaction = domain.userReaction?.let(reactionMapper::toEntity),
            canAccess = domain.canAccess,
            canCreateChildren = domain.canCreateChildren,
        )

    /**
     * Inverse of toEntity(Comment): milliseconds become Date, the counters are flattened into
     * replyCount and reactions, and post is not set because the plain entity holds no post.
     */
    fun toDomain(entity: CommentEntity): Comment =
        Comment(
            id = entity.id,
            parentId = entity.parentId,
            creationDate = Date(entity.createdAt),
            updateDate = Date(entity.updatedAt),
            localeLanguage = entity.localeLanguage,
            status = statusMapper.toDomain(entity.status),
            author = entity.author?.let(profileMapper::toDomain),
            text = translationMapper.toDomain(entity.text),
            medias = entity.medias?.let(mediaMapper::toDomain),
            repliesFeeds = feedMapper.toDomain(entity.repliesFeeds),
            replyCount = entity.counters.replyCount,
            reactions = entity.counters.reactions.map(reactionMapper::toDomain),
            userReaction = entity.userReaction?.let(reactionMapper::toDomain),
            canAccess = entity.canAccess,
            canCreateChildren = entity.canCreateChildren,
        )

    /** The comment with its post, when the post is cached. */
    fun toDomain(entity: CommentWithPostEntity): Comment =
        toDomain(entity.comment).copy(post = entity.post?.let(postMapper::toDomain))

    /**
     * The comment to send, under the draft's post. Blank text is left unset; the picture is sent
     * as a JPEG of at most 1500 pixels at quality 80, like every upload.
     *
     * @throws MediaEncodingException when the picture cannot be encoded
     */
    suspend fun toProto(draft: Comment.Draft): RwOctoObject {
        // A picture that is already online is sent by its URL; only a local one is decoded and
        // compressed. Any encoding failure throws here, before the message is built.
        val image = draft.media?.let { mediaMapper.toProto(it, jpgMaxSize = 1500, jpgQuality = 80) }
        return rwOctoObject {
            parentId = draft.post.id
            // This is the device clock in milliseconds at the moment of mapping, not the time the
            // draft was written.
            pressedEnterAt = System.currentTimeMillis()
            content = content {
                comment = commentDsl {
                    if (draft.text.isNotBlank()) text = draft.text
                    // The picture goes in as the only image of a StrictMedia; with no picture,
                    // media stays unset.
                    image?.let { media = strictMedia { images += it } }
                }
            }
        }
    }

    /**
     * Picks the error by field first and then by detailsCase, keeping the server's message in
     * every case. A details case that does not belong to the field falls to that field's Unknown;
     * for example CONTENT_TEXT with MISSINGPARENT details gives TextError.Unknown.
     */
    fun toDomain(error: PutChildError): Comment.CreationError {
        val message = error.message
        return when (error.field) {
            PutChildError.Field.CONTENT_PARENT -> when (error.detailsCase) {
                PutChildError.DetailsCase.MISSINGPARENT -> Comment.CreationError.ParentError.Missing(message)
                else -> Comment.CreationError.ParentError.Unknown(message)
            }
            PutChildError.Field.CONTENT_TEXT -> when (error.detailsCase) {
                PutChildError.DetailsCase.MISSINGTEXT -> Comment.CreationError.TextError.Missing(message)
                PutChildError.DetailsCase.MAXCHARLIMITREACHED -> Comment.CreationError.TextError.MaxCharLimitReached(message)
                // One of two cases that carry extra data: the list of banned words from the
                // details is passed on with the message.
                PutChildError.DetailsCase.BANNEDWORDUSED ->
                    Comment.CreationError.TextError.BannedWords(message, error.bannedWordUsed.wordsList)
                else -> Comment.CreationError.TextError.Unknown(message)
            }
            PutChildError.Field.CONTENT_FILE -> when (error.detailsCase) {
                PutChildError.DetailsCase.EMPTYFILE -> Comment.CreationError.FileError.EmptyFile(message)
                PutChildError.DetailsCase.FILESIZETOOBIG -> Comment.CreationError.FileError.FileSizeTooBig(message)
                PutChildError.DetailsCase.BADFILEFORMAT -> Comment.CreationError.FileError.BadFileFormat(message)
                PutChildError.DetailsCase.UPLOADISSUE -> Comment.CreationError.FileError.UploadIssue(message)
                else -> Comment.CreationError.FileError.Unknown(message)
            }
            // A rate limit comes with no field.
            else -> when (error.detailsCase) {
                // waitInSec is passed on as the server sent it; any other details without a known
                // field become OtherError.
                PutChildError.DetailsCase.PUBLICATIONRATELIMITEXCEEDED -> Comment.CreationError.PublicationRateLimitExceeded(
                    message,
                    error.publicationRateLimitExceeded.waitInSec,
                )
                else -> Comment.CreationError.OtherError(message)
            }
        }
    }

    /**
     * Keeps the member's reaction of the cached row: feed pages carry no requester context, so a
     * comment read from one does not know it.
     */
    fun CommentEntity.preservingReactionOf(cached: CommentEntity?): CommentEntity =
        if (cached == null) this else copy(userReaction = cached.userReaction)
}

/** A permission the envelope (its requester context) does not carry is granted. */
internal fun GetResponse.requesterCanAccess(): Boolean =
    requesterCtxOrNull?.takeIf { it.hasCanAccess() }?.canAccess ?: true

/**
 * Same rule as requesterCanAccess: with no context, or with canCreateChildren unset, the result is
 * true, and only an explicit false denies.
 */
internal fun GetResponse.requesterCanCreateChildren(): Boolean =
    requesterCtxOrNull?.takeIf { it.hasCanCreateChildren() }?.canCreateChildren ?: true
