package com.dalnoren.sdk.data.mapper

import android.net.Uri
import android.util.Base64
import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.OctoObjectServiceProto.GetOrCreateBridgePostResponse
import com.dalnoren.OctoObjectServiceProto.PutPollVoteResponse
import com.dalnoren.OctoObjectServiceProto.PutPostResponse
import com.dalnoren.OctoObjectServiceProto.PutRequest
import com.dalnoren.OctoObjectServiceProto.RwOctoObject
import com.dalnoren.aggregateOrNull
import com.dalnoren.bridgeToClientObject as bridgeToClientObjectDsl
import com.dalnoren.bridgeToClientObjectOrNull
import com.dalnoren.cTA as ctaDsl
import com.dalnoren.content
import com.dalnoren.createdByOrNull
import com.dalnoren.ctaOrNull
import com.dalnoren.mediaOrNull
import com.dalnoren.poll
import com.dalnoren.pollAnswer
import com.dalnoren.pollOrNull
import com.dalnoren.pollResultOrNull
import com.dalnoren.post as postDsl
import com.dalnoren.reactionCtxOrNull
import com.dalnoren.requesterCtxOrNull
import com.dalnoren.rwOctoObject
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.domain.model.ClientPost
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.repository.ClientPostError
import com.dalnoren.sdk.domain.repository.PollVoteError
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.strictMedia as strictMediaDsl
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own: each method reads only its arguments, the delegate mappers and, for
 * server objects, the locale from preferencesDataStore. mediaMapper is internal rather than
 * private so that code outside the class in this module can encode attachments with it.
 */
internal class PostMapper(
    private val preferencesDataStore: PreferencesDataStore,
    private val statusMapper: StatusMapper,
    private val translationMapper: TranslationMapper,
    private val profileMapper: ProfileMapper,
    private val groupMapper: GroupMapper,
    internal val mediaMapper: MediaMapper,
    private val reactionMapper: ReactionMapper,
    private val feedMapper: FeedMapper,
) : OctopusMapper {

    /**
     * Flattens a domain post into its stored form. Dates become epoch milliseconds, and the poll
     * is split so that answers go into poll while results go into counters.pollResults, which is
     * null when the post has no poll.
     */
    fun toEntity(domain: Post): PostEntity =
        PostEntity(
            id = domain.id,
            parentId = domain.parentId,
            createdAt = domain.creationDate.time,
            updatedAt = domain.updateDate.time,
            localeLanguage = domain.localeLanguage,
            status = statusMapper.toEntity(domain.status),
            author = domain.author?.let { profileMapper.toEntity(it) },
            text = translationMapper.toEntity(domain.text),
            medias = domain.medias?.let { mediaMapper.toEntity(it) },
            poll = domain.poll?.let { pollDomain -> toEntity(pollDomain) },
            commentsFeeds = feedMapper.toEntity(domain.commentsFeeds),
            counters = PostEntity.CountersEntity(
                viewCount = domain.viewCount,
                commentCount = domain.commentCount,
                reactions = domain.reactions.map { reactionDomain -> reactionMapper.toEntity(reactionDomain) },
                pollResults = domain.poll?.results?.map { resultDomain -> toEntity(resultDomain) },
            ),
            userReaction = domain.userReaction?.let { reactionDomain -> reactionMapper.toEntity(reactionDomain) },
            userVoteId = domain.pollVoteId,
            clientObject = domain.clientObject?.let { clientObjectDomain -> toEntity(clientObjectDomain) },
            customAction = domain.customAction?.let { customActionDomain -> toEntity(customActionDomain) },
            canAccess = domain.canAccess,
            canCreateChildren = domain.canCreateChildren,
        )

    /**
     * Keeps only answer ids and texts; vote counts are written separately by toEntity(Post) into
     * the counters.
     */
    fun toEntity(domain: Post.Poll): PostEntity.PollEntity =
        PostEntity.PollEntity(
            answers = domain.answers
                .map { answerDomain ->
                    PostEntity.PollEntity.AnswerEntity(
                        id = answerDomain.id,
                        text = translationMapper.toEntity(answerDomain.text),
                    )
                },
        )

    fun toEntity(domain: Post.Poll.Result): PostEntity.PollEntity.ResultEntity =
        PostEntity.PollEntity.ResultEntity(
            answerId = domain.answerId,
            voteCount = domain.voteCount,
        )

    /**
     * A missing catch phrase or CTA text stays null rather than becoming an empty translation.
     */
    fun toEntity(domain: Post.ClientObject): PostEntity.ClientObjectEntity =
        PostEntity.ClientObjectEntity(
            id = domain.id,
            catchPhrase = domain.catchPhrase?.let { translationMapper.toEntity(it) },
            ctaText = domain.ctaText?.let { translationMapper.toEntity(it) },
        )

    fun toEntity(domain: Post.CustomAction): PostEntity.CustomActionEntity =
        PostEntity.CustomActionEntity(
            ctaText = translationMapper.toEntity(domain.ctaText),
            targetUrl = domain.targetUrl,
        )

    /**
     * Rebuilds one result per poll answer, in answer order, by looking up the answer id in
     * counters.pollResults. An answer with no row gets 0 votes, and rows for unknown ids are
     * dropped. For answers a and b with pollResults [a: 3, c: 5], the results are a: 3 and b: 0; a
     * null pollResults list gives 0 for every answer.
     */
    fun toDomain(entity: PostEntity): Post =
        Post(
            id = entity.id,
            parentId = entity.parentId,
            creationDate = Date(entity.createdAt),
            updateDate = Date(entity.updatedAt),
            localeLanguage = entity.localeLanguage,
            status = statusMapper.toDomain(entity.status),
            author = entity.author?.let { profileMapper.toDomain(it) },
            text = translationMapper.toDomain(entity.text),
            medias = entity.medias?.let { mediaMapper.toDomain(it) },
            poll = entity.poll?.let { toDomain(it) }?.let { poll ->
                poll.copy(
                    results = poll.answers.map { answer ->
                        Post.Poll.Result(
                            answerId = answer.id,
                            voteCount = entity.counters.pollResults
                                ?.find { result -> result.answerId == answer.id }
                                ?.voteCount
                                ?: 0,
                        )
                    },
                )
            },
            commentsFeeds = feedMapper.toDomain(entity.commentsFeeds),
            viewCount = entity.counters.viewCount,
            commentCount = entity.counters.commentCount,
            reactions = entity.counters.reactions.map { reactionEntity -> reactionMapper.toDomain(reactionEntity) },
            userReaction = entity.userReaction?.let { reactionEntity -> reactionMapper.toDomain(reactionEntity) },
            pollVoteId = entity.userVoteId,
            clientObject = entity.clientObject?.let { clientObjectEntity -> toDomain(clientObjectEntity) },
            customAction = entity.customAction?.let { customActionEntity -> toDomain(customActionEntity) },
            canAccess = entity.canAccess,
            canCreateChildren = entity.canCreateChildren,
        )

    /**
     * Adds the group from the joined topic; a row without a topic gets a null group.
     */
    fun toDomain(entity: PostWithTopicEntity): Post =
        toDomain(entity.post).copy(
            group = entity.topic?.let { topicEntity -> groupMapper.toDomain(topicEntity) },
        )

    // Results are filled in from the counters when mapping the whole post
    fun toDomain(entity: PostEntity.PollEntity): Post.Poll =
        Post.Poll(
            answers = entity.answers
                .map { answerEntity ->
                    Post.Poll.Answer(
                        id = answerEntity.id,
                        text = translationMapper.toDomain(answerEntity.text),
                    )
                },
        )

    /**
     * Inverse of toEntity(Post.ClientObject); null translations stay null.
     */
    fun toDomain(entity: PostEntity.ClientObjectEntity): Post.ClientObject =
        Post.ClientObject(
            id = entity.id,
            catchPhrase = entity.catchPhrase?.let { translationMapper.toDomain(it) },
            ctaText = entity.ctaText?.let { translationMapper.toDomain(it) },
        )

    /**
     * The CTA text is required here, unlike the optional texts of the client object.
     */
    fun toDomain(entity: PostEntity.CustomActionEntity): Post.CustomAction =
        Post.CustomAction(
            ctaText = translationMapper.toDomain(entity.ctaText),
            targetUrl = entity.targetUrl,
        )

    /**
     * Builds the content part from the object, then overwrites counters and requester fields from
     * the response. A missing aggregate gives a default CountersEntity, and an empty pollAnswerId
     * means no vote. canAccess and canCreateChildren read true when the requester context is
     * absent or the field has no presence, so only an explicit false denies.
     */
    suspend fun toEntity(dto: OctoObjectServiceProto.GetResponse): PostEntity {
        val post = toEntity(dto.octoObject)
        return post.copy(
            counters = dto.aggregateOrNull?.let { aggregate -> toEntity(aggregate) } ?: PostEntity.CountersEntity(),
            userReaction = dto.requesterCtxOrNull
                ?.reactionCtxOrNull
                ?.let { context -> reactionMapper.toEntity(context) },
            userVoteId = dto.requesterCtxOrNull
                ?.pollAnswerId
                ?.takeIf { it.isNotEmpty() },
            canAccess = dto.requesterCtxOrNull?.let { requesterCtx ->
                if (requesterCtx.hasCanAccess()) requesterCtx.canAccess else true
            } ?: true,
            canCreateChildren = dto.requesterCtxOrNull?.let { requesterCtx ->
                if (requesterCtx.hasCanCreateChildren()) requesterCtx.canCreateChildren else true
            } ?: true,
        )
    }

    /**
     * Builds only the id, counters and requester fields, so a stored post can be refreshed without
     * touching its content. Unlike toEntity(GetResponse), it reads aggregate directly, so an unset
     * aggregate yields the proto default instance; that maps to zero counts and empty lists rather
     * than to CountersEntity defaults.
     */
    fun toCountersUpdateEntity(dto: OctoObjectServiceProto.GetResponse): PostEntity.CountersUpdate =
        PostEntity.CountersUpdate(
            id = dto.octoObjectId,
            counters = toEntity(dto.aggregate),
            userReaction = dto.requesterCtxOrNull
                ?.reactionCtxOrNull
                ?.let { context -> reactionMapper.toEntity(context) },
            userVoteId = dto.requesterCtxOrNull
                ?.pollAnswerId
                ?.takeIf { it.isNotEmpty() },
            canAccess = dto.requesterCtxOrNull?.let { requesterCtx ->
                if (requesterCtx.hasCanAccess()) requesterCtx.canAccess else true
            } ?: true,
            canCreateChildren = dto.requesterCtxOrNull?.let { requesterCtx ->
                if (requesterCtx.hasCanCreateChildren()) requesterCtx.canCreateChildren else true
            } ?: true,
        )

    /**
     * Maps a successful bridge post. Counters come from the response, while the reaction and vote
     * are carried over from oldPost and are null when oldPost is null.
     */
    suspend fun toEntity(
        result: OctoObjectServiceProto.GetOrCreateBridgePostResponse.Success,
        oldPost: PostEntity?,
    ): PostEntity {
        val post = toEntity(result.postBridge)
        return post.copy(
            counters = result.aggregateOrNull?.let { aggregate -> toEntity(aggregate) } ?: PostEntity.CountersEntity(),
            userReaction = oldPost?.userReaction,
            userVoteId = oldPost?.userVoteId,
        )
    }

    /**
     * Maps only what the object itself carries; counters, reaction, vote and permissions are left
     * to PostEntity defaults and are overwritten by the callers above. It suspends because the
     * locale identifier is read from preferences at mapping time, so each post is tagged with the
     * locale stored when it was fetched.
     */
    suspend fun toEntity(dto: GrpcModelProto.OctoObject): PostEntity {
        // Proto getters return a default instance when content holds no post, so a non-post object
        // maps with empty text and no media, poll or CTA instead of failing.
        val content = dto.content.post
        // A poll with zero answers is stored as no poll, and empty feed ids become null rather
        // than empty strings. Poll, client-object and CTA texts all borrow the post's original and
        // translated languages.
        return PostEntity(
            id = dto.id,
            parentId = dto.parentId,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            localeLanguage = preferencesDataStore.getLocaleIdentifier(),
            status = statusMapper.toEntity(dto.status),
            author = dto.createdByOrNull?.let { minimalProfileDto -> profileMapper.toEntity(minimalProfileDto) },
            text = TranslatableTextEntity(
                originalText = content.text,
                originalLanguage = content.originalLanguage,
                translatedText = content.translatedText,
                translatedLanguage = content.translatedLanguage,
            ),
            medias = content.mediaOrNull?.let { media -> mediaMapper.toEntity(media) },
            poll = content.pollOrNull?.takeIf { pollDto -> pollDto.answersCount > 0 }?.let { pollDto ->
                toEntity(pollDto, content.originalLanguage, content.translatedLanguage)
            },
            commentsFeeds = FeedsEntity(
                dto.descChildrenFeedId.ifEmpty { null },
                dto.ascChildrenFeedId.ifEmpty { null },
            ),
            clientObject = content.bridgeToClientObjectOrNull?.let { bridgeToClientObjectDto ->
                toEntity(bridgeToClientObjectDto, content.originalLanguage, content.translatedLanguage)
            },
            customAction = content.ctaOrNull?.let { ctaDto ->
                toCustomActionEntity(ctaDto, content.originalLanguage, content.translatedLanguage)
            },
        )
    }

    fun toEntity(dto: GrpcModelProto.Aggregate): PostEntity.CountersEntity =
        PostEntity.CountersEntity(
            viewCount = dto.viewCount,
            commentCount = dto.childrenCount,
            reactions = dto.reactionsList.map { reactionDto -> reactionMapper.toEntity(reactionDto) },
            pollResults = dto.pollResultOrNull?.answerResultsList?.map { answerResultDto ->
                toEntity(answerResultDto)
            } ?: emptyList(),
        )

    /**
     * Answers carry only their own texts, so each answer is tagged with the languages passed in
     * from the post content.
     */
    fun toEntity(
        dto: GrpcModelProto.Poll,
        originalLanguage: String,
        translatedLanguage: String,
    ): PostEntity.PollEntity =
        PostEntity.PollEntity(
            answers = dto.answersList.map { answerDto ->
                PostEntity.PollEntity.AnswerEntity(
                    id = answerDto.id,
                    text = TranslatableTextEntity(
                        originalText = answerDto.text,
                        originalLanguage = originalLanguage,
                        translatedText = answerDto.translatedText,
                        translatedLanguage = translatedLanguage,
                    ),
                )
            },
        )

    fun toEntity(dto: GrpcModelProto.PollAnswerResult): PostEntity.PollEntity.ResultEntity =
        PostEntity.PollEntity.ResultEntity(
            answerId = dto.pollAnswerId,
            voteCount = dto.voteCount,
        )

    /**
     * The catch phrase is kept only when non-empty, and its translation is taken as sent. The CTA
     * text goes through toEntity(CTA), which does not keep the target link.
     */
    fun toEntity(
        dto: GrpcModelProto.BridgeToClientObject,
        originalLanguage: String,
        translatedLanguage: String,
    ): PostEntity.ClientObjectEntity =
        PostEntity.ClientObjectEntity(
            id = dto.clientObjectId,
            catchPhrase = dto.catchPhrase.takeUnless { it.isNullOrEmpty() }?.let { catchPhrase ->
                TranslatableTextEntity(
                    originalText = catchPhrase,
                    originalLanguage = originalLanguage,
                    translatedText = dto.translatedCatchPhrase,
                    translatedLanguage = translatedLanguage,
                )
            },
            ctaText = dto.ctaOrNull?.let { ctaDto ->
                toEntity(ctaDto, originalLanguage, translatedLanguage)
            },
        )

    /**
     * Keeps only the CTA text and its translation; a null translatedLanguage is passed through
     * unchanged.
     */
    fun toEntity(
        dto: GrpcModelProto.CTA,
        originalLanguage: String,
        translatedLanguage: String?,
    ): TranslatableTextEntity =
        TranslatableTextEntity(
            originalText = dto.text,
            originalLanguage = originalLanguage,
            translatedText = dto.translatedText,
            translatedLanguage = translatedLanguage,
        )

    /**
     * Returns null unless GroupMapper.isCtaTextAndTargetPresent accepts the text and link. It also
     * returns null when the link parses with no scheme, such as a bare path like some/page. Only
     * when both checks pass is a custom action built, with the link stored as sent.
     */
    fun toCustomActionEntity(
        dto: GrpcModelProto.CTA,
        originalLanguage: String,
        translatedLanguage: String?,
    ): PostEntity.CustomActionEntity? {
        val hasCtaTextAndTarget = GroupMapper.isCtaTextAndTargetPresent(dto.text, dto.targetLink)
        return if (!hasCtaTextAndTarget) {
            null
        } else {
            if (Uri.parse(dto.targetLink).scheme == null) {
                null
            } else {
                PostEntity.CustomActionEntity(
                    ctaText = TranslatableTextEntity(
                        originalText = dto.text,
                        originalLanguage = originalLanguage,
                        translatedText = dto.translatedText,
                        translatedLanguage = translatedLanguage,
                    ),
                    targetUrl = dto.targetLink,
                )
            }
        }
    }

    /**
     * Requires draft.group to be set, because the !! throws otherwise; the group's id becomes the
     * parent. pressedEnterAt is the wall-clock time when this mapping runs. The image uses the
     * same 1500 and 80 encoding values as toProto(ClientPost).
     */
    suspend fun toProto(draft: Post.Draft): RwOctoObject = draft.toRwOctoObject(
        parentId = draft.group!!.id,
        pressedEnterAt = System.currentTimeMillis(),
        encodedImage = draft.media?.let {
            mediaMapper.toProto(
                media = it,
                jpgMaxSize = 1500,
                jpgQuality = 80,
            )
        },
    )

    /**
     * The when has no else branch, so adding a CreationSource value stops compilation until that
     * value is mapped here.
     */
    fun toProto(creationSource: CreationSource): PutRequest.CreationSource =
        when (creationSource) {
            CreationSource.USER -> PutRequest.CreationSource.USER
            CreationSource.PREFILLED_FROM_CLIENT -> PutRequest.CreationSource.PREFILLED_FROM_CLIENT
        }

    /**
     * Blank or null text, catch phrase and button text leave their proto fields unset instead of
     * sending empty strings. An attachment, when present, becomes the single image of a strict
     * media block.
     */
    suspend fun toProto(clientPost: ClientPost): GrpcModelProto.Post =
        postDsl {
            clientPost.text
                ?.takeIf { it.isNotBlank() }
                ?.let { text ->
                    this.text = text
                }

            clientPost.attachment
                ?.let { attachmentDomain ->
                    this.media = strictMediaDsl {
                        this.images += mediaMapper.toProto(
                            media = attachmentDomain,
                            jpgMaxSize = 1500,
                            jpgQuality = 80,
                        )
                    }
                }

            // Set unconditionally, so even a post with only an object id carries a bridge link to
            // the client object.
            this.bridgeToClientObject = bridgeToClientObjectDsl {
                this.clientObjectId = clientPost.objectId

                clientPost.catchPhrase
                    ?.takeIf { it.isNotBlank() }
                    ?.let { catchPhrase ->
                        this.catchPhrase = catchPhrase
                    }

                // The CTA gets text only, with no target link.
                clientPost.viewObjectButtonText
                    ?.takeIf { it.isNotBlank() }
                    ?.let { text ->
                        this.cta = ctaDsl {
                            this.text = text
                        }
                    }
            }
        }

    /**
     * Runs on Dispatchers.IO because the picture is loaded, JPEG-encoded and Base64-encoded here.
     * Null fields are dropped by listOfNotNull rather than kept as empty slots, so a value's
     * position in the joined string is not fixed. Blank strings are kept, unlike in
     * toProto(ClientPost). The picture is compressed with maxSize 1500, matching the upload size
     * in toProto. Base64.DEFAULT inserts line breaks into long output.
     */
    suspend fun toFingerprint(clientPost: ClientPost): String = withContext(Dispatchers.IO) {
        val attachment = clientPost.attachment
        val mediaBase64 = attachment?.let { picture ->
            Base64.encodeToString(
                mediaMapper.toJpgByteArray(picture, maxSize = 1500),
                Base64.DEFAULT,
            )
        }

        // Present exactly when an attachment exists, so it only marks that the fingerprint
        // includes an image.
        val mediaMimeType = attachment?.let {
            "image/jpeg"
        }

        // With objectId o1, text hi and no other fields, this yields o1|hi. With an attachment,
        // the Base64 JPEG and image/jpeg are appended last.
        return@withContext listOfNotNull(
            clientPost.objectId,
            clientPost.text,
            clientPost.catchPhrase,
            clientPost.viewObjectButtonText,
            clientPost.targetUrl,
            mediaBase64,
            mediaMimeType,
        ).joinToString(separator = "|")
    }

    /**
     * Keeps the member's reaction and vote of the cached row: feed pages carry no requester
     * context, so a post read from one does not know them.
     */
    fun PostEntity.preservingReactionOf(cached: PostEntity?): PostEntity =
        if (cached == null) this else copy(userReaction = cached.userReaction, userVoteId = cached.userVoteId)

    /**
     * Joins draft fields with | in a different order from toFingerprint(ClientPost), with the
     * catch phrase before the text, and does not hash them as BridgeShareFingerprint.compute does.
     * Media enters through its toString() rather than its bytes, so the result depends on that
     * representation. Null fields drop out, so objectId o and text t give o|t.
     */
    suspend fun toBridgeShareFingerprint(draft: Post.Draft): String = withContext(Dispatchers.IO) {
        return@withContext listOfNotNull(
            draft.objectId,
            draft.catchPhrase,
            draft.text,
            draft.viewObjectButtonText,
            draft.targetUrl,
            draft.media?.toString(),
        ).joinToString(separator = "|")
    }

    /**
     * Maps a post creation error in two steps, first by field and then by detailsCase; a detail
     * not listed for its field falls to that field's Unknown. The outer when has no else branch,
     * so every Field value, UNRECOGNIZED included, must be handled here for the code to compile.
     */
    fun toDomain(error: PutPostResponse.Error): PostCreationError {
        val message = error.message
        return when (error.field) {
            PutPostResponse.Error.Field.CONTENT_PARENT ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.MISSINGPARENT ->
                        PostCreationError.GroupError.Missing(message)

                    else ->
                        PostCreationError.GroupError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_TEXT ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.MISSINGTEXT ->
                        PostCreationError.TextError.Missing(message)

                    PutPostResponse.Error.DetailsCase.MAXCHARLIMITREACHED ->
                        PostCreationError.TextError.MaxCharLimitReached(message)

                    // Only this case reads bannedWordUsed, passing the listed words along with the
                    // message.
                    PutPostResponse.Error.DetailsCase.BANNEDWORDUSED ->
                        PostCreationError.TextError.BannedWords(message, error.bannedWordUsed.wordsList)

                    else ->
                        PostCreationError.TextError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_FILE ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.EMPTYFILE ->
                        PostCreationError.FileError.EmptyFile(message)

                    PutPostResponse.Error.DetailsCase.FILESIZETOOBIG ->
                        PostCreationError.FileError.FileSizeTooBig(message)

                    PutPostResponse.Error.DetailsCase.BADFILEFORMAT ->
                        PostCreationError.FileError.BadFileFormat(message)

                    PutPostResponse.Error.DetailsCase.UPLOADISSUE ->
                        PostCreationError.FileError.UploadIssue(message)

                    // Only the file field maps a missing detail to its own error; under every
                    // other field DETAILS_NOT_SET lands in that field's Unknown.
                    PutPostResponse.Error.DetailsCase.DETAILS_NOT_SET ->
                        PostCreationError.FileError.DetailsNotSet(message)

                    else ->
                        PostCreationError.FileError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_POLL ->
                when (error.detailsCase) {
                    // The same MAXCHARLIMITREACHED detail maps to a different error type under
                    // each field it appears in: text, poll, catch phrase and CTA.
                    PutPostResponse.Error.DetailsCase.MAXCHARLIMITREACHED ->
                        PostCreationError.PollError.MaxCharLimitReached(message)

                    PutPostResponse.Error.DetailsCase.BADPOLLANSWERNUMBER ->
                        PostCreationError.PollError.BadPollAnswerNumber(message)

                    else ->
                        PostCreationError.PollError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_CATCHPHRASE ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.MAXCHARLIMITREACHED ->
                        PostCreationError.CatchPhraseError.MaxCharLimitReached(message)

                    else ->
                        PostCreationError.CatchPhraseError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_CTA ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.MAXCHARLIMITREACHED ->
                        PostCreationError.CtaError.MaxCharLimitReached(message)

                    PutPostResponse.Error.DetailsCase.INVALIDAUTHOR ->
                        PostCreationError.CtaError.InvalidAuthor(message)

                    PutPostResponse.Error.DetailsCase.MISSINGCTATEXT ->
                        PostCreationError.CtaError.MissingText(message)

                    PutPostResponse.Error.DetailsCase.MISSINGCTATARGET ->
                        PostCreationError.CtaError.MissingTarget(message)

                    PutPostResponse.Error.DetailsCase.INVALIDCTATARGET ->
                        PostCreationError.CtaError.InvalidTarget(message)

                    else ->
                        PostCreationError.CtaError.Unknown(message)
                }

            PutPostResponse.Error.Field.CONTENT_CLIENT_OBJECT ->
                when (error.detailsCase) {
                    PutPostResponse.Error.DetailsCase.MISSINGCLIENTOBJECTID ->
                        PostCreationError.ClientObjectError.MissingClientObjectId(message)

                    else ->
                        PostCreationError.ClientObjectError.Unknown(message)
                }

            PutPostResponse.Error.Field.UNKNOWN ->
                when (error.detailsCase) {
                    // An error without a specific field is a rate limit only when this detail is
                    // set, and it then passes waitInSec to the caller.
                    PutPostResponse.Error.DetailsCase.PUBLICATIONRATELIMITEXCEEDED ->
                        PostCreationError.PublicationRateLimitExceeded(message, error.publicationRateLimitExceeded.waitInSec)

                    else ->
                        PostCreationError.OtherError(message)
                }

            // UNRECOGNIZED is the value protobuf's Java enums use for numbers the generated code
            // does not know.
            PutPostResponse.Error.Field.UNRECOGNIZED ->
                PostCreationError.OtherError(message)
        }
    }

    /**
     * Maps bridge post errors by field, then by detail. Errors without a specific field are all
     * treated as token errors, so any unlisted detail there becomes TokenError.Unknown rather than
     * OtherError. Only fields not listed below reach OtherError through the final else.
     */
    fun toDomain(error: GetOrCreateBridgePostResponse.Error): ClientPostError {
        val message = error.message
        return when (error.field) {
            GetOrCreateBridgePostResponse.Error.Field.UNKNOWN -> {
                when (error.detailsCase) {
                    GetOrCreateBridgePostResponse.Error.DetailsCase.INVALIDCLIENTTOKEN ->
                        ClientPostError.TokenError.Invalid(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.EXPIREDCLIENTTOKEN ->
                        ClientPostError.TokenError.Expired(message)

                    else ->
                        ClientPostError.TokenError.Unknown(message)
                }
            }

            GetOrCreateBridgePostResponse.Error.Field.CONTENT_TEXT -> {
                when (error.detailsCase) {
                    GetOrCreateBridgePostResponse.Error.DetailsCase.MISSINGTEXT ->
                        ClientPostError.TextError.Missing(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.MAXCHARLIMITREACHED ->
                        ClientPostError.TextError.MaxCharLimitReached(message)

                    else ->
                        ClientPostError.TextError.Unknown(message)
                }
            }

            // DOWNLOADISSUE has a mapping here, while the post creation mapping above has none.
            GetOrCreateBridgePostResponse.Error.Field.CONTENT_FILE -> {
                when (error.detailsCase) {
                    GetOrCreateBridgePostResponse.Error.DetailsCase.EMPTYFILE ->
                        ClientPostError.FileError.EmptyFile(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.FILESIZETOOBIG ->
                        ClientPostError.FileError.FileSizeTooBig(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.BADFILEFORMAT ->
                        ClientPostError.FileError.BadFileFormat(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.UPLOADISSUE ->
                        ClientPostError.FileError.UploadIssue(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.DOWNLOADISSUE ->
                        ClientPostError.FileError.DownloadIssue(message)

                    else ->
                        ClientPostError.FileError.Unknown(message)
                }
            }

            // Client-object details cover both validation problems and the state of the bridge
            // post, such as missing, unavailable, not found or already existing.
            GetOrCreateBridgePostResponse.Error.Field.CONTENT_CLIENT_OBJECT -> {
                when (error.detailsCase) {
                    GetOrCreateBridgePostResponse.Error.DetailsCase.MISSINGCTATEXT ->
                        ClientPostError.ClientObjectError.MissingCta(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.MISSINGCLIENTOBJECTID ->
                        ClientPostError.ClientObjectError.MissingId(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.BRIDGEPOSTUNAVAILABLE ->
                        ClientPostError.ClientObjectError.PostUnavailable(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.INVALIDTOPICID ->
                        ClientPostError.ClientObjectError.InvalidGroupId(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.INVALIDAUTHOR ->
                        ClientPostError.ClientObjectError.InvalidAuthor(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.POSTNOTFOUND ->
                        ClientPostError.ClientObjectError.PostNotFound(message)

                    GetOrCreateBridgePostResponse.Error.DetailsCase.POSTALREADYEXISTS ->
                        ClientPostError.ClientObjectError.PostAlreadyExists(message)

                    else ->
                        ClientPostError.ClientObjectError.Unknown(message)
                }
            }

            else ->
                ClientPostError.OtherError(message)
        }
    }

    /**
     * Only a missing parent and a missing poll answer get their own errors; every other field or
     * detail becomes PollVoteError.Unknown.
     */
    fun toDomain(error: PutPollVoteResponse.Error): PollVoteError {
        val message = error.message
        return when (error.field) {
            PutPollVoteResponse.Error.Field.CONTENT_PARENT ->
                when (error.detailsCase) {
                    PutPollVoteResponse.Error.DetailsCase.MISSINGPARENT ->
                        PollVoteError.PostUnavailable(message)

                    else ->
                        PollVoteError.Unknown(message)
                }

            PutPollVoteResponse.Error.Field.CONTENT_TARGET ->
                when (error.detailsCase) {
                    PutPollVoteResponse.Error.DetailsCase.MISSINGPOLLANSWER ->
                        PollVoteError.MissingPollAnswer(message)

                    else ->
                        PollVoteError.Unknown(message)
                }

            else ->
                PollVoteError.Unknown(message)
        }
    }
}

/**
 * Builds the write request for a new post from a draft. The parent id, timestamp and encoded image
 * are supplied by the caller, as toProto(Post.Draft) does.
 */
internal fun Post.Draft.toRwOctoObject(
    parentId: String,
    pressedEnterAt: Long,
    encodedImage: GrpcModelProto.Image?,
): OctoObjectServiceProto.RwOctoObject = rwOctoObject {
    this.parentId = parentId
    this.pressedEnterAt = pressedEnterAt
    this.content = content {
        this.post = postDsl {
            // this@toRwOctoObject is needed because inside the postDsl block, text and poll name
            // the builder's own properties. A blank text leaves the proto field unset.
            if (!this@toRwOctoObject.text.isBlank()) this.text = this@toRwOctoObject.text
            encodedImage?.let { img ->
                this.media = strictMediaDsl {
                    this.images += img
                }
            }
            this@toRwOctoObject.poll?.let { p ->
                this.poll = poll {
                    // Answers are appended in draft order, with text only.
                    answers += p.answers.map { a -> pollAnswer { text = a.text } }
                }
            }
            this@toRwOctoObject.customAction?.let { ca ->
                this.cta = ctaDsl {
                    text = ca.label
                    targetLink = ca.url
                }
            }
        }
    }
}
