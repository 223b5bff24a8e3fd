package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.User
import com.dalnoren.sdk.domain.model.UserConfig
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory account: no user until one is set (the connection fake sets it), community access
 * granted until overridden, and the push token kept as registered.
 */
open class FakeUserRepository : UserRepository {

    val user = MutableStateFlow<User?>(null)

    private val userConfig = MutableStateFlow<UserConfig?>(null)

    private var pushNotificationsToken: String? = null

    override suspend fun getUser(): User? = user.value

    // Without a user there is no token to replace.
    override suspend fun updateJwt(jwt: String) {
        user.update { it?.copy(jwt = jwt) }
    }

    override suspend fun getUserConfig(): UserConfig? = userConfig.value

    override val userConfigFlow: Flow<UserConfig?> get() = userConfig.asStateFlow()

    /** The fake server grants access unless an override said otherwise. */
    override suspend fun fetchCommunityAccess(): OctopusResult<UserConfig, Nothing> {
        val config = userConfig.value ?: UserConfig(hasAccessToCommunity = true)
        userConfig.value = config
        return OctopusResult.Success(config)
    }

    override suspend fun overrideCommunityAccess(
        hasAccess: Boolean,
    ): OctopusResult<Unit, CommunityConfigRepository.OverrideCommunityAccessError> {
        userConfig.value = UserConfig(hasAccessToCommunity = hasAccess)
        return OctopusResult.Success(Unit)
    }

    override suspend fun getPushNotificationsToken(): String? = pushNotificationsToken

    override suspend fun registerPushNotificationsToken(token: String): OctopusResult<Unit, Nothing> {
        pushNotificationsToken = token
        return OctopusResult.Success(Unit)
    }

    // Neither the user's install nor the language changes behind the fake's back, so the stored
    // registration stays valid.
    override suspend fun checkPushNotificationsToken(): OctopusResult<Unit, Nothing> = OctopusResult.Success(Unit)

    override suspend fun deleteUser() {
        user.value = null
    }
}
