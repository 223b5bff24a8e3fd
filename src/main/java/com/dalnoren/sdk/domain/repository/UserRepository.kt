package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.User
import com.dalnoren.sdk.domain.model.UserConfig
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/**
 * The account the SDK is signed in with, what the server allows it, and its push token.
 */
interface UserRepository {
    /** The stored account, null before the first connection. */
    suspend fun getUser(): User?

    /** Replaces the token of the stored account. */
    suspend fun updateJwt(jwt: String)

    suspend fun getUserConfig(): UserConfig?

    val userConfigFlow: Flow<UserConfig?>

    /** Asks the server whether the user may enter the community and stores the answer. */
    suspend fun fetchCommunityAccess(): OctopusResult<UserConfig, Nothing>

    /** Forces the community access of the user on the server (A/B test bypass). */
    suspend fun overrideCommunityAccess(
        hasAccess: Boolean,
    ): OctopusResult<Unit, CommunityConfigRepository.OverrideCommunityAccessError>

    suspend fun getPushNotificationsToken(): String?

    /** Registers the device's push token for the user. */
    suspend fun registerPushNotificationsToken(token: String): OctopusResult<Unit, Nothing>

    /** Registers the stored push token again when the user, install or language changed since. */
    suspend fun checkPushNotificationsToken(): OctopusResult<Unit, Nothing>

    /** Forgets the stored account. */
    suspend fun deleteUser()
}
