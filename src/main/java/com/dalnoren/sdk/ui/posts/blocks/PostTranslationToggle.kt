/*
 * Shows a tappable caption under a post whose wording depends on whether the translation is
 * showing and whether the original language is known. The caller owns the translated state and
 * flips it in onClick; this composable only reflects it.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.medium

/**
 * Small text toggle displayed below a post to switch between its translated and original content.
 *
 * - **Translated state (language known):** view original, with the original language
 * - **Translated state (language unknown):** view original
 * - **Original state:** view translation
 */
@Composable
fun PostTranslationToggle(
    translated: Boolean,
    originalLanguage: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Branch order matters: the language check must run before the plain translated case, or the
    // language would never be shown. Example: translated = true with "fr" formats
    // common_view_original_language with "fr"; translated = true with "" falls to
    // common_view_original.
    val label = when {
        translated && originalLanguage.isNotEmpty() -> stringResource(
            R.string.common_view_original_language,
            originalLanguage,
        )
        translated -> stringResource(R.string.common_view_original)
        else -> stringResource(R.string.common_view_translation)
    }
    // clickable comes before padding, so the padded area is also part of the touch target;
    // Role.Button lets accessibility services announce it as a button.
    Text(
        text = label,
        style = OctopusTheme.typography.caption1.medium,
        color = OctopusTheme.colorScheme.gray700,
        modifier = modifier
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp)
            .padding(top = 6.dp, bottom = 10.dp),
    )
}

// region Previews

@Preview
@Composable
private fun PostTranslationTogglePreview() {
    OctopusTheme {
        Column {
            // The four calls cover every flag and language combination; when translated is false
            // the language is ignored, so the first and third show the same label.
            PostTranslationToggle(translated = false, originalLanguage = "fr", onClick = {})
            PostTranslationToggle(translated = true, originalLanguage = "fr", onClick = {})
            PostTranslationToggle(translated = false, originalLanguage = "", onClick = {})
            PostTranslationToggle(translated = true, originalLanguage = "", onClick = {})
        }
    }
}

// endregion
