/*
 * Renders a response header for an ADMIN-tagged author with no level and a null onMoreClick, so no
 * more-click handler is supplied.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Profile

@Composable
public fun ResponseHeaderAdminWithoutMenuPreview()
{
  ResponseHeader(
    authorName = "Claire Martin",
    authorTags = listOf(Profile.Tag.ADMIN),
    level = null,
    relativeDate = "il y a 1 h",
    onProfileClick = {},
    onMoreClick = null
  )
}
