/*
 * Shows a centered error state: a gray error icon above a centered message, with a retry button
 * only when a retry callback is supplied. The lazy-list helper wraps it in a single full-width
 * list item with vertical padding. It resolves an optional UiText into the message, falling back
 * to a generic unknown-error string when that text is null. The previews render the plain variant
 * and the retry variant inside the theme.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.R

@Composable
internal fun OctopusError(
  text: String,
  modifier: Modifier = Modifier,
  onRetry: (() -> Unit)? = null
) {
  // The caller's modifier is applied first, so its size and padding sit outside the fixed 32dp
  // horizontal inset added here.
  Column(
    modifier = modifier.padding(horizontal = 32.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Icon(
      imageVector = Icons.Outlined.ErrorOutline,
      contentDescription = null,
      modifier = Modifier.size(48.dp),
      tint = OctopusTheme.colorScheme.gray500
    )
    Text(
      text = text,
      color = OctopusTheme.colorScheme.gray500,
      textAlign = TextAlign.Center,
      style = OctopusTheme.typography.body2.medium
    )
    // A null callback hides the button entirely rather than showing a disabled one.
    if (onRetry != null) {
      OctopusMediumOutlinedButton(
        text = stringResource(R.string.common_retry),
        onClick = onRetry
      )
    }
  }
}

@Preview
@Composable
private fun OctopusErrorPreview() {
  OctopusTheme {
    OctopusError(
      text = "An error has occurred."
    )
  }
}

@Preview
@Composable
private fun OctopusErrorRetryPreview() {
  OctopusTheme {
    OctopusError(
      text = "An error has occurred.",
      onRetry = {}
    )
  }
}

/**
 * Each call adds exactly one unkeyed item, so calling it twice appends two error rows.
 */
internal fun LazyListScope.octopusErrorItem(
  text: UiText?,
  onRetry: (() -> Unit)? = null
) = item {
  OctopusError(
    text = text?.asString() ?: stringResource(R.string.error_unknown),
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 48.dp),
    onRetry = onRetry
  )
}
