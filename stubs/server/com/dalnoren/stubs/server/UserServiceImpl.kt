package com.dalnoren.stubs.server

import com.dalnoren.GrpcModelProto.AlreadyTaken
import com.dalnoren.GrpcModelProto.BadFormat
import com.dalnoren.GrpcModelProto.BannedWordUsed
import com.dalnoren.GrpcModelProto.CharLimitReached
import com.dalnoren.GrpcModelProto.Image
import com.dalnoren.UserServiceGrpcKt.UserServiceCoroutineImplBase
import com.dalnoren.UserServiceProto.BlockUserRequest
import com.dalnoren.UserServiceProto.BlockUserResponse
import com.dalnoren.UserServiceProto.ByPassAbTestingRequest
import com.dalnoren.UserServiceProto.ByPassAbTestingResponse
import com.dalnoren.UserServiceProto.CanAccessCommunityRequest
import com.dalnoren.UserServiceProto.CanAccessCommunityResponse
import com.dalnoren.UserServiceProto.EnteringOctopusRequest
import com.dalnoren.UserServiceProto.EnteringOctopusResponse
import com.dalnoren.UserServiceProto.FollowUnfollowTopicRequest
import com.dalnoren.UserServiceProto.FollowUnfollowTopicResponse
import com.dalnoren.UserServiceProto.GetGuestJwtRequest
import com.dalnoren.UserServiceProto.GetGuestJwtResponse
import com.dalnoren.UserServiceProto.GetJwtFromClientSignedTokenRequest
import com.dalnoren.UserServiceProto.GetJwtFromClientSignedTokenResponse
import com.dalnoren.UserServiceProto.GetPrivateProfileRequest
import com.dalnoren.UserServiceProto.GetPrivateProfileResponse
import com.dalnoren.UserServiceProto.GetPublicProfileRequest
import com.dalnoren.UserServiceProto.GetPublicProfileResponse
import com.dalnoren.UserServiceProto.PictureUpdate
import com.dalnoren.UserServiceProto.ReportUserRequest
import com.dalnoren.UserServiceProto.ReportUserResponse
import com.dalnoren.UserServiceProto.SyncFollowTopicResult
import com.dalnoren.UserServiceProto.SyncFollowTopicsRequest
import com.dalnoren.UserServiceProto.SyncFollowTopicsResponse
import com.dalnoren.UserServiceProto.UpdateProfileRequest
import com.dalnoren.UserServiceProto.UpdateProfileResponse
import io.grpc.Status
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/** Sessions, community access, profiles, reports, blocks and topic follows. */
internal class UserServiceImpl(private val store: Store) : UserServiceCoroutineImplBase() {

    override suspend fun getGuestJwt(request: GetGuestJwtRequest): GetGuestJwtResponse = store.locked {
        val user = newUser(null)
        GetGuestJwtResponse.newBuilder().setSuccess(
            GetGuestJwtResponse.Success.newBuilder().setJwt(session(user)).setProfile(privateProfile(user)),
        ).build()
    }

    override suspend fun getJwtFromClientSignedToken(
        request: GetJwtFromClientSignedTokenRequest,
    ): GetJwtFromClientSignedTokenResponse = store.locked {
        val claims = readClaims(request.clientToken)
        val clientUserId = (claims?.get("sub") as? JsonPrimitive)?.content.orEmpty()
        val error = when {
            claims == null || clientUserId.isEmpty() ->
                GetJwtFromClientSignedTokenResponse.ErrorCode.INVALID_TOKEN to "The client token cannot be read"
            claims.expired() -> GetJwtFromClientSignedTokenResponse.ErrorCode.EXPIRED_TOKEN to "The client token has expired"
            else -> bans[clientUserId]?.let { GetJwtFromClientSignedTokenResponse.ErrorCode.USER_BANNED to it }
        }
        if (error != null) {
            return@locked GetJwtFromClientSignedTokenResponse.newBuilder().setFail(
                GetJwtFromClientSignedTokenResponse.Fail.newBuilder().addErrors(
                    GetJwtFromClientSignedTokenResponse.Error.newBuilder().setErrorCode(error.first).setMessage(error.second),
                ),
            ).build()
        }
        val user = users.values.firstOrNull { it.clientUserId == clientUserId } ?: newUser(clientUserId)
        user.entitlements = (claims!!["entitlements"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        GetJwtFromClientSignedTokenResponse.newBuilder().setSuccess(
            GetJwtFromClientSignedTokenResponse.Success.newBuilder().setJwt(session(user)).setProfile(privateProfile(user)),
        ).build()
    }

    override suspend fun canAccessCommunity(request: CanAccessCommunityRequest): CanAccessCommunityResponse {
        // Also answered without a session: the gate and the host app's decision still apply.
        val token = header("access-token")
        val hostAppDecision = header("hascommunityaccess")
        return store.locked {
            val access = hasAccess(token?.let(sessions::get)?.let(users::get), hostAppDecision)
            CanAccessCommunityResponse.newBuilder().setCanAccessCommunity(access)
                .apply { if (!access) accessDeniedMessage = "The community is not open to you yet." }.build()
        }
    }

    override suspend fun byPassAbTesting(request: ByPassAbTestingRequest): ByPassAbTestingResponse = store.member { user ->
        if (request.userId != user.id) {
            return@member ByPassAbTestingResponse.newBuilder().setFail(
                ByPassAbTestingResponse.Fail.newBuilder().addErrors(ByPassAbTestingResponse.Error.newBuilder().setMessage("Unknown user")),
            ).build()
        }
        user.accessOverride = request.giveCommunityAccess
        ByPassAbTestingResponse.newBuilder().setSuccess(ByPassAbTestingResponse.Success.newBuilder().setJwt(session(user))).build()
    }

    /** A daily login earns its points once a day; the answer toast tells of comments since the last entry. */
    override suspend fun enteringOctopus(request: EnteringOctopusRequest): EnteringOctopusResponse = store.member { user ->
        val day = System.currentTimeMillis() / 86_400_000
        val firstToday = day != user.lastLoginDay
        if (firstToday) award(user, config.gamificationConfig.loginPts)
        user.lastLoginDay = day
        val commented = user.commentedSinceEntering
        user.commentedSinceEntering = false
        val toasts = request.fetchGamificationToasts && gamified
        EnteringOctopusResponse.newBuilder()
            .setShouldDisplayGamificationLoginToast(toasts && firstToday && config.gamificationConfig.loginPts > 0)
            .setShouldDisplayGamificationAnswerToast(toasts && commented)
            .build()
    }

    override suspend fun getPublicProfile(request: GetPublicProfileRequest): GetPublicProfileResponse = store.member {
        val user = when (request.lookupCase) {
            GetPublicProfileRequest.LookupCase.CLIENTUSERID -> users.values.firstOrNull { it.clientUserId == request.clientUserId }
            else -> users[request.userId]
        }
        GetPublicProfileResponse.newBuilder()
            .apply { user?.let { profile = publicProfile(it, request.fetchGamification, request.fetchTotalMessages) } }.build()
    }

    override suspend fun getPrivateProfile(request: GetPrivateProfileRequest): GetPrivateProfileResponse = store.member { user ->
        ownProfile(request.userId, user)
        GetPrivateProfileResponse.newBuilder().setProfile(
            privateProfile(user, request.fetchUserBlockList, request.fetchNotificationsBadge, request.fetchGamification, request.fetchTotalMessages),
        ).build()
    }

    override suspend fun createProfile(request: UpdateProfileRequest): UpdateProfileResponse =
        store.member { user -> ownProfile(request.userId, user); update(user, request) }

    override suspend fun updateProfile(request: UpdateProfileRequest): UpdateProfileResponse =
        store.member { user -> ownProfile(request.userId, user); update(user, request) }

    override suspend fun reportUser(request: ReportUserRequest): ReportUserResponse = store.member { user ->
        users[request.userId] ?: throw refuse(Status.NOT_FOUND, "No such member")
        reports += Report(user.id, request.userId, request.reasonCodesList.map { it.name }, request.customReason.takeIf { request.hasCustomReason() })
        ReportUserResponse.getDefaultInstance()
    }

    override suspend fun blockUser(request: BlockUserRequest): BlockUserResponse = store.member { user ->
        users[request.userId] ?: throw refuse(Status.NOT_FOUND, "No such member")
        if (request.userId == user.id) throw refuse(Status.INVALID_ARGUMENT, "A member cannot block themselves")
        user.blocked += request.userId
        BlockUserResponse.getDefaultInstance()
    }

    override suspend fun followTopic(request: FollowUnfollowTopicRequest): FollowUnfollowTopicResponse =
        store.member { user -> follow(user, request.topicId, true) }

    override suspend fun unfollowTopic(request: FollowUnfollowTopicRequest): FollowUnfollowTopicResponse =
        store.member { user -> follow(user, request.topicId, false) }

    /** Applies the host app's actions in order, skipping one older than an action already applied. */
    override suspend fun syncFollowTopics(request: SyncFollowTopicsRequest): SyncFollowTopicsResponse = store.member { user ->
        val results = request.actionsList.map { action ->
            val topic = objects[action.topicId]?.takeIf { it.kind == Kind.TOPIC }
            val outcome = when {
                topic == null -> SyncFollowTopicResult.Outcome.GROUP_NOT_FOUND
                (user.followActionDates[topic.id] ?: Long.MIN_VALUE) > action.actionDate -> SyncFollowTopicResult.Outcome.SKIPPED
                action.follow && !topic.followable -> SyncFollowTopicResult.Outcome.NOT_FOLLOWABLE
                !action.follow && (topic.forceFollowed || !topic.followable) -> SyncFollowTopicResult.Outcome.NOT_UNFOLLOWABLE
                action.follow == follows(user, topic) ->
                    if (action.follow) SyncFollowTopicResult.Outcome.ALREADY_FOLLOWED else SyncFollowTopicResult.Outcome.ALREADY_UNFOLLOWED
                else -> {
                    if (action.follow) user.unfollowed -= topic.id else user.unfollowed += topic.id
                    user.followActionDates[topic.id] = action.actionDate
                    SyncFollowTopicResult.Outcome.APPLIED
                }
            }
            SyncFollowTopicResult.newBuilder().setTopicId(action.topicId).setOutcome(outcome).build()
        }
        SyncFollowTopicsResponse.newBuilder().addAllResults(results).build()
    }

    private fun ownProfile(userId: String, user: User) {
        if (userId != user.id) throw refuse(Status.PERMISSION_DENIED, "Only your own profile can be read or changed")
    }

    private fun Store.follow(user: User, topicId: String, follow: Boolean): FollowUnfollowTopicResponse {
        val topic = objects[topicId]?.takeIf { it.kind == Kind.TOPIC }
        val error = when {
            topic == null -> FollowUnfollowTopicResponse.ErrorCode.MISSING_TOPIC to "No such topic"
            topic.forceFollowed || !topic.followable -> FollowUnfollowTopicResponse.ErrorCode.UNFOLLOWABLE_TOPIC to "This topic's follow cannot change"
            follow && follows(user, topic) -> FollowUnfollowTopicResponse.ErrorCode.TOPIC_ALREADY_FOLLOWED to "Already followed"
            !follow && !follows(user, topic) -> FollowUnfollowTopicResponse.ErrorCode.TOPIC_ALREADY_UNFOLLOWED to "Already unfollowed"
            !follow && topics().count { it.followable && !it.forceFollowed && follows(user, it) } == 1 ->
                FollowUnfollowTopicResponse.ErrorCode.LAST_FOLLOWED_TOPIC to "At least one topic must stay followed"
            else -> null
        }
        if (error != null) {
            return FollowUnfollowTopicResponse.newBuilder().setFail(
                FollowUnfollowTopicResponse.Fail.newBuilder().addErrors(
                    FollowUnfollowTopicResponse.Error.newBuilder().setErrorCode(error.first).setMessage(error.second),
                ),
            ).build()
        }
        if (follow) user.unfollowed -= topicId else user.unfollowed += topicId
        return FollowUnfollowTopicResponse.newBuilder().setSuccess(FollowUnfollowTopicResponse.Success.getDefaultInstance()).build()
    }

    /**
     * Checks every set field first and changes nothing when one fails. A taken nickname is
     * refused with free variants as suggestions, or replaced by the first of them when the
     * request asks for an available one (the asked nickname is then kept as originalNickname).
     */
    private fun Store.update(user: User, request: UpdateProfileRequest): UpdateProfileResponse {
        val update = request.update
        val errors = mutableListOf<UpdateProfileResponse.Error>()
        fun error(field: UpdateProfileResponse.Error.Field, message: String, details: UpdateProfileResponse.Error.Builder.() -> Unit) {
            errors += UpdateProfileResponse.Error.newBuilder().setField(field).setMessage(message).apply(details).build()
        }
        val email = update.email.trim()
        if (update.hasEmail() && email.isNotEmpty()) {
            if (!EMAIL.matches(email)) {
                error(UpdateProfileResponse.Error.Field.EMAIL, "This is not an email address") { badFormat = BadFormat.getDefaultInstance() }
            } else if (users.values.any { it !== user && it.email.equals(email, ignoreCase = true) }) {
                error(UpdateProfileResponse.Error.Field.EMAIL, "This email is already used") { alreadyTaken = AlreadyTaken.getDefaultInstance() }
            }
        }
        val nickname = update.nickname.trim()
        if (update.hasNickname() && nickname.isNotEmpty()) {
            val field = UpdateProfileResponse.Error.Field.NICKNAME
            val banned = bannedIn(nickname)
            when {
                nickname.length > Store.NICKNAME_MAX ->
                    error(field, "A nickname has at most ${Store.NICKNAME_MAX} characters") { charLimitReached = CharLimitReached.getDefaultInstance() }
                !NICKNAME.matches(nickname) ->
                    error(field, "A nickname has at least 3 letters, digits, '.', '-' or '_'") { badFormat = BadFormat.getDefaultInstance() }
                banned.isNotEmpty() ->
                    error(field, "This nickname contains banned words") { bannedWordUsed = BannedWordUsed.newBuilder().addAllWords(banned).build() }
                isTaken(nickname, user) && !update.optFindAvailableNickname ->
                    error(field, "This nickname is already taken") {
                        alreadyTaken = AlreadyTaken.newBuilder().addAllSuggestions(freeNicknames(nickname, user, 3)).build()
                    }
            }
        }
        val bio = update.bio.trim()
        if (update.hasBio() && bio.isNotEmpty()) {
            val banned = bannedIn(bio)
            if (bio.length > Store.BIO_MAX) {
                error(UpdateProfileResponse.Error.Field.BIO, "A bio has at most ${Store.BIO_MAX} characters") { charLimitReached = CharLimitReached.getDefaultInstance() }
            } else if (banned.isNotEmpty()) {
                error(UpdateProfileResponse.Error.Field.BIO, "This bio contains banned words") { bannedWordUsed = BannedWordUsed.newBuilder().addAllWords(banned).build() }
            }
        }
        val picture = if (update.picture.actionCase == PictureUpdate.ActionCase.FILE) {
            storeImage(Image.newBuilder().setFile(update.picture.file).setContentType("image/jpeg").build())
                .onFailure { error(UpdateProfileResponse.Error.Field.PROFILE_PICTURE, it.message.orEmpty()) { badFormat = BadFormat.getDefaultInstance() } }
                .getOrNull()
        } else {
            null
        }
        if (errors.isNotEmpty()) {
            return UpdateProfileResponse.newBuilder().setFail(UpdateProfileResponse.Fail.newBuilder().addAllErrors(errors)).build()
        }

        if (update.hasEmail()) user.email = email.ifEmpty { null }
        if (update.hasNickname()) {
            val taken = nickname.isNotEmpty() && isTaken(nickname, user)
            user.nickname = if (taken) freeNicknames(nickname, user, 1).first() else nickname.ifEmpty { null }
            user.originalNickname = nickname.takeIf { taken }
        }
        if (update.hasBio()) user.bio = bio.ifEmpty { null }
        when (update.picture.actionCase) {
            PictureUpdate.ActionCase.FILE -> {
                user.picture = update.picture.file.toByteArray()
                user.pictureUrl = picture!!.url
            }
            PictureUpdate.ActionCase.REMOVE -> if (update.picture.remove) {
                user.picture = null
                user.pictureUrl = null
            }
            else -> Unit
        }
        if (update.hasHasSeenOnboarding()) user.hasSeenOnboarding = update.hasSeenOnboarding
        if (update.hasHasAcceptedCgu()) user.hasAcceptedCgu = update.hasAcceptedCgu
        if (update.hasHasConfirmedNickname()) user.hasConfirmedNickname = update.hasConfirmedNickname
        if (update.hasHasConfirmedBio()) user.hasConfirmedBio = update.hasConfirmedBio
        if (update.hasHasConfirmedPicture()) user.hasConfirmedPicture = update.hasConfirmedPicture

        // Completing the profile earns its points once.
        val completed = gamified && !user.profileCompletedAwarded && user.isComplete
        if (completed) {
            user.profileCompletedAwarded = true
            award(user, config.gamificationConfig.completeProfilePts)
        }
        return UpdateProfileResponse.newBuilder().setSuccess(
            UpdateProfileResponse.Success.newBuilder()
                .setProfile(privateProfile(user, request.fetchUserBlockList, request.fetchNotificationsBadge, request.fetchGamification, request.fetchTotalMessages))
                .setShouldDisplayProfileCompletedGamificationToast(completed && config.gamificationConfig.completeProfilePts > 0),
        ).build()
    }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val NICKNAME = Regex("[\\p{L}\\p{N}._-]{3,}")
    }
}
