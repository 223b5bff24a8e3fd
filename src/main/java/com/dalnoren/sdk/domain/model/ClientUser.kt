package com.dalnoren.sdk.domain.model

/**
 * A user of the host app, connected to the community through single sign-on.
 *
 * @param userId the user's id in the host app
 * @param profile the profile the host app knows, applied to the community profile
 */
data class ClientUser(
    val userId: String,
    val profile: Profile? = null,
) {
    data class Profile(
        val nickname: String? = null,
        val bio: String? = null,
        val picture: Resource? = null,
    )
}
