package com.dalnoren.sdk.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.utils.Ellipsis
import com.dalnoren.sdk.ui.utils.buildExpandableText
import com.dalnoren.sdk.ui.utils.ellipsized
import com.dalnoren.sdk.ui.utils.TextTruncation

/**
 * Renders [text] collapsed up to the `Summary` truncation limit, appending a tappable ellipsis that toggles the full text.
 *
 * The collapsed state starts collapsed when the text is truncated and survives configuration changes.
 *
 * @param text The full text body.
 * @param modifier A modifier applied to the text.
 * @param style The text style. Defaults to `OctopusTheme.typography.body2`.
 * @param color The text color. Defaults to the gray-900 color.
 * @param trailingEllipsis Whether the expanded text ends with a "read less" toggle.
 * @param animateContent When `true`, size change animates; when `false`, hide/show crossfades.
 */
@Composable
public fun OctopusExpandableText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = OctopusTheme.typography.body2,
  color: Color = OctopusTheme.colorScheme.gray900,
  trailingEllipsis: Boolean = true,
  animateContent: Boolean = true,
) {
  val truncation = remember(text) { text.ellipsized(TextTruncation.summary) }
  val isTruncated = truncation.isTruncated
  // Keyed on the truncated summary rather than the full text, so a new text with a different
  // summary resets the state, while one with the same summary keeps it. Text that needs no
  // truncation starts expanded.
  val isCollapsedState = rememberSaveable(truncation.value) { mutableStateOf(isTruncated) }
  val isCollapsed = isCollapsedState.value
  OctopusExpandableText(
    text = text,
    collapsed = isCollapsed,
    onToggleExpanded = { isCollapsedState.value = !isCollapsedState.value },
    modifier = modifier,
    style = style,
    color = color,
    trailingEllipsis = trailingEllipsis,
    animateContent = animateContent,
  )
}

/**
 * Renders [text] collapsed up to the `Summary` truncation limit, appending a tappable ellipsis that toggles the full text.
 *
 * @param text The full text body.
 * @param collapsed When `true`, show the truncated summary with the "more" ellipsis; when `false`, show the full text.
 * @param onToggleExpanded Called when the user taps a truncated text to expand or collapse it.
 * @param modifier A modifier applied to the text.
 * @param style The text style. Defaults to `OctopusTheme.typography.body2`.
 * @param color The text color. Defaults to the gray-900 color.
 * @param trailingEllipsis Whether the expanded text ends with a "read less" toggle.
 * @param animateContent When `true`, size change animates; when `false`, hide/show crossfades.
 */
@Composable
public fun OctopusExpandableText(
  text: String,
  collapsed: Boolean,
  onToggleExpanded: () -> Unit,
  modifier: Modifier = Modifier,
  style: TextStyle = OctopusTheme.typography.body2,
  color: Color = OctopusTheme.colorScheme.gray900,
  trailingEllipsis: Boolean = true,
  animateContent: Boolean = true,
) {
  // Computed again here, keyed on text, so this overload works without the stateful wrapper.
  // Truncation only reruns when the text changes.
  val truncation = remember(text) { text.ellipsized(TextTruncation.summary) }
  val isTruncated = truncation.isTruncated
  val interactionModifier =
    if (isTruncated) {
      Modifier.clickable(onClick = onToggleExpanded)
    } else {
      Modifier
    }
  // The caller's modifier comes first, so it is applied before the click handling and the size
  // animation.
  val displayModifier = modifier.then(interactionModifier)
  val body =
    when {
      collapsed -> truncation.value
      else -> text
    }
  val ellipsis =
    when {
      // Untruncated text gets no ellipsis, even if a caller of this overload passes collapsed =
      // true.
      !isTruncated -> null
      collapsed -> Ellipsis.More
      else -> Ellipsis.Less
    }
  // The trailing ellipsis flag is honoured only while expanded: without it the expanded text
  // has no "read less" toggle, while a collapsed text always offers "read more".
  val att =
    buildExpandableText(
      text = body,
      ellipsis = ellipsis.takeIf { collapsed || trailingEllipsis },
      linkify = true,
    )
  // Here the text's size change is animated. The other branch crossfades on any change of the
  // annotated string, including a new text.
  if (animateContent) {
    Text(
      text = att,
      modifier = displayModifier.animateContentSize(),
      color = color,
      style = style,
    )
  } else {
    // Crossfade between the collapsed and expanded text without animating the size.
    AnimatedContent(
      targetState = att,
      modifier = displayModifier,
      transitionSpec = { (fadeIn(tween(200)) togetherWith fadeOut(tween(200))) using null },
      label = "ExpandableText",
    ) { annotated ->
      Text(
        text = annotated,
        color = color,
        style = style,
      )
    }
  }
}

@Preview("OctopusExpandableText", widthDp = 320)
@Composable
private fun OctopusExpandableTextPreview() {
  OctopusTheme {
    Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      OctopusExpandableText(
        text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea " +
          "commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur.",
      )
    }
  }
}
