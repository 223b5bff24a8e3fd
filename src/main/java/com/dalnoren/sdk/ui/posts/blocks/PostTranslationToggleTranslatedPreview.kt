/*
 * Renders the translation toggle showing the translation of a French original and a click
 * that does nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val PostTranslationToggleTranslatedPreview: @Composable () -> Unit = {
    PostTranslationToggle(
        translated = true,
        originalLanguage = "fr",
        onClick = {}
    )
}
