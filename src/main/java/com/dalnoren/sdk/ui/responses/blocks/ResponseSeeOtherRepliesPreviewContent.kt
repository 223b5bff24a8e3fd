/*
 * Renders the see-other-replies control with a count of 3 and a no-op click.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable

@Composable
public fun ResponseSeeOtherRepliesPreviewContent()
{
  ResponseSeeOtherReplies(
    count = 3,
    onClick = {}
  )
}
