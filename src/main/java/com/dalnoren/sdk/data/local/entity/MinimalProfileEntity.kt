/*
 * A compact, serializable user profile with tags, an optional level index, and optional
 * default-avatar colors and image.
 */
package com.dalnoren.sdk.data.local.entity

import kotlinx.serialization.Serializable

/**
 * Only the last four properties have defaults, so decoding succeeds without them while the other
 * fields must be present.
 */
@Serializable
data class MinimalProfileEntity(
    val userId: String,
    val nickname: String,
    val pictureUrl: String?,
    val tags: List<ProfileTagEntity>,
    val gamificationLevelIndex: Int?,
    val clientUserId: String? = null,
    val defaultAvatarBackgroundHex: String? = null,
    val defaultAvatarInitialsHex: String? = null,
    val defaultAvatarImageUrl: String? = null,
)
