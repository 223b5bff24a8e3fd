/*
 * Renders the response action bar for a reply that the viewer has already reacted to with Joy,
 * with replying enabled and an empty reaction-count list.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.responses.ResponseKind

@Composable
public fun ResponseActionBarOwnReactionReplyPreview()
{
  ResponseActionBar(
    kind = ResponseKind.Reply,
    contentId = "preview",

    isReplyEnabled = true,

    reaction = OctopusItem.Reaction(
      kind = OctopusItem.Reaction.Kind.Joy
    ),

    reactions = emptyList(),
    onReactionClick = {},
    onReplyClick = {}
  )
}
