/*
 * Renders the response action bar for a comment the viewer has not reacted to (reaction is null),
 * with one Heart count of 3 and replying enabled.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.responses.ResponseKind

@Composable
public fun ResponseActionBarSingleReactionCommentPreview()
{
  ResponseActionBar(
    kind = ResponseKind.Comment,
    contentId = "preview",

    isReplyEnabled = true,

    reaction = null,

    reactions = listOf(
      OctopusItem.ReactionCount(
        reactionKind = OctopusItem.Reaction.Kind.Heart,

        count = 3
      )
    ),

    onReactionClick = {},
    onReplyClick = {}
  )
}
