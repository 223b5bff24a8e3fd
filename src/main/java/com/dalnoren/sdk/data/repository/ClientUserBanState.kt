package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientUserError

/**
 * The ban the server gave when it last refused a host app user, so the UI can say why the member
 * cannot enter. Network failures say nothing about a ban and leave it as it is.
 */
internal class ClientUserBanState {
    @Volatile
    private var ban: Pair<String, ClientUserError.UserBanned>? = null

    /** The ban of the last user refused, null when the last exchange was not refused for a ban. */
    val error: ClientUserError.UserBanned?
        get() = ban?.second

    /** Notes what an exchange for [userId] tells about a ban, and returns [result] unchanged. */
    fun <T> record(userId: String, result: OctopusResult<T, ClientUserError>): OctopusResult<T, ClientUserError> {
        when (result) {
            is OctopusResult.Success -> ban = null
            is OctopusResult.Failure.InvalidArguments -> {
                val banned = result.errors.filterIsInstance<ClientUserError.UserBanned>().firstOrNull()
                // Another refusal of the same user keeps their ban; a refused new user has none yet.
                ban = banned?.let { userId to it } ?: ban?.takeIf { it.first == userId }
            }
            is OctopusResult.Failure.Connection -> Unit
        }
        return result
    }

    fun clear() {
        ban = null
    }
}
