/*
 * Renders the translation button for French content with showOriginal false, the opposite state to
 * the English variant.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

/**
 * @suppress
 */
internal object OctopusTranslationButtonFrPreview : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OctopusTranslationButton(
            showOriginal = false,
            originalLanguage = "fr",
            onClick = {},
        )
    }
}
