package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.sdk.domain.model.DefaultAvatar
import com.dalnoren.sdk.domain.model.Resource
import java.net.URI
import java.util.Locale

// Opaque `#RRGGBB` only. A shorthand `#RGB` (3 digits), a missing leading `#`
// or an 8-digit alpha value (`#AARRGGBB`) fails to match and is treated as a
// corrupt value (`parseOpaqueHexColor` → null).
private val OPAQUE_HEX_COLOR = Regex("^#[0-9A-Fa-f]{6}$")

/**
 * Maps a proto `default_avatar` oneof to its denormalized columns:
 * - `!hasDefaultAvatar` or an unset oneof → null
 * - `color` → `backgroundHex` + `initialsHex` as received; null if either
 *   fails to parse
 * - `image_url` → scheme/host-gated url column
 */
internal fun protoDefaultAvatarColumns(
    hasDefaultAvatar: Boolean,
    defaultAvatar: GrpcModelProto.DefaultAvatar,
): DefaultAvatarColumns? {
    if (!hasDefaultAvatar) return null
    return when (defaultAvatar.kindCase) {
        GrpcModelProto.DefaultAvatar.KindCase.COLOR -> defaultAvatar.color.toColumnsOrNull()
        GrpcModelProto.DefaultAvatar.KindCase.IMAGEURL ->
            defaultAvatar.imageUrl
                .takeIf { isValidDefaultAvatarImageUrl(it) }
                ?.let { DefaultAvatarColumns(imageUrl = it) }
        GrpcModelProto.DefaultAvatar.KindCase.KIND_NOT_SET, null -> null
    }
}

/**
 * An image URL and a default avatar are mutually exclusive — the picture URL
 * is dropped when a default avatar is set or when it is empty.
 */
internal fun normalizedPictureUrl(
    pictureUrl: String?,
    defaultAvatar: DefaultAvatarColumns?,
): String? {
    if (pictureUrl.isNullOrEmpty()) return null
    // A default avatar drops even a valid picture URL.
    if (defaultAvatar != null) return null
    return pictureUrl
}

/**
 * Reconstructs a typed [DefaultAvatar] from the denormalized columns. A color
 * is only formed when BOTH hex strings parse; the image is only formed when
 * the URL is a valid https/http URL. Anything else degrades to null.
 */
internal fun defaultAvatarOf(
    backgroundHex: String?,
    initialsHex: String?,
    imageUrl: String?,
): DefaultAvatar? {
    val background = parseOpaqueHexColor(backgroundHex)
    val initials = parseOpaqueHexColor(initialsHex)
    // Color is checked first, so if the columns hold both hex values and a URL, the color wins.
    if (background != null && initials != null) {
        return DefaultAvatar.Color(background = background, initials = initials)
    }
    if (imageUrl != null && isValidDefaultAvatarImageUrl(imageUrl)) {
        return DefaultAvatar.Image(image = Resource.Remote(url = imageUrl))
    }
    return null
}

/**
 * Serializes a typed [DefaultAvatar] to its denormalized [DefaultAvatarColumns]
 * — the inverse-direction counterpart to [defaultAvatarOf].
 *
 * Colors are emitted as canonical `#RRGGBB`, the alpha byte dropped to keep
 * the opaque convention.
 */
internal fun DefaultAvatar?.toColumns(): DefaultAvatarColumns = when (this) {
    is DefaultAvatar.Color -> DefaultAvatarColumns(
        backgroundHex = background.toOpaqueHex(),
        initialsHex = initials.toOpaqueHex(),
    )
    is DefaultAvatar.Image -> DefaultAvatarColumns(imageUrl = image.url)
    // Returns all-null columns rather than a null object.
    null -> DefaultAvatarColumns()
}

/**
 * Parses an opaque `#RRGGBB` hex string to an ARGB [Int] with the alpha byte
 * forced opaque. Returns null for anything that is not exactly `#` + 6 hex
 * digits.
 */
internal fun parseOpaqueHexColor(hex: String?): Int? {
    if (hex == null || !OPAQUE_HEX_COLOR.matches(hex)) return null
    // Example: "#FF8000" gives 0x00FF8000, and forcing alpha below gives 0xFFFF8000 (-32768).
    val rgb = hex.substring(1).toLong(16).toInt()
    // Alpha is always 0xFF, so every result is a negative Int.
    return rgb or (0xFF shl 24)
}

/**
 * Accepts only URLs with an `http` or `https` scheme and a non-empty host;
 * guards construction before a `DefaultAvatar.Image` exists.
 */
internal fun isValidDefaultAvatarImageUrl(url: String): Boolean {
    val parsed = try {
        // Malformed input throws URISyntaxException; any throwable counts as invalid instead of
        // propagating.
        URI(url)
    } catch (exception: Throwable) {
        return false
    }
    val scheme = parsed.scheme?.lowercase()
    if (scheme != "http" && scheme != "https") return false
    return !parsed.host.isNullOrEmpty()
}

private fun GrpcModelProto.DefaultAvatarColor.toColumnsOrNull(): DefaultAvatarColumns? {
    // Both values must parse, so defaultAvatarOf can always rebuild a Color from these columns.
    if (parseOpaqueHexColor(backgroundHex) == null || parseOpaqueHexColor(initialsHex) == null) return null
    // Stored as received, not canonicalized: "#ff8000" stays lowercase, unlike toColumns output.
    return DefaultAvatarColumns(
        backgroundHex = backgroundHex,
        initialsHex = initialsHex,
    )
}

/**
 * Renders an ARGB [Int] as an opaque `#RRGGBB` string (uppercase, `Locale.ROOT`
 * so digits are never Arabic-Indic). The alpha byte of the int is dropped.
 */
private fun Int.toOpaqueHex(): String = String.format(Locale.ROOT, "#%06X", this and 0xFFFFFF)
