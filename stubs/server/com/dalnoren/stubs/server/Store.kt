package com.dalnoren.stubs.server

import com.dalnoren.ApiKeyServiceProto.ApiKeyConfig
import com.dalnoren.ApiKeyServiceProto.TermsAcceptanceMode
import com.dalnoren.GrpcModelProto.Aggregate
import com.dalnoren.GrpcModelProto.Content
import com.dalnoren.GrpcModelProto.DefaultAvatar
import com.dalnoren.GrpcModelProto.Image
import com.dalnoren.GrpcModelProto.MinimalProfile
import com.dalnoren.GrpcModelProto.OctoObject
import com.dalnoren.GrpcModelProto.Status
import com.dalnoren.OctoObjectServiceProto.RequesterCtx
import com.dalnoren.TrackingServiceProto.TrackRequest
import com.dalnoren.UserServiceProto.PrivateProfile
import com.dalnoren.UserServiceProto.PublicProfile
import com.dalnoren.aggregate
import com.dalnoren.apiKeyConfig
import com.dalnoren.consentTexts
import com.dalnoren.defaultAvatar
import com.dalnoren.defaultAvatarColor
import com.dalnoren.gamificationConfig
import com.dalnoren.gamificationLevel
import com.dalnoren.implicitConsentTexts
import com.dalnoren.minimalProfile
import com.dalnoren.octoObject
import com.dalnoren.pollAnswerResult
import com.dalnoren.pollResult
import com.dalnoren.privateGamificationScore
import com.dalnoren.privateProfile
import com.dalnoren.publicGamificationScore
import com.dalnoren.publicProfile
import com.dalnoren.reactionCount
import com.dalnoren.reactionCtx
import com.dalnoren.requesterCtx
import com.dalnoren.status
import com.google.protobuf.ByteString
import io.grpc.Status as GrpcStatus
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO

/**
 * All the community's state, in memory. Every RPC runs under the store's lock (see [locked]), so
 * the services read and write it without further synchronisation.
 */
internal class Store(val mediaDir: File) {
    var config: ApiKeyConfig = defaultConfig()

    /** The A/B gate: whether members without an override or a host app decision get access. */
    var communityAccess = true
    val bannedWords = mutableSetOf<String>()
    /** Client user id → ban message. */
    val bans = mutableMapOf<String, String>()
    val users = LinkedHashMap<String, User>()
    /** Issued JWT → user id. */
    val sessions = HashMap<String, String>()
    val objects = LinkedHashMap<String, Obj>()
    /** Section id → label, in display order. */
    val sections = LinkedHashMap<String, String>()
    /** Post id → (user id → poll answer id). */
    val votes = HashMap<String, MutableMap<String, String>>()
    /** Client object id → bridge post id; kept after the post is deleted, which makes it unavailable. */
    val bridgePosts = HashMap<String, String>()
    val notifications = mutableListOf<Note>()
    val reports = mutableListOf<Report>()
    val tracked = mutableListOf<TrackRequest.Event>()
    private var seq = 0L

    fun nextSeq() = ++seq
    fun newId(prefix: String) = "$prefix-${nextSeq()}"

    // ---- members -------------------------------------------------------------------------

    fun newUser(clientUserId: String?): User =
        User(newId("user"), System.currentTimeMillis(), clientUserId).also { users[it.id] = it }

    fun isTaken(nickname: String, except: User) =
        users.values.any { it !== except && it.nickname.equals(nickname, ignoreCase = true) }

    /** Free variants of a taken nickname: the nickname followed by the first unused numbers. */
    fun freeNicknames(nickname: String, except: User, count: Int) =
        generateSequence(2) { it + 1 }.map { "${nickname.take(NICKNAME_MAX - 3)}$it" }
            .filter { !isTaken(it, except) }.take(count).toList()

    fun bannedIn(text: String): List<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it in bannedWords }.distinct()

    val gamified get() = config.hasGamificationConfig()

    /** Adds the points the config gives for an action; unset points count as 0. */
    fun award(user: User, points: Int) {
        if (gamified) user.score += points
    }

    /** Level i is held from the previous level's nextLevelAt up to its own nextLevelAt. */
    fun level(user: User): Int = config.gamificationConfig.gamificationLevelsList.sortedBy { it.level }
        .firstOrNull { !it.hasNextLevelAt() || user.score < it.nextLevelAt }?.level ?: 0

    fun messageCount(user: User) =
        objects.values.count { it.authorId == user.id && it.kind in listOf(Kind.POST, Kind.COMMENT, Kind.REPLY) }

    /** Same colour for the same member, picked from the id. */
    private fun avatar(user: User): DefaultAvatar = AVATAR_COLORS[Math.floorMod(user.id.hashCode(), AVATAR_COLORS.size)]
        .let { (bg, fg) -> defaultAvatar { color = defaultAvatarColor { backgroundHex = bg; initialsHex = fg } } }

    fun minimal(user: User): MinimalProfile = minimalProfile {
        profileId = user.id
        nickname = user.nickname.orEmpty()
        user.pictureUrl?.let { avatarUrl = it }
        if (gamified) gamificationLevel = level(user)
        if (config.exposeClientUserId) user.clientUserId?.let { clientUserId = it }
        defaultAvatar = avatar(user)
    }

    fun publicProfile(user: User, withGamification: Boolean, withMessages: Boolean): PublicProfile = publicProfile {
        id = user.id
        user.nickname?.let { nickname = it }
        user.pictureUrl?.let { pictureUrl = it }
        user.bio?.let { bio = it }
        descPostFeedId = "posts:${user.id}:desc"
        ascPostFeedId = "posts:${user.id}:asc"
        descCommentFeedId = "comments:${user.id}:desc"
        ascCommentFeedId = "comments:${user.id}:asc"
        if (withGamification && gamified) gamificationScore = publicGamificationScore { level = level(user) }
        if (withMessages) totalMessages = messageCount(user)
        accountCreatedAt = user.createdAt
        if (config.exposeClientUserId) user.clientUserId?.let { clientUserId = it }
        defaultAvatar = avatar(user)
    }

    fun privateProfile(
        user: User,
        withBlockList: Boolean = true,
        withBadge: Boolean = true,
        withGamification: Boolean = true,
        withMessages: Boolean = true,
    ): PrivateProfile = privateProfile {
        id = user.id
        user.email?.let { email = it }
        user.nickname?.let { nickname = it }
        user.originalNickname?.let { originalNickname = it }
        user.pictureUrl?.let { pictureUrl = it }
        user.bio?.let { bio = it }
        // Always sent: the client treats a profile without hasConfirmedNickname as one to migrate.
        hasSeenOnboarding = user.hasSeenOnboarding
        hasAcceptedCgu = user.hasAcceptedCgu
        hasConfirmedNickname = user.hasConfirmedNickname
        hasConfirmedPicture = user.hasConfirmedPicture
        hasConfirmedBio = user.hasConfirmedBio
        isGuest = user.isGuest
        descPostFeedId = "posts:${user.id}:desc"
        ascPostFeedId = "posts:${user.id}:asc"
        descCommentFeedId = "comments:${user.id}:desc"
        ascCommentFeedId = "comments:${user.id}:asc"
        if (withBadge) notSeenNotificationsCount = notifications.count { it.userId == user.id && !it.seen }
        entitlements += user.entitlements
        if (withGamification && gamified) {
            gamificationScore = privateGamificationScore { level = level(user); score = user.score }
        }
        if (withMessages) totalMessages = messageCount(user)
        accountCreatedAt = user.createdAt
        defaultAvatar = avatar(user)
        defaultAvatarIfPictureRemoved = avatar(user)
        if (withBlockList) usersBlockList += user.blocked
    }

    // ---- objects -------------------------------------------------------------------------

    fun topics() = objects.values.filter { it.kind == Kind.TOPIC }

    fun children(id: String) = objects.values.filter { it.parentId == id && it.kind != Kind.REACTION }

    fun reactions(id: String) = objects.values.filter { it.parentId == id && it.kind == Kind.REACTION }

    fun follows(user: User, topic: Obj) = topic.forceFollowed || (topic.followable && topic.id !in user.unfollowed)

    fun add(kind: Kind, parentId: String, author: User?, content: Content) =
        nextSeq().let { s -> Obj("${kind.name.lowercase()}-$s", s, kind, parentId, author?.id, System.currentTimeMillis(), content) }
            .also { objects[it.id] = it }

    /** Removes the object with everything under it; a deleted post's votes go too. */
    fun delete(obj: Obj) {
        objects.values.filter { it.parentId == obj.id }.forEach(::delete)
        objects.remove(obj.id)
        votes.remove(obj.id)
    }

    fun octo(obj: Obj): OctoObject = octoObject {
        id = obj.id
        parentId = obj.parentId
        createdAt = obj.createdAt
        updatedAt = obj.createdAt
        status = status { value = Status.Value.PUBLISHED }
        obj.authorId?.let(users::get)?.let { createdBy = minimal(it) }
        content = obj.content
        if (obj.kind != Kind.REPLY && obj.kind != Kind.REACTION) {
            descChildrenFeedId = "children:${obj.id}:desc"
            ascChildrenFeedId = "children:${obj.id}:asc"
        }
    }

    fun aggregate(obj: Obj): Aggregate = aggregate {
        viewCount = obj.viewCount
        childrenCount = children(obj.id).size
        reactions += reactions(obj.id).groupingBy { it.content.reaction.unicode }.eachCount().entries
            .sortedByDescending { it.value }.map { (u, n) -> reactionCount { unicode = u; count = n } }
        if (obj.content.post.poll.answersCount > 0) {
            val cast = votes[obj.id].orEmpty().values
            pollResult = pollResult {
                answerResults += obj.content.post.poll.answersList.map { a ->
                    pollAnswerResult { pollAnswerId = a.id; voteCount = cast.count { it == a.id } }
                }
            }
        }
    }

    fun requesterCtx(obj: Obj, user: User): RequesterCtx = requesterCtx {
        reactions(obj.id).firstOrNull { it.authorId == user.id }?.let { r ->
            reactionCtx = reactionCtx { reactionId = r.id; unicode = r.content.reaction.unicode }
        }
        pollAnswerId = votes[obj.id]?.get(user.id).orEmpty()
        canAccess = true
        canCreateChildren = obj.kind != Kind.REPLY
        if (obj.kind == Kind.TOPIC) followStatus = when {
            obj.forceFollowed -> RequesterCtx.FollowStatus.FORCE_FOLLOWED
            !obj.followable -> RequesterCtx.FollowStatus.NOT_FOLLOWABLE
            obj.id in user.unfollowed -> RequesterCtx.FollowStatus.NOT_FOLLOWED
            else -> RequesterCtx.FollowStatus.FOLLOWED
        }
    }

    /**
     * Checks an uploaded picture and keeps it: the bytes are written under the media directory and
     * the answer carries its file URL and dimensions. A picture given by URL is kept as is.
     */
    fun storeImage(image: Image): Result<Image> {
        if (image.file.isEmpty) {
            return if (image.url.isNotEmpty()) Result.success(image) else Result.failure(ImageProblem.EMPTY)
        }
        if (image.file.size() > MAX_FILE_BYTES) return Result.failure(ImageProblem.TOO_BIG)
        val bytes = image.file.toByteArray()
        val decoded = ImageIO.read(ByteArrayInputStream(bytes)) ?: return Result.failure(ImageProblem.BAD_FORMAT)
        val file = File(mediaDir, "${newId("media")}.jpg").apply { writeBytes(bytes) }
        return Result.success(
            image.toBuilder().setFile(ByteString.EMPTY).setUrl(file.toURI().toString())
                .setWidth(decoded.width).setHeight(decoded.height).build(),
        )
    }

    companion object {
        const val TEXT_MAX = 3000
        const val NICKNAME_MAX = 20
        const val BIO_MAX = 200
        const val POLL_ANSWER_MAX = 100
        const val CTA_TEXT_MAX = 40
        const val CATCH_PHRASE_MAX = 200
        const val MAX_FILE_BYTES = 10 * 1024 * 1024
        /** The reaction kinds the community accepts (the client's six kinds). */
        val REACTIONS = setOf("❤️", "😂", "😮", "👏", "😢", "😡")
        private val AVATAR_COLORS = listOf("#3F51B5" to "#FFFFFF", "#E91E63" to "#FFFFFF", "#FFC107" to "#000000", "#009688" to "#FFFFFF")

        fun defaultConfig(): ApiKeyConfig = apiKeyConfig {
            languages += "en"
            displayAccountAge = true
            showCommentsOnOtherProfiles = true
            termsAcceptanceMode = TermsAcceptanceMode.TERMS_ACCEPTANCE_MODE_IMPLICIT
            consentTexts = consentTexts { implicit = implicitConsentTexts { notice = "By taking part you accept the community rules." } }
            gamificationConfig = gamificationConfig {
                pointsName = "points"
                shortenPointSingular = "pt"
                shortenPointPlural = "pts"
                reactPts = 1
                votePts = 1
                commentPts = 3
                replyPts = 2
                postPts = 5
                commentOnYourPostPts = 2
                loginPts = 1
                completeProfilePts = 10
                gamificationLevels += listOf(
                    gamificationLevel { level = 1; name = "Newcomer"; nextLevelAt = 20; badgeLightColorHex = "#9E9E9E"; badgeTextLightColorHex = "#FFFFFF" },
                    gamificationLevel { level = 2; name = "Regular"; nextLevelAt = 100; badgeLightColorHex = "#2196F3"; badgeTextLightColorHex = "#FFFFFF" },
                    gamificationLevel { level = 3; name = "Expert"; badgeLightColorHex = "#FF9800"; badgeTextLightColorHex = "#000000" },
                )
            }
        }
    }
}

internal enum class Kind { TOPIC, POST, COMMENT, REPLY, REACTION }

/** An object of the community; topics also carry how members may follow them. */
internal class Obj(
    val id: String,
    val seq: Long,
    val kind: Kind,
    val parentId: String,
    val authorId: String?,
    val createdAt: Long,
    val content: Content,
) {
    var viewCount = 0
    var followable = true
    var forceFollowed = false
}

/** A member; guests have no client user id. */
internal class User(val id: String, val createdAt: Long, var clientUserId: String?) {
    var isGuest = clientUserId == null
    var email: String? = null
    var nickname: String? = null
    /** The nickname asked for when a free variant was given instead. */
    var originalNickname: String? = null
    var bio: String? = null
    var picture: ByteArray? = null
    var pictureUrl: String? = null
    var hasSeenOnboarding = false
    var hasAcceptedCgu = false
    var hasConfirmedNickname = false
    var hasConfirmedBio = false
    var hasConfirmedPicture = false
    var entitlements = listOf<String>()
    val blocked = linkedSetOf<String>()
    /** Topics are followed unless unfollowed. */
    val unfollowed = mutableSetOf<String>()
    /** Topic id → date of the last follow action applied from the host app. */
    val followActionDates = mutableMapOf<String, Long>()
    var score = 0
    var profileCompletedAwarded = false
    var lastLoginDay = -1L
    /** Someone commented on the member's posts since they last entered the community. */
    var commentedSinceEntering = false
    /** Set by ByPassAbTesting: wins over the A/B gate. */
    var accessOverride: Boolean? = null
    var pushToken: String? = null
    var pushEnabled = true

    val isComplete get() = !nickname.isNullOrEmpty() && !bio.isNullOrEmpty() && pictureUrl != null
}

internal enum class NoteKind { COMMENT, REPLY, REACTION }

/** A notification of [userId] about [targetId]; authors of the same unread kind and target are merged. */
internal class Note(val id: String, val userId: String, val kind: NoteKind, val targetId: String) {
    val authorIds = mutableListOf<String>()
    var updatedAt = 0L
    var isRead = false
    /** Delivered by GetUserNotifications, so no longer counted in the unseen badge. */
    var seen = false
}

internal class Report(val reporterId: String, val targetId: String, val reasons: List<String>, val customReason: String?)

internal class ImageProblem private constructor(message: String) : Exception(message, null, false, false) {
    companion object {
        val EMPTY = ImageProblem("The file is empty")
        val TOO_BIG = ImageProblem("The file is too big")
        val BAD_FORMAT = ImageProblem("The file is not a picture")
    }
}

/** The gRPC failure the client maps from [code] (e.g. NOT_FOUND → content unavailable). */
internal fun refuse(code: GrpcStatus, message: String) = code.withDescription(message).asException()
