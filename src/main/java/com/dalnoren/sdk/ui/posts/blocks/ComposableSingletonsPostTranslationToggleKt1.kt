/*
 * Renders the translation toggle with showOriginal false for a French origin locale and a click
 * that does nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val ComposableSingletonsPostTranslationToggleKt1: @Composable () -> Unit = {
    PostTranslationToggle(
        showOriginal = false,
        originLocale = "fr",
        onClick = {}
    )
}
