package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme

/**
 * Uses the same four states as OctopusButtonStatesPreview, but with OctopusOutlinedButton, so the filled
 * and outlined styles can be compared one to one.
 */
@Composable
private fun OctopusOutlinedButtonStatesPreview() {
  // Keep padding, spacing and alignment the same as in OctopusButtonStatesPreview. If they differ, the
  // two rows can no longer be compared directly.
  Row(
    modifier = Modifier
      .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Top,
  ) {
    /* Default button */
    OctopusOutlinedButton(text = "Normal", onClick = {})
    /* Icon button */
    OctopusOutlinedButton(
      text = "Icon",
      icon = OctopusTheme.icons.content.post.creation.create(),
      onClick = {},
    )
    /* Loading state */
    OctopusOutlinedButton(
      text = "Loading state",
      onClick = {},
      loading = true,
    )
    /* Disabled state */
    OctopusOutlinedButton(
      text = "Disabled state",
      onClick = {},
      enabled = false,
    )
  }
}
