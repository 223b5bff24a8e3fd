/*
 * Renders an action button whose label switches between offering the original text and offering
 * the translation, while the caller's onClick does the actual switching. Two themed previews show
 * one state each.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

@Composable
public fun OctopusTranslationButton(
    showOriginal: Boolean,
    originalLanguage: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    OctopusActionButton(
        modifier = modifier,
        onClick = onClick,
        label = if (showOriginal) (
            if (originalLanguage.isNotEmpty()) {
                // With showOriginal true and originalLanguage "fr", the label is the
                // language-aware string with "fr" formatted in. An empty language falls back to
                // the plain original label below.
                stringResource(R.string.common_view_original_language, originalLanguage)
            } else {
                stringResource(R.string.common_view_original)
            }
        ) else {
            // With showOriginal false, the button offers the translation instead, whatever
            // originalLanguage holds.
            stringResource(R.string.common_view_translation)
        }
    )
}

@Composable
@Preview(showBackground = true)
private fun OctopusTranslationButtonPreview() {
    OctopusTheme {
        OctopusTranslationButton(
            showOriginal = false,
            originalLanguage = "fr",
            onClick = {}
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun OctopusTranslationButtonTranslatedPreview() {
    OctopusTheme {
        OctopusTranslationButton(
            showOriginal = true,
            originalLanguage = "fr",
            onClick = {}
        )
    }
}
