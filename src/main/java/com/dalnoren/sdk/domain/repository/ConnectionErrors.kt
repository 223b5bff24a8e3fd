package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.network.ServerError

/** Why a guest session could not start. */
class GuestError(override val errorMessage: String) : ServerError

/** Why a host app user could not be connected. */
sealed class ClientUserError(override val errorMessage: String) : ServerError {
    /** The host app gave no token. */
    class MissingToken(message: String = "The client app gave no user token") : ClientUserError(message)

    class UserBanned(message: String) : ClientUserError(message)

    /** The host app's profile values were refused. */
    class ProfileError(val error: ProfileUpdateError) : ClientUserError(error.errorMessage)

    /** Any other refusal of the server (e.g. an invalid token). */
    class Unknown(message: String) : ClientUserError(message)
}

/** Why the session could not be renewed to pick up new entitlements. */
sealed class RefreshEntitlementsError(override val errorMessage: String) : ServerError {
    class NoClientTokenProvider : RefreshEntitlementsError("No client token provider: connect the user first")
    class UserNotConnected : RefreshEntitlementsError("No client user is connected")
    class UserBanned(message: String) : RefreshEntitlementsError(message)
    class NoNetwork : RefreshEntitlementsError("No network")

    /** @param exception the failure behind it, when there is one */
    class ServerError(message: String, val exception: Exception? = null) : RefreshEntitlementsError(message)
}
