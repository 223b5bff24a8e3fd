/*
 * Turns each user-related operation into one unary gRPC call: every method fills a generated
 * request builder from its arguments, then awaits the matching method on a shared coroutine stub
 * and returns the raw response. The stub is built from the client's unary channel only on first
 * use, so constructing the service does not read the channel. Methods keep no state between calls
 * and can be called in any order; exceptions thrown by the stub reach the caller unchanged.
 */
package com.dalnoren.sdk.data.remote.service

import com.dalnoren.GrpcModelProto.ReportReasonCode
import com.dalnoren.UserServiceGrpcKt.UserServiceCoroutineStub
import com.dalnoren.UserServiceProto.BlockUserResponse
import com.dalnoren.UserServiceProto.ByPassAbTestingResponse
import com.dalnoren.UserServiceProto.CanAccessCommunityResponse
import com.dalnoren.UserServiceProto.EnteringOctopusResponse
import com.dalnoren.UserServiceProto.FollowUnfollowTopicResponse
import com.dalnoren.UserServiceProto.GetGuestJwtResponse
import com.dalnoren.UserServiceProto.GetJwtFromClientSignedTokenResponse
import com.dalnoren.UserServiceProto.GetPrivateProfileResponse
import com.dalnoren.UserServiceProto.GetPublicProfileResponse
import com.dalnoren.UserServiceProto.ProfileUpdate
import com.dalnoren.UserServiceProto.ReportUserResponse
import com.dalnoren.UserServiceProto.SyncFollowTopicAction
import com.dalnoren.UserServiceProto.SyncFollowTopicsResponse
import com.dalnoren.UserServiceProto.UpdateProfileResponse
import com.dalnoren.blockUserRequest
import com.dalnoren.byPassAbTestingRequest
import com.dalnoren.canAccessCommunityRequest
import com.dalnoren.enteringOctopusRequest
import com.dalnoren.followUnfollowTopicRequest
import com.dalnoren.getGuestJwtRequest
import com.dalnoren.getJwtFromClientSignedTokenRequest
import com.dalnoren.getPrivateProfileRequest
import com.dalnoren.getPublicProfileRequest
import com.dalnoren.reportUserRequest
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.syncFollowTopicsRequest
import com.dalnoren.updateProfileRequest

internal class UserService(private val grpcClient: OctopusGrpcClient) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single stub,
     * and every later call reuses it.
     */
    val serviceStub: UserServiceCoroutineStub by lazy {
        UserServiceCoroutineStub(grpcClient.unaryChannel)
    }

    /**
     * The guest request carries no fields; the empty builder block sends only proto defaults.
     */
    suspend fun getGuestJwt(): GetGuestJwtResponse {
        val request = getGuestJwtRequest { }
        return serviceStub.getGuestJwt(request)
    }

    /**
     * The token is forwarded as clientToken with no checks here, so whatever string is passed is
     * sent as is.
     */
    suspend fun getClientJwt(clientUserToken: String): GetJwtFromClientSignedTokenResponse {
        val request = getJwtFromClientSignedTokenRequest { clientToken = clientUserToken }
        return serviceStub.getJwtFromClientSignedToken(request)
    }

    suspend fun canAccessCommunity(): CanAccessCommunityResponse {
        val request = canAccessCommunityRequest { }
        return serviceStub.canAccessCommunity(request)
    }

    /**
     * Both arguments are copied into the request exactly as given.
     */
    suspend fun bypassABTesting(userId: String, giveCommunityAccess: Boolean): ByPassAbTestingResponse {
        val request = byPassAbTestingRequest {
            this.userId = userId
            this.giveCommunityAccess = giveCommunityAccess
        }
        return serviceStub.byPassAbTesting(request)
    }

    /**
     * Toasts are requested unless the caller passes false.
     */
    suspend fun enteringOctopus(fetchGamificationToasts: Boolean = true): EnteringOctopusResponse {
        val request = enteringOctopusRequest {
            this.fetchGamificationToasts = fetchGamificationToasts
        }
        return serviceStub.enteringOctopus(request)
    }

    /**
     * Looks the profile up by userId and leaves clientUserId unset. Both fetch flags default to
     * true, the opposite of getPrivateProfile, so a bare call asks for gamification and message
     * totals.
     */
    suspend fun getPublicProfile(
        userId: String,
        fetchGamification: Boolean = true,
        fetchTotalMessages: Boolean = true
    ): GetPublicProfileResponse {
        val request = getPublicProfileRequest {
            this.userId = userId
            this.fetchGamification = fetchGamification
            this. fetchTotalMessages = fetchTotalMessages
        }
        return serviceStub.getPublicProfile(request)
    }

    /**
     * Uses the same request type and RPC as getPublicProfile, but sets only clientUserId and
     * leaves userId unset, so the server gets the client's own identifier to find the profile.
     */
    suspend fun getPublicProfileByClientUserId(
        clientUserId: String,
        fetchGamification: Boolean = true,
        fetchTotalMessages: Boolean = true
    ): GetPublicProfileResponse {
        val request = getPublicProfileRequest {
            this.clientUserId = clientUserId
            this.fetchGamification = fetchGamification
            this. fetchTotalMessages = fetchTotalMessages
        }
        return serviceStub.getPublicProfile(request)
    }

    /**
     * Every extra section is off by default, and callers opt in per flag: getPrivateProfile(id,
     * fetchNotificationsBadge = true) asks for the badge and nothing else.
     */
    suspend fun getPrivateProfile(
        userId: String,
        fetchUserBlockList: Boolean = false,
        fetchNotificationsBadge: Boolean = false,
        fetchGamification : Boolean = false,
        fetchTotalMessages : Boolean = false
    ): GetPrivateProfileResponse {
        val request = getPrivateProfileRequest {
            this.userId = userId
            this.fetchUserBlockList = fetchUserBlockList
            this.fetchNotificationsBadge = fetchNotificationsBadge
            this.fetchGamification = fetchGamification
            this.fetchTotalMessages = fetchTotalMessages
        }
        return serviceStub.getPrivateProfile(request)
    }

    /**
     * Builds the same request that updateProfile builds with wantNicknameSuggestions false, all
     * four fetch flags set to true, but sends it to the createProfile RPC.
     */
    suspend fun createProfile(
        userId: String,
        profileUpdate: ProfileUpdate
    ): UpdateProfileResponse {
        val request = updateProfileRequest {
            this.userId = userId
            this.update = profileUpdate
            this.fetchUserBlockList = true
            this.fetchNotificationsBadge = true
            this.fetchTotalMessages = true
            this.fetchGamification = true
        }
        return serviceStub.createProfile(request)
    }

    suspend fun updateProfile(
        userId: String,
        profileUpdate: ProfileUpdate,
        wantNicknameSuggestions: Boolean = false
    ): UpdateProfileResponse {
        val request = updateProfileRequest {
            this.userId = userId
            this.update = profileUpdate
            this.fetchUserBlockList = true
            this.fetchNotificationsBadge = true
            this.fetchTotalMessages = true
            this.fetchGamification = true
            // The flag is written only when true; when false the field is left out of the request.
            if (wantNicknameSuggestions) { this.wantNicknameSuggestions = true }
        }
        return serviceStub.updateProfile(request)
    }

    /**
     * Reason codes are appended in the given order; an empty list adds none.
     */
    suspend fun reportUser(id: String, reasonCodes: List<ReportReasonCode>, customReason: String? = null): ReportUserResponse {
        val request = reportUserRequest {
            userId = id
            this.reasonCodes.addAll(reasonCodes)
            // The DSL property takes a non-null String, so a null reason is skipped and the field
            // stays unset.
            if(customReason != null) {
                this.customReason = customReason
            }
        }
        return serviceStub.reportUser(request)
    }

    suspend fun blockUser(userId: String): BlockUserResponse {
        val request = blockUserRequest {
            this.userId = userId
        }
        return serviceStub.blockUser(request)
    }

    /**
     * The group id is sent as topicId. followGroup and unfollowGroup build the same request and
     * differ only in which RPC they call.
     */
    suspend fun followGroup(groupId: String): FollowUnfollowTopicResponse {
        val request = followUnfollowTopicRequest {
            this.topicId = groupId
        }
        return serviceStub.followTopic(request)
    }

    suspend fun unfollowGroup(groupId: String): FollowUnfollowTopicResponse {
        val request = followUnfollowTopicRequest {
            this.topicId = groupId
        }
        return serviceStub.unfollowTopic(request)
    }

    /**
     * Sends the whole batch of follow actions in one call, keeping list order.
     */
    suspend fun syncFollowTopics(actions: List<SyncFollowTopicAction>): SyncFollowTopicsResponse {
        val request = syncFollowTopicsRequest {
            this.actions.addAll(actions)
        }
        return serviceStub.syncFollowTopics(request)
    }
}
