package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.semiBold

/**
 * A composable that renders a selectable catch phrase with optional translation support.
 *
 * The text is displayed in semi-bold with the gray900 color.
 * If the provided text is empty after picking the translation, nothing will be rendered.
 *
 * @param text The [TranslatableText] object containing the original and translated versions of
 *             the catch phrase.
 * @param showOriginal If `true`, the original text is shown. If `false`, the translated version
 *                     is shown.
 * @param modifier The [Modifier] to be applied to the layout.
 */
@Composable
fun PostCatchPhrase(
  text: TranslatableText,
  showOriginal: Boolean,
  modifier: Modifier = Modifier,
) {
  // The translation is asked for unless showOriginal is set. The emptiness check
  // below applies to that chosen string only.
  val content = text.getText(!showOriginal)

  // Returning early emits no layout at all, so the modifier and its 4dp vertical padding add no
  // blank gap when the phrase is empty.
  if (content.isEmpty()) {
    return
  }

  // This lets users select and copy the phrase. Any modifier passed in goes on the Text, not on
  // this container.
  SelectionContainer {
    Text(
      text = content,
      modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
      color = OctopusTheme.colorScheme.gray900,
      style = OctopusTheme.typography.body2.semiBold.lineHeight150Trimmed,
    )
  }
}

@Composable
private fun PostCatchPhrasePreview() {
  OctopusTheme {
    PostCatchPhrase(
      text =
        TranslatableText(
          original = TranslatableText.Content("Quoi de neuf ?", "fr"),
          translated = TranslatableText.Content("What's up ?", "en"),
        ),
      showOriginal = false,
    )
  }
}
