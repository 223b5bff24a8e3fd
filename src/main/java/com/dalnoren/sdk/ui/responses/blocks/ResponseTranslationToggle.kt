/*
 * Renders a tappable caption that switches a response between its translated and original text.
 * The label depends on whether the text is currently translated and whether the original language
 * name is known. A tap only calls the caller's onClick, so the caller holds and flips the
 * translated state.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.R

@Composable
internal fun ResponseTranslationToggle(
    translated: Boolean,
    originalLanguage: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Branch order matters, because the language-named label must be tested before plain
    // translated or it would never be picked. For example, translated=true with
    // originalLanguage="" falls to common_view_original.
    val text = when {
        translated && originalLanguage.isNotEmpty() -> stringResource(
            R.string.common_view_original_language,
            originalLanguage
        )

        translated -> stringResource(R.string.common_view_original)

        else -> stringResource(R.string.common_view_translation)
    }

    // clickable comes before both paddings, so the padded area is part of the touch target.
    Text(
        modifier = modifier
            .clickable(
                role = Role.Button,
                onClick = onClick
            )
            .padding(start = 12.dp, end = 8.dp)
            .padding(top = 6.dp, bottom = 10.dp),
        color = OctopusTheme.colorScheme.gray700,
        style = OctopusTheme.typography.caption1.medium,
        text = text
    )
}
@Preview
@Composable
private fun ResponseTranslationTogglePreview() {
    // This preview covers the translated case with no language name, which shows the
    // common_view_original label.
    OctopusTheme {
        ResponseTranslationToggle(
            translated = true,
            originalLanguage = "",
            onClick = {},
            modifier = Modifier
        )
    }
}
