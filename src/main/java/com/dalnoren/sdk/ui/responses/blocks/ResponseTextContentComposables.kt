/*
 * Holds the composable that draws each state of the animated response text, along with three
 * preview lambdas. animatedText is an extension on AnimatedContentScope, which matches the content
 * slot of Compose's AnimatedContent. For each EllipsizedText<AnnotatedString> state it receives,
 * it turns on BodySelectionContainer only when that text is truncated. It then draws the text's
 * value full-width with the theme's gray900 colour and the lineHeight150Trimmed variant of body2.
 * The previews call ResponseTextContent with showTranslation false. Only the last preview sets
 * ellipsize true, using long text that holds both a bare URL and a bracketed link.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.BodySelectionContainer
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.utils.EllipsizedText

/**
 * The members are internal, so code outside this module cannot reach any of them even though the
 * object is public.
 */
public object ResponseTextContentComposables {

  /**
   * Content shown for each state of the animated response text.
   */
  internal val animatedText:
    @Composable
    AnimatedContentScope.(EllipsizedText<AnnotatedString>) -> Unit
    = { shown ->
    BodySelectionContainer(
      enabled = shown.isTruncated
    ) {
      // Padding is asymmetric, with 12dp at the start, 8dp at the end, 2dp at the bottom and none
      // at the top. fillMaxWidth stretches the text across its container whatever the text length.
      Text(
        text = shown.value,
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 12.dp, end = 8.dp, bottom = 2.dp),
        color = OctopusTheme.colorScheme.gray900,
        style = OctopusTheme.typography.body2.lineHeight150Trimmed
      )
    }
  }

  /**
   * Preview entry for a plain response body.
   */
  @Suppress("unused")
  internal val plainTextPreview: @Composable () -> Unit = {
    ResponseTextContent(
      text = TranslatableText(
        text = "A comment with some text content.",
        language = "en"
      ),
      showTranslation = false,
      ellipsize = false
    )
  }

  /**
   * Preview entry for a two-line body with accented capitals and an emoji.
   */
  @Suppress("unused")
  internal val twoLinesFrenchPreview: @Composable () -> Unit = {
    ResponseTextContent(
      text = TranslatableText(
        text = "\u0178 \u00C9 \u00C5 \uD83D\uDE00 \u1EDE \u1EAA \u01FA\nSecond line",
        language = "fr"
      ),
      showTranslation = false,
      ellipsize = false
    )
  }

  /**
   * Preview entry for the truncated (collapsible) state.
   */
  @Suppress("unused")
  internal val truncatedWithLinksPreview: @Composable () -> Unit = {
    ResponseTextContent(
      text = TranslatableText(
        text = "Details are at https://help.example/faq and in the [handbook](https://help.example/handbook). This comment is deliberately long enough that the feed cuts it, so the link must still be tappable after the cut, and this last sentence is what the truncation drops.",
        language = "en"
      ),
      showTranslation = false,
      ellipsize = true
    )
  }
}
