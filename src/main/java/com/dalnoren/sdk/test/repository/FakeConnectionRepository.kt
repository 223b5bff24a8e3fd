package com.dalnoren.sdk.test.repository

import android.util.Log

import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.User
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.ServerError
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionResult
import com.dalnoren.sdk.domain.repository.ConnectionRepository.ConnectionState
import com.dalnoren.sdk.domain.repository.GuestError
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.dalnoren.sdk.domain.repository.SsoBanState
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockFeeds

import io.grpc.Status
import io.grpc.StatusException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

class FakeConnectionRepository(
    override val connectionMode: ConnectionMode = ConnectionMode.SSO(),
    override var appManagedFields: Set<ProfileField> = emptySet(),
) : FakeProfileRepository(), ConnectionRepository, SsoBanState {
    /**
     * Client user accepted by the last successful connect; null until then and again after logout.
     */
    private val clientUserState = MutableStateFlow<ClientUser?>(null)
    /**
     * Set by connectUser and read by connectWithClientUser and refreshEntitlements; logout clears
     * it.
     */
    private var clientUserTokenProvider: (suspend () -> String)? = null
    /**
     * Recorded when connectUser sees a banned id; cleared by the next non-banned connectUser or by
     * logout.
     */
    private var ssoBan: ClientUserError.UserBanned? = null

    override val userBannedMessage: String?
        get() = ssoBan?.errorMessage

    /**
     * Each profile emission is mapped through the same null check as getConnectionState.
     */
    override val connectionStateFlow: Flow<ConnectionState>
        get() = profileFlow.map { getConnectionState(it) }

    /**
     * The profile argument is not read; state comes from the stored profile.
     */
    override suspend fun checkConnection(profile: CurrentUserProfile?): OctopusResult<ConnectionResult, ServerError> {
        val connectionState = getConnectionState()

        if (connectionState is ConnectionState.NotConnected) {
            // A recorded ban is returned as a failure instead of falling back to a guest session.
            ssoBan?.let { return OctopusResult.Failure.InvalidArguments(it) }
            return connectAsGuest()
        } else {
            // When connected, the profile is fetched first and a failed fetch is returned
            // unchanged; the state is then read again so the result reflects the profile stored
            // after the fetch.
            when (val fetchProfileResult = fetchProfile()) {
                is OctopusResult.Failure -> return fetchProfileResult
                is OctopusResult.Success -> Unit
            }

            val updatedConnectionState = getConnectionState()

            return OctopusResult.Success(ConnectionResult(updatedConnectionState))
        }
    }

    override suspend fun getConnectionState(): ConnectionState {
        return getConnectionState(_currentUserProfile.value)
    }

    private fun getConnectionState(profile: CurrentUserProfile?): ConnectionState {
        return when {
            profile != null -> ConnectionState.Connected(profile)
            else -> ConnectionState.NotConnected
        }
    }

    /**
     * Uses fixed guest ids, so the feed is named "profile_guest-id"; repeated calls rebuild the
     * same profile.
     */
    override suspend fun connectAsGuest(): OctopusResult<ConnectionResult, GuestError> = trySuspendingRuntimeCatching {
        val currentUser = User("guest-id", "guest@example.com")
        val currentUserProfile = MockCurrentUserProfiles.default.copy(
            userId = currentUser.id,
            postsFeeds = MockFeeds.Post.create("profile_${currentUser.id}"),
            isGuest = true,
        )
        user.value = currentUser
        _currentUserProfile.value = currentUserProfile
        OctopusResult.Success(ConnectionResult(ConnectionState.Connected(currentUserProfile)))
    }

    override suspend fun getClientUser(): ClientUser? {
        return clientUserState.value
    }

    override val clientUserFlow: StateFlow<ClientUser?>
        get() = clientUserState.asStateFlow()

    override suspend fun connectUser(
        clientUser: ClientUser,
        tokenProvider: suspend () -> String
    ): OctopusResult<ConnectionResult, ClientUserError> = trySuspendingRuntimeCatching {
        // Stored before any check, so it stays set even if the user turns out to be banned.
        clientUserTokenProvider = tokenProvider
        val currentClientUser = getClientUser()
        val resolvedClientUser = when {
            // A different user id forces logout, which clears the provider and connects a guest;
            // the provider is stored again and the guest state then routes to
            // connectWithClientUser.
            currentClientUser != null && currentClientUser.userId != clientUser.userId -> {
                logout()
                clientUserTokenProvider = tokenProvider
                clientUser
            }
            else -> clientUser
        }

        // A ban is simulated by the id text, e.g. "user-banned-1" fails with UserBanned and
        // records it.
        if (resolvedClientUser.userId.contains("banned")) {
            val banError = ClientUserError.UserBanned("User is banned")
            ssoBan = banError
            return OctopusResult.Failure.InvalidArguments(banError)
        }
        ssoBan = null

        val state = getConnectionState()
        val result = when (state) {
            is ConnectionState.NotConnected -> connectWithClientUser(resolvedClientUser)
            is ConnectionState.Connected -> {
                // A guest session gets a full client connect; a profile equal to the stored client
                // user's keeps the current state; anything else syncs fields. With no stored
                // client user and a new user without profile, null equals null, so the state is
                // returned as is.
                when {
                    state.profile.isGuest -> connectWithClientUser(resolvedClientUser)
                    resolvedClientUser.profile == currentClientUser?.profile ->
                        OctopusResult.Success(state)
                    else -> updateProfileWithClientUser(resolvedClientUser, state.profile)
                }
            }
        }

        // On success the state is read again instead of using the value carried by result.
        when (result) {
            is OctopusResult.Success -> OctopusResult.Success(ConnectionResult(getConnectionState()))
            is OctopusResult.Failure -> result
        }
    }

    private suspend fun connectWithClientUser(
        clientUser: ClientUser
    ): OctopusResult<ConnectionState, ClientUserError> {
        // A failing or missing token provider is treated as a missing token
        val token = try {
            // An empty token counts as missing, the same as an absent provider.
            clientUserTokenProvider?.invoke()?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        } ?: return OctopusResult.Failure.InvalidArguments(ClientUserError.MissingToken())
        val currentUser = User("sso-id", "sso-${clientUser.userId}@example.com")
        val currentUserProfile = MockCurrentUserProfiles.default.copy(
            userId = currentUser.id,
            postsFeeds = MockFeeds.Post.create("profile_${currentUser.id}"),
            isGuest = false,
        )
        user.value = currentUser
        clientUserState.value = clientUser
        _currentUserProfile.value = currentUserProfile
        // Client profile fields are then synced onto the freshly created profile.
        updateProfileWithClientUser(clientUser, currentUserProfile)
        return OctopusResult.Success(getConnectionState(currentUserProfile))
    }

    /**
     * Nickname, bio and picture are each copied from the client only when the app manages that
     * field or the user has not confirmed it, and only when the values differ.
     */
    private suspend fun updateProfileWithClientUser(
        clientUser: ClientUser,
        octopusProfile: CurrentUserProfile
    ): OctopusResult<ConnectionState, ClientUserError> = trySuspendingRuntimeCatching {
        var profile = octopusProfile
        var changed = false

        if (appManagedFields.contains(ProfileField.NICKNAME) || !octopusProfile.hasConfirmedNickname) {
            // An empty or absent client nickname leaves the nickname alone; a copied nickname is
            // trimmed.
            val clientNickname = clientUser.profile?.nickname?.takeIf { it.isNotEmpty() }
            if (clientNickname != null && clientUser.profile?.nickname != octopusProfile.nickname) {
                // The confirmed flag turns true only for an app-managed field; an unmanaged,
                // unconfirmed nickname is written but stays unconfirmed.
                profile = profile.copy(
                    nickname = clientUser.profile?.nickname?.trim() ?: "",
                    hasConfirmedNickname = appManagedFields.contains(ProfileField.NICKNAME) || octopusProfile.hasConfirmedNickname,
                )
                changed = true
            }
        }

        if (appManagedFields.contains(ProfileField.BIO) || !octopusProfile.hasConfirmedBio) {
            // Unlike the nickname, a missing client bio still counts as a change; e.g. stored "hi"
            // with no client profile writes "".
            if (clientUser.profile?.bio != octopusProfile.bio) {
                profile = profile.copy(
                    bio = clientUser.profile?.bio ?: "",
                    hasConfirmedBio = appManagedFields.contains(ProfileField.BIO) || octopusProfile.hasConfirmedBio,
                )
                changed = true
            }
        }

        if (appManagedFields.contains(ProfileField.PICTURE) || !octopusProfile.hasConfirmedPicture) {
            // A missing client picture is copied as null, clearing the stored one.
            if (clientUser.profile?.picture != octopusProfile.picture) {
                profile = profile.copy(
                    picture = clientUser.profile?.picture,
                    hasConfirmedPicture = appManagedFields.contains(ProfileField.PICTURE) || octopusProfile.hasConfirmedPicture,
                )
                changed = true
            }
        }

        // The profile is only written when something changed; the client user is stored in every
        // case.
        if (changed) {
            _currentUserProfile.value = profile
        }
        clientUserState.value = clientUser
        // The profile here is non-null, so the result is always Connected.
        OctopusResult.Success(getConnectionState(profile))
    }

    /**
     * Checks run in order: a token provider is present, then a non-guest connection, then a
     * non-empty token.
     */
    override suspend fun refreshEntitlements(): OctopusResult<Unit, RefreshEntitlementsError> {
        val tokenProvider = clientUserTokenProvider
            ?: return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoClientTokenProvider())

        when (val connectionState = getConnectionState()) {
            is ConnectionState.Connected -> if (!connectionState.profile.isGuest) Unit else {
                return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.UserNotConnected())
            }
            is ConnectionState.NotConnected ->
                return OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.UserNotConnected())
        }

        return trySuspendingRuntimeCatching {
            // The provider is invoked on every call; only gRPC status exceptions it throws become
            // failures.
            when (tokenProvider.invoke().isNotEmpty()) {
                true -> OctopusResult.Success(Unit)
                else -> OctopusResult.Failure.InvalidArguments(RefreshEntitlementsError.NoClientTokenProvider())
            }
        }
    }

    /**
     * Logout leaves the repository connected as a guest, not disconnected.
     */
    override suspend fun logout() {
        ssoBan = null
        user.value = null
        clientUserState.value = null
        clientUserTokenProvider = null
        _currentUserProfile.value = null
        // The guest connection result is discarded.
        connectAsGuest()
    }
}

/**
 * Runs [block], logging any exception; gRPC status errors are mapped to connection failures,
 * any other exception is rethrown.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <T, E : ServerError> trySuspendingRuntimeCatching(block: () -> OctopusResult<T, E>): OctopusResult<T, E> =
    try {
        block()
    } catch (e: Exception) {
        // UNAUTHENTICATED is logged at info level; every other exception is logged as an error.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        // Only gRPC status exceptions are mapped; anything else propagates to the caller.
        if (e !is StatusException) {
            throw e
        }
        // Blank status descriptions are passed on as null; unlisted codes keep their numeric value
        // and the exception.
        val connection: OctopusResult.Failure.Connection = when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED ->
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            Status.Code.PERMISSION_DENIED ->
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.takeIf { it.isNotEmpty() },
                e
            )
        }
        // Generic types are erased at runtime, so this cast does not check T or E.
        connection as OctopusResult<T, E>
    }
