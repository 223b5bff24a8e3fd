package com.dalnoren.sdk.domain.model

/**
 * What the server allows the current user.
 *
 * @param accessDeniedMessage the text to show when the community is closed to the user
 */
data class UserConfig(
    val hasAccessToCommunity: Boolean,
    val accessDeniedMessage: String? = null,
)
