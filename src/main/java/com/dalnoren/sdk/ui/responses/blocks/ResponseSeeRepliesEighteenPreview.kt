/*
 * Renders the see-replies control with a count of 18 and a no-op click.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable

@Composable
public fun ResponseSeeRepliesEighteenPreview()
{
  ResponseSeeReplies(
    count = 18,
    onClick = {}
  )
}
