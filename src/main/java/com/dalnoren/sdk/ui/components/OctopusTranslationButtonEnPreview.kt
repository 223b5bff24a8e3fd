/*
 * Renders the translation button for English content with showOriginal true and a click handler
 * that does nothing.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

/**
 * @suppress
 */
internal object OctopusTranslationButtonEnPreview : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OctopusTranslationButton(
            showOriginal = true,
            originalLanguage = "en",
            onClick = {},
        )
    }
}
