/*
 * Renders a response header for an author with no tags and no level, with a no-op more-click
 * handler.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable

@Composable
public fun ResponseHeaderUntaggedPreview()
{
  ResponseHeader(
    authorName = "Alex",
    authorTags = listOf(),
    level = null,
    relativeDate = "il y a 3 min",
    onProfileClick = {},
    onMoreClick = {}
  )
}
