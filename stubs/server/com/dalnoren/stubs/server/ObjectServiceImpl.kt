/*
 * Imitates the object service in memory: every call runs through store.member(needsAccess = true)
 * and reads or changes the shared Store (objects, bridgePosts, votes, reports, users) from inside
 * that block. Create calls gather every validation problem into a list and answer with a Fail
 * message that carries them all; only when the list is empty do they add the object, award points
 * and, for comments, replies and reactions, notify the parent's author. Missing objects, bad
 * cursors and deleting another member's object are refused with a gRPC status instead. The
 * author's language is read from the request header before the Store block is entered, and a
 * client object id maps to at most one bridge post through bridgePosts.
 */
package com.dalnoren.stubs.server

import com.dalnoren.GrpcModelProto.BadFileFormat
import com.dalnoren.GrpcModelProto.BadPollAnswerNumber
import com.dalnoren.GrpcModelProto.BannedWordUsed
import com.dalnoren.GrpcModelProto.BridgePostUnavailable
import com.dalnoren.GrpcModelProto.Content
import com.dalnoren.GrpcModelProto.EmptyFile
import com.dalnoren.GrpcModelProto.ExpiredClientToken
import com.dalnoren.GrpcModelProto.FileSizeTooBig
import com.dalnoren.GrpcModelProto.InvalidAuthor
import com.dalnoren.GrpcModelProto.InvalidClientToken
import com.dalnoren.GrpcModelProto.InvalidCtaTarget
import com.dalnoren.GrpcModelProto.InvalidTopicId
import com.dalnoren.GrpcModelProto.MaxCharLimitReached
import com.dalnoren.GrpcModelProto.MissingClientObjectId
import com.dalnoren.GrpcModelProto.MissingCtaTarget
import com.dalnoren.GrpcModelProto.MissingCtaText
import com.dalnoren.GrpcModelProto.MissingParent
import com.dalnoren.GrpcModelProto.MissingPollAnswer
import com.dalnoren.GrpcModelProto.MissingText
import com.dalnoren.GrpcModelProto.Post
import com.dalnoren.GrpcModelProto.PostAlreadyExists
import com.dalnoren.GrpcModelProto.PostNotFound
import com.dalnoren.GrpcModelProto.StrictMedia
import com.dalnoren.OctoObjectServiceGrpcKt.OctoObjectServiceCoroutineImplBase
import com.dalnoren.OctoObjectServiceProto.DeleteCommentRequest
import com.dalnoren.OctoObjectServiceProto.DeleteCommentResponse
import com.dalnoren.OctoObjectServiceProto.DeletePostRequest
import com.dalnoren.OctoObjectServiceProto.DeletePostResponse
import com.dalnoren.OctoObjectServiceProto.DeleteReplyRequest
import com.dalnoren.OctoObjectServiceProto.DeleteReplyResponse
import com.dalnoren.OctoObjectServiceProto.DeleteRequest
import com.dalnoren.OctoObjectServiceProto.GetBatchRequest
import com.dalnoren.OctoObjectServiceProto.GetBatchResponse
import com.dalnoren.OctoObjectServiceProto.GetBridgePostRequest
import com.dalnoren.OctoObjectServiceProto.GetOrCreateBridgePostRequest
import com.dalnoren.OctoObjectServiceProto.GetOrCreateBridgePostResponse
import com.dalnoren.OctoObjectServiceProto.GetRequest
import com.dalnoren.OctoObjectServiceProto.GetResponse
import com.dalnoren.OctoObjectServiceProto.GetTopicsRequest
import com.dalnoren.OctoObjectServiceProto.GetTopicsResponse
import com.dalnoren.OctoObjectServiceProto.PutChildError
import com.dalnoren.OctoObjectServiceProto.PutCommentResponse
import com.dalnoren.OctoObjectServiceProto.PutPollVoteResponse
import com.dalnoren.OctoObjectServiceProto.PutPostResponse
import com.dalnoren.OctoObjectServiceProto.PutReplyResponse
import com.dalnoren.OctoObjectServiceProto.PutRequest
import com.dalnoren.OctoObjectServiceProto.ReportContentRequest
import com.dalnoren.OctoObjectServiceProto.ReportContentResponse
import com.dalnoren.OctoObjectServiceProto.Section
import com.dalnoren.ReactionServiceProto.DeleteReactionResponse
import com.dalnoren.ReactionServiceProto.GetReactionsPageRequest
import com.dalnoren.ReactionServiceProto.GetReactionsPageResponse
import com.dalnoren.ReactionServiceProto.ProfileReaction
import com.dalnoren.ReactionServiceProto.PutReactionResponse
import io.grpc.Status
import java.net.URI
import javax.imageio.ImageIO

/** Posts (bridged ones included), comments, replies, reactions, poll votes, topics, deletions and reports. */
internal class ObjectServiceImpl(private val store: Store) : OctoObjectServiceCoroutineImplBase() {

    /** An object that no longer exists answers INVALID_ARGUMENT, on which the client drops its copy. */
    override suspend fun get(request: GetRequest): GetResponse = store.member(needsAccess = true) { user ->
        answer(readable(request.octoObjectId, user) ?: throw refuse(Status.INVALID_ARGUMENT, "No such object"), request, user)
    }

    /** Objects that no longer exist are left out. */
    override suspend fun getBatch(request: GetBatchRequest): GetBatchResponse = store.member(needsAccess = true) { user ->
        GetBatchResponse.newBuilder()
            .addAllResponses(request.requestsList.mapNotNull { r -> readable(r.octoObjectId, user)?.let { answer(it, r, user) } })
            .build()
    }

    override suspend fun getTopics(request: GetTopicsRequest): GetTopicsResponse = store.member(needsAccess = true) { user ->
        val topics = topics()
        GetTopicsResponse.newBuilder()
            .addAllTopics(topics.map(::octo))
            .addAllSections(sections.map { (id, label) -> Section.newBuilder().setId(id).setLabel(label).build() })
            .addAllTopicsRequesterCtxs(topics.map { requesterCtx(it, user) })
            .build()
    }

    override suspend fun putPost(request: PutRequest): PutPostResponse {
        val language = language()
        return store.member(needsAccess = true) { user ->
            checkCanAct(user)
            val errors = mutableListOf<PutPostResponse.Error>()
            fun error(field: PutPostResponse.Error.Field, message: String, details: PutPostResponse.Error.Builder.() -> Unit = {}) {
                errors += PutPostResponse.Error.newBuilder().setField(field).setMessage(message).apply(details).build()
            }
            val rw = request.octoObject
            val post = rw.content.post
            val options = config.contentOptions.post
            if (objects[rw.parentId]?.kind != Kind.TOPIC) {
                error(PutPostResponse.Error.Field.CONTENT_PARENT, "Choose a group") { missingParent = MissingParent.getDefaultInstance() }
            }
            val textRequired = !options.hasTextRequired() || options.textRequired
            val empty = !post.hasMedia() && post.poll.answersCount == 0
            checkTextAndMedia(post.text, post.media, textRequired || empty, !options.hasEnablePictures() || options.enablePictures) { problem ->
                when (problem) {
                    Problem.MISSING_TEXT -> error(PutPostResponse.Error.Field.CONTENT_TEXT, problem.message) { missingText = MissingText.getDefaultInstance() }
                    Problem.TEXT_TOO_LONG -> error(PutPostResponse.Error.Field.CONTENT_TEXT, problem.message) { maxCharLimitReached = MaxCharLimitReached.getDefaultInstance() }
                    Problem.BANNED_WORDS -> error(PutPostResponse.Error.Field.CONTENT_TEXT, problem.message) {
                        bannedWordUsed = BannedWordUsed.newBuilder().addAllWords(bannedIn(post.text)).build()
                    }
                    Problem.EMPTY_FILE -> error(PutPostResponse.Error.Field.CONTENT_FILE, problem.message) { emptyFile = EmptyFile.getDefaultInstance() }
                    Problem.FILE_TOO_BIG -> error(PutPostResponse.Error.Field.CONTENT_FILE, problem.message) { fileSizeTooBig = FileSizeTooBig.getDefaultInstance() }
                    Problem.BAD_FILE -> error(PutPostResponse.Error.Field.CONTENT_FILE, problem.message) { badFileFormat = BadFileFormat.getDefaultInstance() }
                }
            }
            if (post.poll.answersCount > 0) {
                val field = PutPostResponse.Error.Field.CONTENT_POLL
                when {
                    options.hasEnablePolls() && !options.enablePolls -> error(field, "Polls are not enabled in this community")
                    post.poll.answersCount !in 2..MAX_POLL_ANSWERS || post.poll.answersList.any { it.text.isBlank() } ->
                        error(field, "A poll has 2 to $MAX_POLL_ANSWERS answers") { badPollAnswerNumber = BadPollAnswerNumber.getDefaultInstance() }
                    post.poll.answersList.any { it.text.length > Store.POLL_ANSWER_MAX } ->
                        error(field, "A poll answer has at most ${Store.POLL_ANSWER_MAX} characters") { maxCharLimitReached = MaxCharLimitReached.getDefaultInstance() }
                }
            }
            if (post.hasCta()) {
                val field = PutPostResponse.Error.Field.CONTENT_CTA
                // Only a post the host app prefilled may carry a call to action; a signature, when the
                // app gives one, must hold.
                val fromApp = request.creationSource == PutRequest.CreationSource.PREFILLED_FROM_CLIENT &&
                    (!request.hasClientToken() || readClaims(request.clientToken)?.expired() == false)
                when {
                    !fromApp -> error(field, "Only posts shared by the app may carry a button") { invalidAuthor = InvalidAuthor.getDefaultInstance() }
                    post.cta.text.isBlank() -> error(field, "The button needs a text") { missingCtaText = MissingCtaText.getDefaultInstance() }
                    post.cta.text.length > Store.CTA_TEXT_MAX -> error(field, "The button text is too long") { maxCharLimitReached = MaxCharLimitReached.getDefaultInstance() }
                    post.cta.targetLink.isBlank() -> error(field, "The button needs a link") { missingCtaTarget = MissingCtaTarget.getDefaultInstance() }
                    runCatching { URI(post.cta.targetLink).scheme }.getOrNull() == null ->
                        error(field, "The button link is not a URL") { invalidCtaTarget = InvalidCtaTarget.getDefaultInstance() }
                }
            }
            if (post.hasBridgeToClientObject()) {
                if (post.bridgeToClientObject.clientObjectId.isBlank()) {
                    error(PutPostResponse.Error.Field.CONTENT_CLIENT_OBJECT, "The app object id is missing") {
                        missingClientObjectId = MissingClientObjectId.getDefaultInstance()
                    }
                }
                if (post.bridgeToClientObject.catchPhrase.length > Store.CATCH_PHRASE_MAX) {
                    error(PutPostResponse.Error.Field.CONTENT_CATCHPHRASE, "The catch phrase is too long") {
                        maxCharLimitReached = MaxCharLimitReached.getDefaultInstance()
                    }
                }
            }
            if (errors.isNotEmpty()) return@member PutPostResponse.newBuilder().setFail(PutPostResponse.Fail.newBuilder().addAllErrors(errors)).build()

            val created = add(Kind.POST, rw.parentId, user, Content.newBuilder().setPost(publishable(post, language)).build())
            if (post.hasBridgeToClientObject()) bridgePosts.putIfAbsent(post.bridgeToClientObject.clientObjectId, created.id)
            award(user, config.gamificationConfig.postPts)
            PutPostResponse.newBuilder().setSuccess(PutPostResponse.Success.newBuilder().setPost(octo(created))).build()
        }
    }

    override suspend fun putComment(request: PutRequest): PutCommentResponse {
        val language = language()
        return store.member(needsAccess = true) { user ->
            checkCanAct(user)
            val options = config.contentOptions.comment
            val errors = putChild(request, Kind.POST, { it.comment.text }, { it.comment.media }, !options.hasEnablePictures() || options.enablePictures)
            if (errors.isNotEmpty()) return@member PutCommentResponse.newBuilder().setFail(PutCommentResponse.Fail.newBuilder().addAllErrors(errors)).build()
            val comment = request.octoObject.content.comment
            val media = storeMedia(comment.media)
            val created = add(Kind.COMMENT, request.octoObject.parentId, user, Content.newBuilder().setComment(
                comment.toBuilder().setOriginalLanguage(language).apply { if (media != null) setMedia(media) },
            ).build())
            award(user, config.gamificationConfig.commentPts)
            val post = objects.getValue(created.parentId)
            users[post.authorId]?.takeIf { it !== user }?.let { author ->
                author.commentedSinceEntering = true
                award(author, config.gamificationConfig.commentOnYourPostPts)
            }
            notify(post.authorId, user, NoteKind.COMMENT, post)
            PutCommentResponse.newBuilder().setSuccess(PutCommentResponse.Success.newBuilder().setComment(octo(created))).build()
        }
    }

    override suspend fun putReply(request: PutRequest): PutReplyResponse {
        val language = language()
        return store.member(needsAccess = true) { user ->
            checkCanAct(user)
            val options = config.contentOptions.reply
            val errors = putChild(request, Kind.COMMENT, { it.reply.text }, { it.reply.media }, !options.hasEnablePictures() || options.enablePictures)
            if (errors.isNotEmpty()) return@member PutReplyResponse.newBuilder().setFail(PutReplyResponse.Fail.newBuilder().addAllErrors(errors)).build()
            val reply = request.octoObject.content.reply
            val media = storeMedia(reply.media)
            val created = add(Kind.REPLY, request.octoObject.parentId, user, Content.newBuilder().setReply(
                reply.toBuilder().setOriginalLanguage(language).apply { if (media != null) setMedia(media) },
            ).build())
            award(user, config.gamificationConfig.replyPts)
            val comment = objects.getValue(created.parentId)
            notify(comment.authorId, user, NoteKind.REPLY, comment)
            PutReplyResponse.newBuilder().setSuccess(PutReplyResponse.Success.newBuilder().setReply(octo(created))).build()
        }
    }

    /** One reaction per member and object: a new one replaces the member's earlier one. */
    override suspend fun putReaction(request: PutRequest): PutReactionResponse = store.member(needsAccess = true) { user ->
        checkCanAct(user)
        val parent = objects[request.octoObject.parentId]?.takeIf { it.kind in listOf(Kind.POST, Kind.COMMENT, Kind.REPLY) }
        val unicode = request.octoObject.content.reaction.unicode
        val error = when {
            parent == null -> PutReactionResponse.ErrorCode.PARENT_NOT_FOUND to "The content no longer exists"
            unicode !in Store.REACTIONS -> PutReactionResponse.ErrorCode.UNKNOWN_REACTION to "Unknown reaction"
            else -> null
        }
        if (error != null) {
            return@member PutReactionResponse.newBuilder().setFail(PutReactionResponse.Fail.newBuilder().addErrors(
                PutReactionResponse.Error.newBuilder().setErrorCode(error.first).setMessage(error.second),
            )).build()
        }
        val previous = reactions(parent!!.id).filter { it.authorId == user.id }
        if (previous.isEmpty()) award(user, config.gamificationConfig.reactPts)
        previous.forEach(::delete)
        val reaction = add(Kind.REACTION, parent.id, user, Content.newBuilder().setReaction(request.octoObject.content.reaction).build())
        notify(parent.authorId, user, NoteKind.REACTION, parent)
        PutReactionResponse.newBuilder().setSuccess(PutReactionResponse.Success.newBuilder().setReaction(octo(reaction))).build()
    }

    override suspend fun deleteReaction(request: DeleteRequest): DeleteReactionResponse = store.member(needsAccess = true) { user ->
        deleteOwn(request.octoObjectId, Kind.REACTION, user)
        DeleteReactionResponse.getDefaultInstance()
    }

    /** Newest first; the cursor is the last given reaction's sequence number. */
    override suspend fun getReactionsPage(request: GetReactionsPageRequest): GetReactionsPageResponse = store.member(needsAccess = true) { user ->
        objects[request.parentId] ?: throw refuse(Status.NOT_FOUND, "No such object")
        val after = if (request.hasPageCursor()) request.pageCursor.toLongOrNull() ?: throw refuse(Status.INVALID_ARGUMENT, "Bad cursor") else null
        val all = reactions(request.parentId)
            .filter { (!request.hasUnicode() || it.content.reaction.unicode == request.unicode) && it.authorId !in user.blocked }
            .sortedByDescending { it.seq }
            .dropWhile { after != null && it.seq >= after }
        val size = request.pageSize.takeIf { it > 0 } ?: DEFAULT_PAGE
        val page = all.take(size)
        GetReactionsPageResponse.newBuilder()
            .addAllReactions(page.map { r ->
                ProfileReaction.newBuilder().setProfile(minimal(users.getValue(r.authorId!!))).setUnicode(r.content.reaction.unicode).build()
            })
            .setNextPageCursor(if (all.size > size) page.last().seq.toString() else "")
            .build()
    }

    /** A new vote replaces the member's earlier vote on the poll. */
    override suspend fun putPollVote(request: PutRequest): PutPollVoteResponse = store.member(needsAccess = true) { user ->
        checkCanAct(user)
        val post = objects[request.octoObject.parentId]?.takeIf { it.kind == Kind.POST && it.content.post.poll.answersCount > 0 }
        val answerId = request.octoObject.content.vote.pollAnswerId
        val error = when {
            post == null -> PutPollVoteResponse.Error.newBuilder().setField(PutPollVoteResponse.Error.Field.CONTENT_PARENT)
                .setMessage("The poll no longer exists").setMissingParent(MissingParent.getDefaultInstance())
            post.content.post.poll.answersList.none { it.id == answerId } -> PutPollVoteResponse.Error.newBuilder()
                .setField(PutPollVoteResponse.Error.Field.CONTENT_TARGET).setMessage("No such answer")
                .setMissingPollAnswer(MissingPollAnswer.getDefaultInstance())
            else -> null
        }
        if (error != null) return@member PutPollVoteResponse.newBuilder().setFail(PutPollVoteResponse.Fail.newBuilder().addErrors(error)).build()
        val cast = votes.getOrPut(post!!.id) { mutableMapOf() }
        if (user.id !in cast) award(user, config.gamificationConfig.votePts)
        cast[user.id] = answerId
        PutPollVoteResponse.newBuilder().setSuccess(PutPollVoteResponse.Success.getDefaultInstance()).build()
    }

    override suspend fun deletePost(request: DeletePostRequest): DeletePostResponse = store.member(needsAccess = true) { user ->
        deleteOwn(request.octoObjectId, Kind.POST, user)
        DeletePostResponse.getDefaultInstance()
    }

    override suspend fun deleteComment(request: DeleteCommentRequest): DeleteCommentResponse = store.member(needsAccess = true) { user ->
        deleteOwn(request.octoObjectId, Kind.COMMENT, user)
        DeleteCommentResponse.getDefaultInstance()
    }

    override suspend fun deleteReply(request: DeleteReplyRequest): DeleteReplyResponse = store.member(needsAccess = true) { user ->
        deleteOwn(request.octoObjectId, Kind.REPLY, user)
        DeleteReplyResponse.getDefaultInstance()
    }

    override suspend fun reportContent(request: ReportContentRequest): ReportContentResponse = store.member(needsAccess = true) { user ->
        objects[request.octoObjectId] ?: throw refuse(Status.NOT_FOUND, "No such object")
        reports += Report(user.id, request.octoObjectId, request.reasonCodesList.map { it.name }, request.customReason.takeIf { request.hasCustomReason() })
        ReportContentResponse.getDefaultInstance()
    }

    override suspend fun getOrCreateBridgePost(request: GetOrCreateBridgePostRequest): GetOrCreateBridgePostResponse {
        val language = language()
        return store.member(needsAccess = true) { user -> bridgePost(request, user, language, create = false) }
    }

    override suspend fun createBridgePost(request: GetOrCreateBridgePostRequest): GetOrCreateBridgePostResponse {
        val language = language()
        return store.member(needsAccess = true) { user -> bridgePost(request, user, language, create = true) }
    }

    override suspend fun getBridgePost(request: GetBridgePostRequest): GetOrCreateBridgePostResponse = store.member(needsAccess = true) {
        val postId = bridgePosts[request.clientObjectId]
        when {
            request.clientObjectId.isBlank() -> bridgeFail(GetOrCreateBridgePostResponse.Error.Field.CONTENT_CLIENT_OBJECT, "The app object id is missing") {
                missingClientObjectId = MissingClientObjectId.getDefaultInstance()
            }
            postId == null -> bridgeFail(GetOrCreateBridgePostResponse.Error.Field.CONTENT_CLIENT_OBJECT, "No post for this object") {
                postNotFound = PostNotFound.getDefaultInstance()
            }
            else -> bridgeSuccess(postId)
        }
    }

    /**
     * The post bridged to the request's client object: the existing one (unless [create]), or a
     * new one in the requested topic (the first topic by default). A client-post signature must
     * be readable and unexpired; a deleted bridge post stays unavailable.
     */
    private fun Store.bridgePost(request: GetOrCreateBridgePostRequest, user: User, language: String, create: Boolean): GetOrCreateBridgePostResponse {
        val unknown = GetOrCreateBridgePostResponse.Error.Field.UNKNOWN
        val clientObject = GetOrCreateBridgePostResponse.Error.Field.CONTENT_CLIENT_OBJECT
        if (request.hasClientToken()) {
            val claims = readClaims(request.clientToken)
                ?: return bridgeFail(unknown, "The signature cannot be read") { invalidClientToken = InvalidClientToken.getDefaultInstance() }
            if (claims.expired()) return bridgeFail(unknown, "The signature has expired") { expiredClientToken = ExpiredClientToken.getDefaultInstance() }
        }
        val post = request.postBridge
        val clientObjectId = post.bridgeToClientObject.clientObjectId
        if (clientObjectId.isBlank()) return bridgeFail(clientObject, "The app object id is missing") { missingClientObjectId = MissingClientObjectId.getDefaultInstance() }
        bridgePosts[clientObjectId]?.let { existing ->
            return if (create && objects[existing] != null) {
                bridgeFail(clientObject, "A post already exists for this object") { postAlreadyExists = PostAlreadyExists.getDefaultInstance() }
            } else {
                bridgeSuccess(existing)
            }
        }
        val topic = (if (request.hasTopicId()) objects[request.topicId]?.takeIf { it.kind == Kind.TOPIC } else topics().firstOrNull())
            ?: return bridgeFail(clientObject, "No such group") { invalidTopicId = InvalidTopicId.getDefaultInstance() }

        val errors = mutableListOf<GetOrCreateBridgePostResponse.Error>()
        fun error(field: GetOrCreateBridgePostResponse.Error.Field, message: String, details: GetOrCreateBridgePostResponse.Error.Builder.() -> Unit = {}) {
            errors += GetOrCreateBridgePostResponse.Error.newBuilder().setField(field).setMessage(message).apply(details).build()
        }
        val options = config.contentOptions.post
        val text = GetOrCreateBridgePostResponse.Error.Field.CONTENT_TEXT
        val file = GetOrCreateBridgePostResponse.Error.Field.CONTENT_FILE
        checkTextAndMedia(post.text, post.media, false, !options.hasEnablePictures() || options.enablePictures) { problem ->
            when (problem) {
                Problem.MISSING_TEXT -> error(text, problem.message) { missingText = MissingText.getDefaultInstance() }
                Problem.TEXT_TOO_LONG -> error(text, problem.message) { maxCharLimitReached = MaxCharLimitReached.getDefaultInstance() }
                Problem.BANNED_WORDS -> error(text, problem.message)
                Problem.EMPTY_FILE -> error(file, problem.message) { emptyFile = EmptyFile.getDefaultInstance() }
                Problem.FILE_TOO_BIG -> error(file, problem.message) { fileSizeTooBig = FileSizeTooBig.getDefaultInstance() }
                Problem.BAD_FILE -> error(file, problem.message) { badFileFormat = BadFileFormat.getDefaultInstance() }
            }
        }
        val bridge = post.bridgeToClientObject
        if (bridge.hasCta() && bridge.cta.text.isBlank()) error(clientObject, "The button needs a text") { missingCtaText = MissingCtaText.getDefaultInstance() }
        if (bridge.catchPhrase.length > Store.CATCH_PHRASE_MAX) error(clientObject, "The catch phrase is too long")
        if (errors.isNotEmpty()) return GetOrCreateBridgePostResponse.newBuilder().setFail(GetOrCreateBridgePostResponse.Fail.newBuilder().addAllErrors(errors)).build()

        val created = add(Kind.POST, topic.id, user, Content.newBuilder().setPost(publishable(post, language)).build())
        bridgePosts[clientObjectId] = created.id
        return bridgeSuccess(created.id)
    }

    private fun Store.bridgeSuccess(postId: String): GetOrCreateBridgePostResponse {
        val post = objects[postId] ?: return bridgeFail(GetOrCreateBridgePostResponse.Error.Field.CONTENT_CLIENT_OBJECT, "This post was removed") {
            bridgePostUnavailable = BridgePostUnavailable.getDefaultInstance()
        }
        return GetOrCreateBridgePostResponse.newBuilder()
            .setSuccess(GetOrCreateBridgePostResponse.Success.newBuilder().setPostBridge(octo(post)).setAggregate(aggregate(post)))
            .build()
    }

    private fun bridgeFail(
        field: GetOrCreateBridgePostResponse.Error.Field,
        message: String,
        details: GetOrCreateBridgePostResponse.Error.Builder.() -> Unit = {},
    ): GetOrCreateBridgePostResponse = GetOrCreateBridgePostResponse.newBuilder().setFail(
        GetOrCreateBridgePostResponse.Fail.newBuilder().addErrors(
            GetOrCreateBridgePostResponse.Error.newBuilder().setField(field).setMessage(message).apply(details),
        ),
    ).build()

    /** Checks a comment or reply under a parent of kind [parentKind]; the errors, none when it may be created. */
    private fun Store.putChild(
        request: PutRequest,
        parentKind: Kind,
        text: (Content) -> String,
        media: (Content) -> StrictMedia?,
        picturesEnabled: Boolean,
    ): List<PutChildError> {
        val errors = mutableListOf<PutChildError>()
        fun error(field: PutChildError.Field, message: String, details: PutChildError.Builder.() -> Unit) {
            errors += PutChildError.newBuilder().setField(field).setMessage(message).apply(details).build()
        }
        val content = request.octoObject.content
        if (objects[request.octoObject.parentId]?.kind != parentKind) {
            error(PutChildError.Field.CONTENT_PARENT, "The content answered no longer exists") { missingParent = MissingParent.getDefaultInstance() }
        }
        val childMedia = media(content)?.takeIf { it.imagesCount > 0 }
        checkTextAndMedia(text(content), childMedia, childMedia == null, picturesEnabled) { problem ->
            when (problem) {
                Problem.MISSING_TEXT -> error(PutChildError.Field.CONTENT_TEXT, problem.message) { missingText = MissingText.getDefaultInstance() }
                Problem.TEXT_TOO_LONG -> error(PutChildError.Field.CONTENT_TEXT, problem.message) { maxCharLimitReached = MaxCharLimitReached.getDefaultInstance() }
                Problem.BANNED_WORDS -> error(PutChildError.Field.CONTENT_TEXT, problem.message) {
                    bannedWordUsed = BannedWordUsed.newBuilder().addAllWords(bannedIn(text(content))).build()
                }
                Problem.EMPTY_FILE -> error(PutChildError.Field.CONTENT_FILE, problem.message) { emptyFile = EmptyFile.getDefaultInstance() }
                Problem.FILE_TOO_BIG -> error(PutChildError.Field.CONTENT_FILE, problem.message) { fileSizeTooBig = FileSizeTooBig.getDefaultInstance() }
                Problem.BAD_FILE -> error(PutChildError.Field.CONTENT_FILE, problem.message) { badFileFormat = BadFileFormat.getDefaultInstance() }
            }
        }
        return errors
    }

    private enum class Problem(val message: String) {
        MISSING_TEXT("A text is needed"),
        TEXT_TOO_LONG("The text is longer than ${Store.TEXT_MAX} characters"),
        BANNED_WORDS("The text contains banned words"),
        EMPTY_FILE("The picture is empty"),
        FILE_TOO_BIG("The picture is too big"),
        BAD_FILE("The picture cannot be read or pictures are not enabled"),
    }

    /** The text and picture checks shared by every kind of content; reports the first text and picture problem. */
    private fun Store.checkTextAndMedia(
        text: String,
        media: StrictMedia?,
        textRequired: Boolean,
        picturesEnabled: Boolean,
        report: (Problem) -> Unit,
    ) {
        when {
            text.isBlank() -> if (textRequired) report(Problem.MISSING_TEXT)
            text.length > Store.TEXT_MAX -> report(Problem.TEXT_TOO_LONG)
            bannedIn(text).isNotEmpty() -> report(Problem.BANNED_WORDS)
        }
        val images = media?.imagesList.orEmpty()
        when {
            images.isEmpty() -> Unit
            !picturesEnabled -> report(Problem.BAD_FILE)
            images.any { it.file.isEmpty && it.url.isEmpty() } -> report(Problem.EMPTY_FILE)
            images.any { it.file.size() > Store.MAX_FILE_BYTES } -> report(Problem.FILE_TOO_BIG)
            images.any { !it.file.isEmpty && ImageIO.read(it.file.newInput()) == null } -> report(Problem.BAD_FILE)
        }
    }

    /** The media with its pictures stored; null when there is none or one cannot be stored. */
    private fun Store.storeMedia(media: StrictMedia?): StrictMedia? {
        if (media == null || media.imagesCount == 0) return null
        return StrictMedia.newBuilder().addAllImages(media.imagesList.map { storeImage(it).getOrNull() ?: return null }).build()
    }

    /** The post as published: stored media, poll answers with ids, the author's language. */
    private fun Store.publishable(post: Post, language: String): Post = post.toBuilder().apply {
        val media = storeMedia(post.media)
        originalLanguage = language
        if (media != null) setMedia(media) else clearMedia()
        if (post.poll.answersCount > 0) {
            setPoll(post.poll.toBuilder().clearAnswers().addAllAnswers(post.poll.answersList.map { it.toBuilder().setId(newId("answer")).build() }))
        }
    }.build()

    /** The author's language, from the `language` header (a language tag); no translation is made. */
    private suspend fun language() = header("language")?.substringBefore('-')?.takeIf { it.isNotEmpty() } ?: "en"

    private fun Store.readable(id: String, user: User): Obj? =
        objects[id]?.takeIf { it.kind != Kind.REACTION && it.authorId !in user.blocked }

    private fun Store.answer(obj: Obj, request: GetRequest, user: User): GetResponse {
        if (request.incrementViewCount) obj.viewCount++
        return GetResponse.newBuilder().setOctoObjectId(obj.id)
            .apply { if (request.fetchObject) octoObject = octo(obj) }
            .setAggregate(aggregate(obj))
            .setRequesterCtx(requesterCtx(obj, user))
            .build()
    }

    /** Deletes the member's own object of [kind] with everything under it. */
    private fun Store.deleteOwn(id: String, kind: Kind, user: User) {
        val obj = objects[id]?.takeIf { it.kind == kind } ?: throw refuse(Status.NOT_FOUND, "No such ${kind.name.lowercase()}")
        if (obj.authorId != user.id) throw refuse(Status.PERMISSION_DENIED, "Only the author can delete this")
        delete(obj)
    }

    private companion object {
        const val MAX_POLL_ANSWERS = 6
        const val DEFAULT_PAGE = 20
    }
}
