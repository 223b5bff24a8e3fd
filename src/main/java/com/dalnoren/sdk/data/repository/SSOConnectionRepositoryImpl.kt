/*
 * Connects a user in single sign-on mode by trading the app's signed client token for a session
 * through `userService.getClientJwt`. The returned profile is stored through `profileDao`, and the
 * user data is stored through `saveUser`. A profile flagged `needMigration` is then migrated, and
 * `checkProfileUpdates` pushes the app's nickname, bio and picture to the server. `connectUser`
 * must run first because it stores the token provider that the exchange and `refreshEntitlements`
 * read. Each exchange result passes through `clientUserBan`, which drives `userBannedMessage`.
 * gRPC `StatusException`s become failure results; any other exception is logged and rethrown.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.UserServiceProto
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
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.ServerError
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionResult
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionState
import com.dalnoren.sdk.domain.repository.ProfileUpdateResult
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.dalnoren.sdk.domain.repository.SsoBanState
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * SSO Connection Repository Implementation
 *
 * Handles connection logic for clients that use Single Sign-On mode.
 *
 * Flow: Client Token -> JWT -> Profile -> Profile Updates (if needed)
 */
internal class SSOConnectionRepositoryImpl(
    override val connectionMode: ConnectionMode.SSO,
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userService: UserService,
    notificationService: NotificationService,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper
) : ConnectionRepositoryImpl(
    securedDataStore = securedDataStore,
    preferencesDataStore = preferencesDataStore,
    userService = userService,
    notificationService = notificationService,
    userConfigDao = userConfigDao,
    profileDao = profileDao,
    userMapper = userMapper,
    userConfigMapper = userConfigMapper,
    profileMapper = profileMapper
), SsoBanState {

    /**
     * Set only by `connectUser` and kept in memory. While it is null, `exchangeClientUser` returns
     * `MissingToken` and `refreshEntitlements` returns `NoClientTokenProvider`, in both cases
     * without a network call.
     */
    private var clientUserTokenProvider: (suspend () -> String)? = null
    /**
     * Receives every result of `connectWithClientUser` through `record`. It is cleared after a
     * successful token exchange and on `logout`.
     */
    private val clientUserBan = ClientUserBanState()

    /**
     * Profile fields the app controls. `checkProfileUpdates` always copies these from the client
     * user and marks them confirmed, even if the user confirmed their own value.
     */
    override val appManagedFields = connectionMode.appManagedFields

    /**
     * Error message of the ban state's current error, or null when it holds no error.
     */
    override val userBannedMessage: String?
        get() = clientUserBan.error?.errorMessage

    /**
     * Returns null when no client user is stored, for example after `logout` has written null.
     */
    override suspend fun getClientUser(): ClientUser? {
        return securedDataStore.getClientUser()?.let(userMapper::toDomain)
    }

    /**
     * Emits null whenever the stored client user is cleared, so collectors see logouts as well as
     * new users.
     */
    override val clientUserFlow: Flow<ClientUser?>
        get() = securedDataStore.clientUserFlow.map { it?.let(userMapper::toDomain) }

    /**
     * Picks one of several paths. With no local profile, it connects the stored client user if
     * there is one, or else connects as a guest. With a profile, it first migrates a flagged
     * profile, and a failed migration ends the check. After that, a stored client user on a guest
     * profile gets a full token exchange, and on a real profile only a profile-update check. With
     * no client user, the current state is returned unchanged.
     */
    override suspend fun checkConnection(
        profile: CurrentUserProfile?
    ): OctopusResult<ConnectionResult, ServerError> {
        // For SSO mode, check if we have profile and client user settings
        if (profile == null) {
            val clientUser = getClientUser()
            return if (clientUser != null) {
                connectWithClientUser(clientUser)
            } else {
                // No client user yet, connect as guest
                connectAsGuest()
            }
        }

        // Handle migrations if needed
        if (profile.needMigration) {
            // A migration failure is returned as is, so no reconnection is attempted with a
            // half-migrated profile.
            when (val migrationResult = migrateUserToFrictionlessUser(profile)) {
                is OctopusResult.Failure ->
                    return migrationResult
                is OctopusResult.Success -> {
                    // migration done
                }
            }
        }

        // Check if we have a client user to reconnect with
        val clientUser = getClientUser()
        // The client user is read again here because the migration above may have run in between.
        if (clientUser != null) {
            return if (profile.isGuest) {
                // Client user but still guest mode, upgrade to real user
                connectWithClientUser(clientUser)
            } else {
                // Already a real user, check for profile updates
                checkProfileUpdates(clientUser)
            }
        }

        // No client user, just use current state
        return OctopusResult.Success(ConnectionResult(getConnectionState()))
    }

    /**
     * Marks a profile as fully onboarded on the server. With a non-empty nickname, every
     * onboarding and confirmation flag is set to true. With an empty nickname, they are all set to
     * false, so the user goes through onboarding again. The mapper builds the update from the
     * changed copy and the original profile, and a picture that fails to encode does not fail the
     * call. Server field errors become one `ProfileError` each, and exceptions go through
     * `handleConnectionException`.
     */
    suspend fun migrateUserToFrictionlessUser(profile: CurrentUserProfile): OctopusResult<CurrentUserProfile, ClientUserError> {
        return try {
            val extId = profile.userId
            val profileUpdateProto = if (profile.nickname.isNotEmpty()) {
                profileMapper.toProto(
                    profile.copy(
                        hasSeenOnboarding = true,
                        hasAcceptedCgu = true,
                        hasConfirmedNickname = true,
                        hasConfirmedBio = true,
                        hasConfirmedPicture = true
                    ),
                    profile,
                    failOnPictureEncodingError = false
                )
            } else {
                // Empty nickname: let the update remove it
                profileMapper.toProto(
                    profile.copy(
                        hasSeenOnboarding = false,
                        hasAcceptedCgu = false,
                        hasConfirmedNickname = false,
                        hasConfirmedBio = false,
                        hasConfirmedPicture = false
                    ),
                    profile,
                    failOnPictureEncodingError = false
                )
            }
            val response = userService.updateProfile(
                userId = extId,
                profileUpdate = profileUpdateProto
            )
            // A response without a success part carries field errors instead, and nothing is
            // stored locally in that case.
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map {
                        ClientUserError.ProfileError(profileMapper.toDomain(it))
                    }
                )
            }
            val protoProfile = response.success.profile
            val entity = profileMapper.toEntity(protoProfile)
            // The server's copy replaces the local profile, and the returned domain profile is
            // read from that same entity.
            profileDao.upsertCurrentUserProfile(entity)
            OctopusResult.Success(profileMapper.toDomain(entity))
        } catch (e: Exception) {
            handleConnectionException(e)
        }
    }

    /**
     * Connects the given client user, using [tokenProvider] to get their signed token.
     */
    override suspend fun connectUser(
        clientUser: ClientUser,
        tokenProvider: suspend () -> String
    ): OctopusResult<ConnectionResult, ClientUserError> {
        // Stored before anything else because `connectWithClientUser` reads it on the paths below,
        // as does any later `refreshEntitlements`.
        clientUserTokenProvider = tokenProvider
        // Clear previous user if different
        val previousUser = getClientUser()
        // Only a stored user with a different id triggers `logout`. A missing stored user or the
        // same id keeps the current session. `previousUser` still holds the old value afterwards.
        if (previousUser?.userId != null && previousUser.userId != clientUser.userId) {
            logout()
        }

        // Check current connection state
        return when (val state = getConnectionState()) {
            is ConnectionState.NotConnected -> {
                // Not connected, initialize with this client user
                connectWithClientUser(clientUser)
            }

            is ConnectionState.Connected -> {
                // A guest session needs the full token exchange to become a real user.
                if (state.profile.isGuest) {
                    // Upgrade from guest to real user
                    connectWithClientUser(clientUser)
                } else {
                    // Compares against the stored client user's profile. Example: same user and an
                    // equal profile means no network call and success with the current state. Any
                    // difference runs the update check.
                    if (clientUser.profile != previousUser?.profile) {
                        // Already connected as real user, check for updates only
                        checkProfileUpdates(clientUser)
                    } else {
                        // Already connected as real user with the same profile
                        OctopusResult.Success(ConnectionResult(state))
                    }
                }
            }
        }
    }

    /**
     * Fetches a fresh client token and exchanges it again, which stores the server's latest
     * profile and user data and migrates the profile if flagged. It works only for a connected
     * non-guest user with a token provider. Every failure is folded into `InvalidArguments` with a
     * `RefreshEntitlementsError`, so callers see a single failure shape.
     */
    override suspend fun refreshEntitlements(): OctopusResult<Unit, RefreshEntitlementsError> {
        val tokenProvider = clientUserTokenProvider
            ?: return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoClientTokenProvider())

        val currentState = getConnectionState()
        if (currentState !is ConnectionState.Connected || currentState.profile.isGuest) {
            return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.UserNotConnected())
        }

        val result: OctopusResult<Unit, RefreshEntitlementsError> = try {
            // An empty token is treated like a missing provider. A `return` inside this `try`
            // leaves the function directly and skips the remapping below.
            val incomingClientToken = tokenProvider.invoke()
                .takeIf { it.isNotEmpty() }
                ?: return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoClientTokenProvider())

            val response = userService.getClientJwt(incomingClientToken)
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map {
                        // A ban reported by the server becomes `UserBanned` with the server's
                        // message, and any other error code becomes `ServerError`. This path does
                        // not update `clientUserBan`.
                        when (it.errorCode) {
                            UserServiceProto.GetJwtFromClientSignedTokenResponse.ErrorCode.USER_BANNED ->
                                RefreshEntitlementsError.UserBanned(it.message)
                            else ->
                                RefreshEntitlementsError.ServerError(it.message)
                        }
                    }
                )
            }
            val success = response.success
            val protoProfile = success.profile
            val entity = profileMapper.toEntity(protoProfile)
            profileDao.upsertCurrentUserProfile(entity)
            val newProfile = profileMapper.toDomain(entity)

            val newUserData = profileMapper.toData(success)
            saveUser(newUserData)

            if (newProfile.needMigration) {
                // Migration failures are converted as well. Any `Connection` failure that is not a
                // `StatusError` gets the fixed text "Server error" and no exception.
                when (val migrationResult = migrateUserToFrictionlessUser(newProfile)) {
                    is OctopusResult.Success -> {
                        // migration done, user data already saved
                    }
                    is OctopusResult.Failure.InvalidArguments ->
                        return OctopusResult.Failure.InvalidArguments(
                            migrationResult.errors.map {
                                RefreshEntitlementsError.ServerError(it.errorMessage)
                            }
                        )
                    is OctopusResult.Failure.NoNetwork ->
                        return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoNetwork())
                    is OctopusResult.Failure.Connection ->
                        return OctopusResult.Failure.InvalidArguments(
                            RefreshEntitlementsError.ServerError(
                                (migrationResult as? OctopusResult.Failure.StatusError)?.description ?: "Server error",
                                (migrationResult as? OctopusResult.Failure.StatusError)?.exception
                            )
                        )
                }
            }

            OctopusResult.Success(Unit)
        } catch (e: Exception) {
            handleConnectionException(e)
        }

        // Only failures produced by `handleConnectionException` reach this point, and they are
        // remapped the same way as the migration failures above.
        return when (result) {
            is OctopusResult.Success -> result
            is OctopusResult.Failure.NoNetwork ->
                OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoNetwork())
            is OctopusResult.Failure.Connection ->
                OctopusResult.Failure.InvalidArguments(
                    RefreshEntitlementsError.ServerError(
                        (result as? OctopusResult.Failure.StatusError)?.description ?: "Server error",
                        (result as? OctopusResult.Failure.StatusError)?.exception
                    )
                )
            is OctopusResult.Failure.InvalidArguments -> result
        }
    }

    /**
     * Connect with a client user (real user mode)
     */
    private suspend fun connectWithClientUser(clientUser: ClientUser): OctopusResult<ConnectionResult, ClientUserError> {
        // The inherited `memberConnecting` flag is true only during the exchange. `finally` resets
        // it even when the exchange throws.
        memberConnecting = true
        val result = try { exchangeClientUser(clientUser) } finally { memberConnecting = false }
        // Every outcome, success or failure, is recorded under this user's id, and the value
        // returned by `record` becomes the result.
        return clientUserBan.record(clientUser.userId, result)
    }

    /**
     * Runs the full connection for a client user: get the token, exchange it, store the profile,
     * save the user data, migrate if flagged, then sync the app-managed profile fields.
     */
    private suspend fun exchangeClientUser(clientUser: ClientUser): OctopusResult<ConnectionResult, ClientUserError> {
        return try {
            // A missing provider or an empty token yields `MissingToken` before any request is
            // made.
            val incomingClientToken = clientUserTokenProvider
                ?.invoke()
                ?.takeIf { it.isNotEmpty() }
                ?: return OctopusResult.Failure.InvalidArguments(ClientUserError.MissingToken())

            val response = userService.getClientJwt(incomingClientToken)
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map { profileMapper.toDomain(it) }
                )
            }

            // The exchange succeeded, reset the ban state
            clientUserBan.clear()

            val success = response.success
            val protoProfile = success.profile

            // Save and retrieve the updated profile
            val entity = profileMapper.toEntity(protoProfile)
            // The profile is stored before migration and before `checkProfileUpdates`, which reads
            // it back through `getProfile()`.
            profileDao.upsertCurrentUserProfile(entity)
            val profile = profileMapper.toDomain(entity)

            // Save the user data
            val userData = profileMapper.toData(success)
            saveUser(userData)

            // A migration failure ends the connection, but the exchanged profile and user data
            // stay saved.
            if (profile.needMigration) {
                when (val migrationResult = migrateUserToFrictionlessUser(profile)) {
                    is OctopusResult.Failure ->
                        return migrationResult
                    is OctopusResult.Success -> {
                        // migration done, user data already saved
                    }
                }
            }

            // Now check for updates
            checkProfileUpdates(clientUser)
        } catch (e: Exception) {
            handleConnectionException(e)
        }
    }

    /**
     * Check if profile needs updates and sync them with the server
     */
    private suspend fun checkProfileUpdates(
        clientUser: ClientUser
    ): OctopusResult<ConnectionResult, ClientUserError> {
        // Works out which client-supplied fields should overwrite the local profile, and sends a
        // server update only when something actually differs. The client user is stored locally
        // only after a success, whether or not a request was sent.
        return try {
            val currentState = getConnectionState()
            // `NotConnected` counts as guest, which forces an update attempt below.
            val isGuest = when (currentState) {
                is ConnectionState.NotConnected -> true
                is ConnectionState.Connected -> currentState.profile.isGuest
            }

            // Profile of the stored client user, ignored in guest mode
            val previousClientProfile = getClientUser()?.profile?.takeIf { !isGuest }

            // Without a local profile there is nothing to compare against, so `ContentUnavailable`
            // is returned.
            val currentProfile = getProfile()
                ?: return OctopusResult.Failure.ContentUnavailable

            // Build profile update based on client user settings
            var newProfileSettings = currentProfile.copy()
            val clientProfile: ClientUser.Profile? = clientUser.profile
            // An empty client nickname counts as none, so it never overwrites the current
            // nickname.
            val clientNickname = clientProfile?.nickname?.takeIf { it.isNotEmpty() }
            // A guest always counts as changed, so their profile is sent to the server.
            var dataHasChanged = isGuest
            var removeNicknameIfNull = false
            val nicknameRestrictedBySource = appManagedFields.contains(ProfileField.NICKNAME)
            // The client nickname applies only when the app manages nicknames or the user has not
            // confirmed one. It also requires a non-empty client nickname.
            if ((nicknameRestrictedBySource || !currentProfile.hasConfirmedNickname)
                && clientNickname != null
            ) {
                val nicknameFromClient = clientNickname
                // Compares against the original nickname when one exists. Example: original "Sam",
                // current "Sam2" and client "Sam" are treated as equal, so nothing changes.
                val originalNickname = currentProfile.originalNickname?.takeIf { it.isNotEmpty() }
                    ?: currentProfile.nickname.takeIf { it.isNotEmpty() }
                if (originalNickname != nicknameFromClient) {
                    // Update nickname only if restricted or if it has not been configured to prevent data desync
                    newProfileSettings = newProfileSettings.copy(nickname = nicknameFromClient)
                    if (nicknameRestrictedBySource) {
                        newProfileSettings = newProfileSettings.copy(hasConfirmedNickname = true)
                    }
                    // The update may remove the nickname only when it isn't app managed
                    removeNicknameIfNull = !nicknameRestrictedBySource
                    // Only an actual nickname difference marks the data as changed.
                    dataHasChanged = true
                }
            }
            // The bio is overwritten with the client's value, and an empty bio becomes null. The
            // flag is set even when the value is the same; the check below compares the real
            // values.
            if (appManagedFields.contains(ProfileField.BIO) || !currentProfile.hasConfirmedBio) {
                // Mark as confirmed when app managed
                newProfileSettings = newProfileSettings.copy(
                    bio = clientUser.profile?.bio?.takeIf { it.isNotEmpty() },
                    hasConfirmedBio = appManagedFields.contains(ProfileField.BIO) || currentProfile.hasConfirmedBio
                )
                dataHasChanged = true
            }
            // Same rule as the bio, except that the client picture is copied as given, including
            // null.
            if (appManagedFields.contains(ProfileField.PICTURE) || !currentProfile.hasConfirmedPicture) {
                // Mark as confirmed when app managed
                newProfileSettings = newProfileSettings.copy(
                    picture = clientUser.profile?.picture,
                    hasConfirmedPicture = appManagedFields.contains(ProfileField.PICTURE) || currentProfile.hasConfirmedPicture
                )
                dataHasChanged = true
            }
            // An update is built for guests, or when something was flagged and the nickname or bio
            // differs from the current profile. It is also built when the picture differs from the
            // previously stored client picture, which is null for guests. Example: a real user
            // whose bio matches and whose picture matches the stored client picture gets no
            // request.
            val profileUpdateProto = if (isGuest || (dataHasChanged
                        && (newProfileSettings.nickname != currentProfile.nickname
                        || newProfileSettings.bio != currentProfile.bio
                        || newProfileSettings.picture != previousClientProfile?.picture))
            ) {
                // The update is the difference between the new and current profiles. If it comes
                // out empty, it turns into null and no request is sent.
                profileMapper.toProto(
                    newProfileSettings,
                    currentProfile,
                    failOnPictureEncodingError = false
                ).toSsoProfileUpdateOrNull()
            } else {
                null
            }

            // No changes needed
            if (profileUpdateProto == null) {
                // With no update, the state comes from the unchanged profile. The client user is
                // still saved so the next check compares against it.
                val connectionResult = ConnectionResult(getConnectionState(currentProfile))
                securedDataStore.updateClientUser { profileMapper.toData(clientUser) }
                return OctopusResult.Success(connectionResult)
            }

            // Sent under the profile's own user id.
            val response = userService.updateProfile(
                userId = newProfileSettings.userId,
                profileUpdate = profileUpdateProto
            )
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(
                    response.fail.errorsList.map {
                        ClientUserError.ProfileError(profileMapper.toDomain(it))
                    }
                )
            }

            val success = response.success
            val protoProfile = success.profile

            val entity = profileMapper.toEntity(protoProfile)
            // The server's copy replaces the local profile before the connection state is derived
            // from it.
            profileDao.upsertCurrentUserProfile(entity)
            val updatedProfile = profileMapper.toDomain(entity)
            val connectionState = getConnectionState(updatedProfile)

            // Profile updated successfully
            val profileUpdateResult = ProfileUpdateResult(
                previousProfile = currentProfile,
                newProfile = updatedProfile,
                gamificationAction = if (success.shouldDisplayProfileCompletedGamificationToast)
                    Gamification.Action.PROFILE_COMPLETED
                else
                    null
            )
            // The result carries the before and after profiles and a gamification action, set only
            // when the server asks for the toast.
            val connectionResult = ConnectionResult(connectionState, profileUpdateResult)

            // Saved only after the server has accepted the update. After a failure, the previous
            // client user stays stored and the next check runs against it again.
            securedDataStore.updateClientUser { profileMapper.toData(clientUser) }

            OctopusResult.Success(connectionResult)
        } catch (e: Exception) {
            handleConnectionException(e)
        }
    }

    /**
     * The client user and ban state are cleared before the base logout runs. `clientUserFlow` then
     * emits null.
     */
    override suspend fun logout() {
        clientUserBan.clear()
        securedDataStore.updateClientUser { null }
        super.logout()
    }

    /**
     * Logs the exception and maps a gRPC status error to a connection failure; rethrows anything else.
     */
    private fun handleConnectionException(e: Exception): OctopusResult.Failure.Connection {
        // An expected authentication failure is logged at info level. Every other error is logged
        // at error level with its stack trace.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: " + e.message)
        } else {
            Log.e("OctopusRepository", "Error + " + e.message, e)
        }
        // Exceptions that are not gRPC errors are rethrown after logging, so callers' `catch`
        // blocks do not absorb them.
        if (e !is StatusException) {
            throw e
        }
        // Maps the status code to a failure type. Example: `UNAVAILABLE` becomes `NoNetwork`, and
        // an unlisted code such as `INTERNAL` becomes `StatusError` with its numeric code. Blank
        // descriptions become null.
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> {
                // Network error - user has no network connection
                OctopusResult.Failure.NoNetwork
            }
            // A timeout is reported as unavailable content rather than as a network error.
            Status.Code.DEADLINE_EXCEEDED -> {
                OctopusResult.Failure.ContentUnavailable
            }
            Status.Code.UNAUTHENTICATED -> {
                // Auth error - user is not authenticated
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            }
            Status.Code.PERMISSION_DENIED -> {
                // Permission denied
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            }
            else -> {
                // Other gRPC error - server returned an error
                OctopusResult.Failure.StatusError(
                    e.status.code.value(),
                    e.status.description?.takeIf { it.isNotEmpty() },
                    e
                )
            }
        }
    }

}

/** Null when the update changes nothing, so no request is sent for it. */
private fun UserServiceProto.ProfileUpdate.toSsoProfileUpdateOrNull(): UserServiceProto.ProfileUpdate? =
    takeIf { it != UserServiceProto.ProfileUpdate.getDefaultInstance() }
