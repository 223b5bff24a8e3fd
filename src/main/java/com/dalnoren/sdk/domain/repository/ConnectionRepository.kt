package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.ServerError
import kotlinx.coroutines.flow.Flow

/**
 * Who uses the community: nobody, a guest, or a host app user connected by single sign-on.
 */
interface ConnectionRepository : ProfileRepository {
    val connectionMode: ConnectionMode

    /** Profile fields the host app manages; members cannot edit them in the community. */
    val appManagedFields: Set<ProfileField>

    suspend fun getConnectionState(): ConnectionState

    val connectionStateFlow: Flow<ConnectionState>

    /**
     * Makes sure a session exists and matches the stored host app user: connects as guest or as
     * that user, and applies their profile changes.
     *
     * @param profile the current profile, null when there is none
     */
    suspend fun checkConnection(profile: CurrentUserProfile? = null): OctopusResult<ConnectionResult, ServerError>

    /** Starts a guest session. */
    suspend fun connectAsGuest(): OctopusResult<ConnectionResult, GuestError>

    suspend fun getClientUser(): ClientUser?

    val clientUserFlow: Flow<ClientUser?>

    /**
     * Connects a host app user.
     *
     * @param tokenProvider gives a token signed by the host app, asked again whenever the session
     * must be renewed
     */
    suspend fun connectUser(
        clientUser: ClientUser,
        tokenProvider: suspend () -> String,
    ): OctopusResult<ConnectionResult, ClientUserError>

    /** Renews the session with a fresh host app token, so new entitlements apply. */
    suspend fun refreshEntitlements(): OctopusResult<Unit, RefreshEntitlementsError>

    /** Ends the host app user's session. */
    suspend fun logout()

    sealed interface ConnectionState {
        data class Connected(val profile: CurrentUserProfile) : ConnectionState {
            val isGuest: Boolean get() = profile.isGuest
        }

        data object NotConnected : ConnectionState
    }

    /**
     * @param profileUpdateResult the profile change the connection made, if any
     */
    data class ConnectionResult(
        val connectionState: ConnectionState,
        val profileUpdateResult: ProfileUpdateResult? = null,
    )
}

/**
 * Implemented by connection repositories that remember a ban: the message the server gave when it
 * refused the user, null when not banned.
 */
interface SsoBanState {
    val userBannedMessage: String?
}

/** The ban message of the connected user, null when not banned or not known. */
fun ConnectionRepository.getUserBannedMessage(): String? = (this as? SsoBanState)?.userBannedMessage
