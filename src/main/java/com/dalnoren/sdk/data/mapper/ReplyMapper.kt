/*
 * Converts replies between the gRPC objects, the cached ReplyEntity and the domain Comment.Reply,
 * builds the proto that creates a new reply, and turns the server's refusals into CreationError
 * values. Fetching works in two layers: the OctoObject overload maps the object alone, and the
 * GetResponse overload copies in the envelope's counters, requester reaction and permissions.
 * toCounterUpdateEntity takes those same envelope parts as an update keyed by the object id.
 * Nested parts go through the injected status, profile, translation, media, reaction and comment
 * mappers. Only the proto-to-entity path reads the locale from the preferences store.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto.GetResponse
import com.dalnoren.OctoObjectServiceProto.PutChildError
import com.dalnoren.OctoObjectServiceProto.RwOctoObject
import com.dalnoren.aggregateOrNull
import com.dalnoren.content
import com.dalnoren.createdByOrNull
import com.dalnoren.mediaOrNull
import com.dalnoren.reactionCtxOrNull
import com.dalnoren.reply as replyDsl
import com.dalnoren.requesterCtxOrNull
import com.dalnoren.rwOctoObject
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.local.entity.ReplyWithCommentEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.strictMedia
import java.util.Date

/**
 * Maps replies between the gRPC, local entity and domain forms, and the server's refusals of a new
 * reply; the replied comment goes through [CommentMapper].
 */
internal class ReplyMapper(
    private val preferencesDataStore: PreferencesDataStore,
    private val statusMapper: StatusMapper,
    private val translationMapper: TranslationMapper,
    private val profileMapper: ProfileMapper,
    private val commentMapper: CommentMapper,
    private val mediaMapper: MediaMapper,
    private val reactionMapper: ReactionMapper,
) : OctopusMapper {

    /** The reply with the envelope's counters, the member's reaction and permissions. */
    suspend fun toEntity(dto: GetResponse): ReplyEntity =
        toEntity(dto.octoObject).copy(
            counters = dto.aggregateOrNull?.let(::toEntity) ?: ReplyEntity.CountersEntity(),
            userReaction = dto.requesterCtxOrNull?.reactionCtxOrNull?.let(reactionMapper::toEntity),
            canAccess = dto.requesterCanAccess(),
            canCreateChildren = dto.requesterCanCreateChildren(),
        )

    /**
     * The object alone: counters, reaction and permissions keep their defaults. localeLanguage is
     * the language the reply is fetched in, which is why this suspends.
     */
    suspend fun toEntity(dto: GrpcModelProto.OctoObject): ReplyEntity {
        // The text and media come from the reply part of the object's content, while the id,
        // dates, status and author come from the object itself.
        val content = dto.content.reply
        // The locale is read again on every call, so a reply fetched after the user changes
        // language is stored under the new one.
        return ReplyEntity(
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
        )
    }

    /**
     * Only the per-emoji reaction counts are taken from the aggregate, each through
     * ReactionMapper.
     */
    fun toEntity(dto: GrpcModelProto.Aggregate): ReplyEntity.CountersEntity =
        ReplyEntity.CountersEntity(reactions = dto.reactionsList.map(reactionMapper::toEntity))

    /** An unset aggregate reads as zero counters. */
    fun toCounterUpdateEntity(dto: GetResponse): ReplyEntity.CountersEntity.Update =
        ReplyEntity.CountersEntity.Update(
            id = dto.octoObjectId,
            counters = toEntity(dto.aggregate),
            userReaction = dto.requesterCtxOrNull?.reactionCtxOrNull?.let(reactionMapper::toEntity),
            canAccess = dto.requesterCanAccess(),
            canCreateChildren = dto.requesterCanCreateChildren(),
        )

    /**
     * Turns a domain reply back into a row. The dates become epoch milliseconds through Date.time,
     * and the domain reactions list becomes the row's counters.
     */
    fun toEntity(domain: Comment.Reply): ReplyEntity =
        ReplyEntity(
            id = domain.id,
            parentId = domain.parentId,
            createdAt = domain.creationDate.time,
            updatedAt = domain.updateDate.time,
            localeLanguage = domain.localeLanguage,
            status = statusMapper.toEntity(domain.status),
            author = domain.author?.let(profileMapper::toEntity),
            text = translationMapper.toEntity(domain.text),
            medias = domain.medias?.let(mediaMapper::toEntity),
            counters = ReplyEntity.CountersEntity(reactions = domain.reactions.map(reactionMapper::toEntity)),
            userReaction = domain.userReaction?.let(reactionMapper::toEntity),
            canAccess = domain.canAccess,
            canCreateChildren = domain.canCreateChildren,
        )

    /**
     * Rebuilds every field from the row but leaves comment at the constructor's default. Only the
     * ReplyWithCommentEntity overload below attaches the cached parent comment.
     */
    fun toDomain(entity: ReplyEntity): Comment.Reply =
        Comment.Reply(
            id = entity.id,
            parentId = entity.parentId,
            creationDate = Date(entity.createdAt),
            updateDate = Date(entity.updatedAt),
            localeLanguage = entity.localeLanguage,
            status = statusMapper.toDomain(entity.status),
            author = entity.author?.let(profileMapper::toDomain),
            text = translationMapper.toDomain(entity.text),
            medias = entity.medias?.let(mediaMapper::toDomain),
            reactions = entity.counters.reactions.map(reactionMapper::toDomain),
            userReaction = entity.userReaction?.let(reactionMapper::toDomain),
            canAccess = entity.canAccess,
            canCreateChildren = entity.canCreateChildren,
        )

    /** The reply with its comment, when the comment is cached. */
    fun toDomain(entity: ReplyWithCommentEntity): Comment.Reply =
        toDomain(entity.reply).copy(comment = entity.parentComment?.let(commentMapper::toDomain))

    /**
     * The reply to send, under the draft's comment. Blank text is left unset; the picture is sent
     * as a JPEG of at most 1500 pixels at quality 80, like every upload.
     *
     * @throws MediaEncodingException when the picture cannot be encoded
     */
    suspend fun toProto(draft: Comment.Reply.Draft): RwOctoObject {
        // The picture is encoded before the proto is built, so an encoding failure throws before
        // anything is assembled. A draft without media sends no image.
        val image = draft.media?.let { mediaMapper.toProto(it, jpgMaxSize = 1500, jpgQuality = 80) }
        return rwOctoObject {
            // The draft's comment is the parent the server attaches the reply to.
            parentId = draft.comment.id
            // The send time is taken when this method runs, in epoch milliseconds.
            pressedEnterAt = System.currentTimeMillis()
            content = content {
                reply = replyDsl {
                    // For example, text made only of spaces leaves the field unset, so an
                    // image-only reply sends no text.
                    if (draft.text.isNotBlank()) text = draft.text
                    // The single encoded image is wrapped in a strictMedia list. Without one,
                    // media stays unset.
                    image?.let { media = strictMedia { images += it } }
                }
            }
        }
    }

    /**
     * The error is chosen first by the field the server blames and then by which detail is set.
     * For example, CONTENT_TEXT with MAXCHARLIMITREACHED gives TextError.MaxCharLimitReached,
     * while an unexpected detail under a known field falls to that field's Unknown.
     */
    fun toDomain(error: PutChildError): Comment.Reply.CreationError {
        // Every result carries the server's message unchanged.
        val message = error.message
        return when (error.field) {
            // For the parent, only a missing parent is told apart. Any other detail becomes
            // ParentError.Unknown.
            PutChildError.Field.CONTENT_PARENT -> when (error.detailsCase) {
                PutChildError.DetailsCase.MISSINGPARENT -> Comment.Reply.CreationError.ParentError.Missing(message)
                else -> Comment.Reply.CreationError.ParentError.Unknown(message)
            }
            PutChildError.Field.CONTENT_TEXT -> when (error.detailsCase) {
                PutChildError.DetailsCase.MISSINGTEXT -> Comment.Reply.CreationError.TextError.Missing(message)
                PutChildError.DetailsCase.MAXCHARLIMITREACHED ->
                    Comment.Reply.CreationError.TextError.MaxCharLimitReached(message)
                // The banned-word error also carries the list of words taken from the
                // bannedWordUsed detail.
                PutChildError.DetailsCase.BANNEDWORDUSED ->
                    Comment.Reply.CreationError.TextError.BannedWords(message, error.bannedWordUsed.wordsList)
                else -> Comment.Reply.CreationError.TextError.Unknown(message)
            }
            // Four file details are recognised: an empty file, an oversized file, a bad format,
            // and an upload issue.
            PutChildError.Field.CONTENT_FILE -> when (error.detailsCase) {
                PutChildError.DetailsCase.EMPTYFILE -> Comment.Reply.CreationError.FileError.EmptyFile(message)
                PutChildError.DetailsCase.FILESIZETOOBIG -> Comment.Reply.CreationError.FileError.FileSizeTooBig(message)
                PutChildError.DetailsCase.BADFILEFORMAT -> Comment.Reply.CreationError.FileError.BadFileFormat(message)
                PutChildError.DetailsCase.UPLOADISSUE -> Comment.Reply.CreationError.FileError.UploadIssue(message)
                else -> Comment.Reply.CreationError.FileError.Unknown(message)
            }
            // A rate limit comes with no field.
            else -> when (error.detailsCase) {
                // A rate-limit detail is only recognised here, without a field, and it carries the
                // server's waitInSec. The same detail under a named field would map to that
                // field's Unknown error.
                PutChildError.DetailsCase.PUBLICATIONRATELIMITEXCEEDED -> Comment.Reply.CreationError.PublicationRateLimitExceeded(
                    message,
                    error.publicationRateLimitExceeded.waitInSec,
                )
                else -> Comment.Reply.CreationError.OtherError(message)
            }
        }
    }

    /** Keeps the member's reaction of the cached row, which feed pages do not carry. */
    fun ReplyEntity.preservingReactionOf(cached: ReplyEntity?): ReplyEntity =
        if (cached == null) this else copy(userReaction = cached.userReaction)
}
