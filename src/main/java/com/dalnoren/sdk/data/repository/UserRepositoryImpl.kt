/*
 * Keeps the signed-in user, their community-access configuration and their push-notification
 * registration in step between local stores and remote services. The user record lives in the
 * secured store and is read through getUser. Access configuration is fetched from userService,
 * written through userConfigDao and observed through the DAO flow. Overriding access stores a new
 * JWT and then refetches access, while saving or deleting a user replaces the stored user,
 * refetches access and then calls checkPushNotificationsToken; remote failures pass through
 * handleFailure.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.data.PushNotificationsData
import com.dalnoren.sdk.data.local.data.UserData
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.model.User
import com.dalnoren.sdk.domain.model.UserConfig
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal open class UserRepositoryImpl(
    protected val securedDataStore: SecuredDataStore,
    protected val preferencesDataStore: PreferencesDataStore,
    protected val userConfigDao: UserConfigDao,
    protected val userService: UserService,
    protected val notificationService: NotificationService,
    protected val userMapper: UserMapper,
    protected val userConfigMapper: UserConfigMapper
) : UserRepository {

    override suspend fun getUser(): User? {
        return securedDataStore.getUser()?.let { userMapper.toDomain(it) }
    }

    /**
     * The lambda only copies a user that is already stored; with none stored it returns null
     * rather than building a user around the token.
     */
    override suspend fun updateJwt(jwt: String) {
        securedDataStore.updateUser { user ->
            user?.copy(jwt = jwt)
        }
    }

    override suspend fun getUserConfig(): UserConfig? {
        return userConfigDao.getUserConfig()?.let {
            userConfigMapper.toDomain(it)
        }
    }

    override val userConfigFlow: Flow<UserConfig?>
        // Each DAO emission is mapped, so collectors also see the row written by upsertUserConfig
        // in fetchCommunityAccess.
        get() = userConfigDao.getUserConfigFlow().map {
            it?.let { userConfigMapper.toDomain(it) }
        }

    override suspend fun fetchCommunityAccess(): OctopusResult<UserConfig, Nothing> {
        return try {
            getUser()

            // The server answer is turned into an entity, persisted, then mapped back, so the
            // returned value matches what getUserConfigFlow will emit next.
            val canAccess = userService.canAccessCommunity()
                .let { userConfigMapper.toEntity(it) }
                .also { userConfigDao.upsertUserConfig(it) }
                .let { userConfigMapper.toDomain(it) }

            OctopusResult.Success(canAccess)
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    override suspend fun overrideCommunityAccess(hasAccess: Boolean): OctopusResult<Unit, CommunityConfigRepository.OverrideCommunityAccessError> {
        return try {
            val user = getUser()
            // The lambda passed to requireNotNull returns from the whole function, so with no
            // stored user id the result is UserNotAuthenticated and no request is sent.
            val jwt = userService.bypassABTesting(
                userId = requireNotNull(user?.id) { return OctopusResult.Failure.UserNotAuthenticated() },
                giveCommunityAccess = hasAccess
            ).let {
                // On a failed reply, every server error is mapped and returned as InvalidArguments
                // before the stored JWT is touched.
                if (it.hasSuccess()) it.success.jwt
                else return OctopusResult.Failure.InvalidArguments(it.fail.errorsList.map { error ->
                    userConfigMapper.toDomain(error)
                })
            }

            // The JWT is stored before fetchCommunityAccess runs, so the access refresh follows
            // the override; the refresh's own result is not inspected.
            updateJwt(jwt)

            fetchCommunityAccess()

            OctopusResult.Success(Unit)
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    override suspend fun getPushNotificationsToken(): String? {
        return securedDataStore.pushNotificationsFlow.first()?.token
    }

    override suspend fun registerPushNotificationsToken(token: String): OctopusResult<Unit, Nothing> {
        return try {
            // Only the token of an existing record is replaced here; with no record, the copy
            // yields null.
            securedDataStore.updatePushNotifications { it?.copy(token = token) }

            val data = PushNotificationsData(
                token = token,
                pushToken = token,
                installId = preferencesDataStore.getInstallId(),
                userId = securedDataStore.getUser()?.id,
                localeIdentifier = preferencesDataStore.getLocaleIdentifier()
            )

            // prev is read after the token update, so its token already matches. A changed token
            // still differs through pushToken, and a new user id, install id or locale differs
            // too, which triggers registration.
            val prev = securedDataStore.getPushNotifications()

            if (prev != data) {
                // Registration runs before the record is saved, so if it throws, the old record
                // stays and a later call compares against it again.
                notificationService.registerPushToken(token)
                securedDataStore.updatePushNotifications { data }
            }
            OctopusResult.Success(Unit)
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    /** registerPushNotificationsToken registers only what changed since the last registration. */
    override suspend fun checkPushNotificationsToken(): OctopusResult<Unit, Nothing> =
        getPushNotificationsToken()?.let { registerPushNotificationsToken(it) } ?: OctopusResult.Success(Unit)

    override suspend fun deleteUser() {
        saveUser(null)
    }

    /**
     * The user is stored first, so the access fetch and the push-token check both see the new
     * user, or the absence of a user when null is passed.
     */
    suspend fun saveUser(user: UserData?) {
        securedDataStore.updateUser { user }

        fetchCommunityAccess()

        checkPushNotificationsToken()
    }

    private fun handleFailure(e: Exception): OctopusResult.Failure.Connection {
        // UNAUTHENTICATED is logged at info level, and every other exception is logged as an error
        // with its stack trace.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }

        // Only gRPC status errors are turned into a failure result, anything else propagates
        if (e !is StatusException) throw e

        // Empty status descriptions become null; for example, PERMISSION_DENIED with an empty
        // description yields PermissionDenied(null).
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(
                e.status.description?.takeIf { it.isNotEmpty() }
            )
            Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(
                e.status.description?.takeIf { it.isNotEmpty() }
            )
            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.takeIf { it.isNotEmpty() },
                e
            )
        }
    }
}
