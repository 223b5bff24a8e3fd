package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/**
 * The host app's user last connected through SSO, kept in [SecuredData] so the next connection
 * can tell whether the profile it gets has changed.
 */
@Serializable
internal data class ClientUserData(
    val id: String,
    val profile: Profile,
) {
    /** The profile fields the host app gave; each is null when the host app left it out. */
    @Serializable
    data class Profile(
        val nickname: String?,
        val bio: String?,
        val avatar: ImageData?,
    )
}
