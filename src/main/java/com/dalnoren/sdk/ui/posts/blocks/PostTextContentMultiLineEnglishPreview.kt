/*
 * Renders English post text with an embedded line break, untranslated and not ellipsized, to
 * display multi-line layout.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

internal val PostTextContentMultiLineEnglishPreview: @Composable () -> Unit = {
    PostTextContent(
        text = TranslatableText(
            text = "A longer multi-line text with some\nline breaks",
            language = "en"
        ),
        translated = false,
        ellipsize = false
    )
}
