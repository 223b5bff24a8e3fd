package com.dalnoren.sdk.data.mapper

/**
 * Denormalized default-avatar columns.
 *
 * Colors are `#RRGGBB` hex strings. For an image avatar the URL lives in
 * [imageUrl] and [backgroundHex]/[initialsHex] are both null; [imageUrl] is
 * null for any non-image avatar.
 */
internal data class DefaultAvatarColumns(
    val backgroundHex: String? = null,
    val initialsHex: String? = null,
    val imageUrl: String? = null,
)
