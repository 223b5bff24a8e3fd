/*
 * Renders English post text with an embedded line break, neither truncatable nor fully shown, to
 * display multi-line layout.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

internal val ComposableSingletonsPostTextContentKt2: @Composable () -> Unit = {
    PostTextContent(
        translatableText = TranslatableText(
            originText = "A longer multi-line text with some\nline breaks",
            originLocale = "en"
        ),
        isTruncatable = false,
        isFullyShown = false
    )
}
