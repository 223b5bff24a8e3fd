/*
 * Shows OctopusButton in four states side by side, each with a click handler that does nothing:
 * plain, with an icon, loading and disabled.
 */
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
 * Each button sets only the one argument its state needs and leaves the others at their defaults.
 */
@Composable
private fun OctopusButtonStatesPreview() {
  // The outlined-button preview uses the same padding, spacing and top alignment, so keep these
  // values matched to compare both rows directly.
  Row(
    modifier = Modifier
      .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Top,
  ) {
    /* Default button */
    OctopusButton(text = "Normal", onClick = {})
    /* Icon button */
    OctopusButton(
      text = "Icon",
      icon = OctopusTheme.icons.content.post.creation.create(),
      onClick = {},
    )
    /* Loading state */
    OctopusButton(
      text = "Loading state",
      onClick = {},
      modifier = Modifier,
      loading = true,
    )
    /* Disabled state */
    OctopusButton(
      text = "Disabled state",
      onClick = {},
      enabled = false,
    )
  }
}
