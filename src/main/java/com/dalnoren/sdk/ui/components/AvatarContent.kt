package com.dalnoren.sdk.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Describes what an avatar renders.
 */
sealed interface AvatarContent {

    /**
     * Render the provided image [data], with [fallback] as the content to use instead.
     */
    data class DefaultImage(
        val data: Any,
        val fallback: AvatarContent,
    ) : AvatarContent

    /**
     * Render a picture from the provided image [data].
     */
    data class Picture(
        val data: Any,
    ) : AvatarContent

    /**
     * Render the default icon.
     */
    data object Icon : AvatarContent

    /**
     * Render [text] on a circle colored with [background], using [textColor] for the text.
     */
    data class Initials(
        val text: String,
        val background: Color,
        val textColor: Color,
    ) : AvatarContent
}
