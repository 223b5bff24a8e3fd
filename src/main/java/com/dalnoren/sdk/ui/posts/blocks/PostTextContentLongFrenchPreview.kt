/*
 * Renders a French sentence repeated five times, untranslated and not ellipsized,
 * so the long body is passed whole.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

/**
 * The repeat keeps the trailing space, so the last copy ends with a space.
 */
internal val PostTextContentLongFrenchPreview: @Composable () -> Unit = {
    PostTextContent(
        text = TranslatableText(
            text = "Un texte assez long qui sera tronqué par la logique d'ellipsisation ".repeat(5),
            language = "fr"
        ),
        translated = false,
        ellipsize = false
    )
}
