/*
 * Builds connection handling on top of the profile repository by deriving the connection state
 * only from whether a current user profile exists. That state is offered both as a one-shot
 * suspend read and as a Flow over profile changes. Guest connection fetches a guest JWT from the
 * user service, upserts the returned profile through the DAO, then stores the user with saveUser.
 * gRPC failures are turned into OctopusResult failures. Logout of a non-guest clears the stored
 * profile and user, then starts a fresh guest connection.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionResult
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionState
import com.dalnoren.sdk.domain.repository.GuestError
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal abstract class ConnectionRepositoryImpl(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userService: UserService,
    notificationService: NotificationService,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper,
) : ProfileRepositoryImpl(
        securedDataStore,
        preferencesDataStore,
        userConfigDao,
        profileDao,
        userService,
        notificationService,
        userMapper,
        userConfigMapper,
        profileMapper,
    ),
    ConnectionRepository {
    override val appManagedFields: Set<ProfileField> = emptySet()

    /** Set while a member's connection is exchanged and stored; a guest token arriving meanwhile is dropped. */
    @Volatile
    protected var memberConnecting = false

    /**
     * Reads the current profile once through getProfile and classifies it with the overload below.
     */
    override suspend fun getConnectionState(): ConnectionState {
        return getConnectionState(getProfile())
    }

    /**
     * Re-derives the state on every profile emission, so a profile that turns null downstream
     * emits NotConnected.
     */
    override val connectionStateFlow: Flow<ConnectionState>
        get() = profileFlow.map {
            getConnectionState(it)
        }

    /**
     * Shared classifier: a non-null profile gives Connected wrapping it, and null gives
     * NotConnected; no other state is produced here.
     */
    fun getConnectionState(profile: CurrentUserProfile?): ConnectionState {
        return if (profile != null) {
            ConnectionState.Connected(profile)
        } else {
            ConnectionState.NotConnected
        }
    }

    override suspend fun connectAsGuest(): OctopusResult<ConnectionResult, GuestError> {
        return try {
            // The remote call may throw. StatusException failures are mapped in the catch block,
            // while any other exception is logged and rethrown.
            val response = userService.getGuestJwt()
            if (response.hasSuccess()) {
                val success = response.success
                // A member connected, or is connecting, while the guest token was on its way (a
                // connect right after initialize): the member's session stays.
                if (getUser() != null || memberConnecting) return OctopusResult.Success(ConnectionResult(getConnectionState()))
                val profile = success.profile.run {
                    profileMapper.toEntity(this)
                }
                // The profile is written before the result is built and the user is saved, so
                // collectors of getProfileFlow may see Connected before saveUser runs.
                profileDao.upsertCurrentUserProfile(profile)

                // The state comes from the entity mapped back to the domain model, which is
                // exactly what was written to the DAO.
                val connectionResult = ConnectionResult(
                    connectionState = getConnectionState(profileMapper.toDomain(profile))
                )
                val publicUser = profileMapper.toData(success)
                saveUser(publicUser)
                OctopusResult.Success(connectionResult)
            } else {
                // A response without success carries a list of errors, and each one is mapped to a
                // domain error. Nothing is stored in this branch.
                OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map {
                        profileMapper.toDomain(it)
                    }
                )
            }
        } catch (e: Exception) {
            // UNAUTHENTICATED is logged at info level without a stack trace; every other exception
            // is logged as an error with it.
            if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${e.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${e.message}", e)
            }
            if (e !is StatusException) throw e

            // Map the gRPC status to a connection failure, dropping empty descriptions
            val description = e.status.description?.takeIf { it.isNotEmpty() }
            // Each status code selects one failure. For example, NOT_FOUND gives
            // ContentUnavailable, and INTERNAL falls to the else branch as StatusError(13,
            // description, e).
            when (e.status.code) {
                Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(description)
                Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(description)
                else -> OctopusResult.Failure.StatusError(e.status.code.value(), description, e)
            }
        }
    }

    override suspend fun getClientUser(): ClientUser? {
        throw NotImplementedError()
    }

    override val clientUserFlow: Flow<ClientUser?>
        get() = throw NotImplementedError()

    override suspend fun connectUser(
        clientUser: ClientUser,
        tokenProvider: suspend () -> String
    ): OctopusResult<ConnectionResult, ClientUserError> {
        throw NotImplementedError()
    }

    /**
     * Only a connected non-guest user is logged out; for a guest, or when not connected, nothing
     * happens. The result of the new guest connection, including any failure, is discarded.
     */
    override suspend fun logout() {
        val connectionState = getConnectionState()
        if (connectionState is ConnectionState.Connected && !connectionState.isGuest) {
            deleteProfile()
            deleteUser()
            connectAsGuest()
        }
    }
}
