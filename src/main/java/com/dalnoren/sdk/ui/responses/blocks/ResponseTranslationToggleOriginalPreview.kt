/*
 * Renders the translation toggle in its untranslated state, with originalLanguage "fr" and a no-op
 * click.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable

@Composable
public fun ResponseTranslationToggleOriginalPreview()
{
  ResponseTranslationToggle(
    translated = false,
    originalLanguage = "fr",
    onClick = {}
  )
}
