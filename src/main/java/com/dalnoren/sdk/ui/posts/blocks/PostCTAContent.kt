package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusMediumButton

/**
 * Composable for displaying a CTA button.
 *
 * @param text The text of the CTA button.
 * @param onClick The action to take when the button is clicked.
 * @param modifier Modifier for styling and layout adjustments.
 */
@Composable
fun PostCTAContent(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The row fills the width so Arrangement.Center can center the button. The caller's modifier is
  // applied before the fixed 16dp horizontal and 8dp vertical padding.
  Row(
    modifier =
      modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top,
  ) {
    OctopusMediumButton(
      text = text,
      onClick = onClick,
    )
  }
}

@Composable
private fun PostCTAContentPreview() {
  OctopusTheme {
    PostCTAContent(text = "Préview text", onClick = {})
  }
}
