/*
 * Renders a two-line French text whose first line mixes non-ASCII letters and an emoji, neither
 * truncatable nor fully shown.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.TranslatableText

internal val ComposableSingletonsPostTextContentKt3: @Composable () -> Unit = {
    PostTextContent(
        translatableText = TranslatableText(
            originText = "\u0178 É Å 😀 Ở Ẫ Ǻ\nSecond line",
            originLocale = "fr"
        ),
        isTruncatable = false,
        isFullyShown = false
    )
}
