/*
 * Renders a two-line French text whose first line mixes non-ASCII letters and an emoji, untranslated
 * and not ellipsized.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

internal val PostTextContentTwoLinesFrenchPreview: @Composable () -> Unit = {
    PostTextContent(
        text = TranslatableText(
            text = "\u0178 É Å 😀 Ở Ẫ Ǻ\nSecond line",
            language = "fr"
        ),
        translated = false,
        ellipsize = false
    )
}
