/*
 * Renders English text holding a bare address, bold markers and a bracketed link, untranslated
 * and not ellipsized.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

/**
 * The body is one literal string, so whether its link syntax turns into clickable spans depends
 * entirely on how PostTextContent parses it.
 */
internal val PostTextContentLinksAndBoldPreview: @Composable () -> Unit = {
    PostTextContent(
        text = TranslatableText(
            text = "Read the rules at https://forum.example/rules before posting, and see the **highlights** or the [full guide](https://forum.example/guide). This body is long enough to be cut by the feed so the link has to survive the truncation and still open its complete destination.",
            language = "en"
        ),
        translated = false,
        ellipsize = false
    )
}
