/*
 * Lays out one header row for a response. A weighted inner row holds the clickable author name, at
 * most one status marker, a small dot separator and the date. The more button follows only when a
 * callback is given. The caller's modifier applies to the outer row, so its width bounds how much
 * of the name shows; both previews fix it at 260dp with a long name so the ellipsis appears.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.components.OctopusAdminBadge
import com.dalnoren.sdk.ui.components.OctopusGamificationIcon

/**
 * Renders the response header row.
 *
 * Shows the author name, an admin badge or gamification level, the relative date and an optional
 * more menu button.
 */
@Composable
internal fun ResponseHeader(
    authorName: String,
    authorTags: List<Profile.Tag>,
    level: CommunityConfig.Gamification.Level?,
    relativeDate: String,
    onProfileClick: () -> Unit,
    onMoreClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
  // Top alignment keeps the more button at the top edge next to the inner row, whose height is
  // fixed at 37dp.
  Row(
      modifier = modifier.fillMaxWidth().padding(start = 12.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
  ) {
    // weight(1f) gives the inner row all the width left after the more button and the 8dp gap;
    // 37dp height minus 10dp top and 4dp bottom padding leaves 23dp for content.
    Row(
        modifier = Modifier.weight(1f).height(37.dp).padding(top = 10.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // weight(1f, false) lets the name shrink so the marker, dot and date stay visible, without
      // stretching it past its measured width; single line with no soft wrap ends in an ellipsis.
      // Only the name fires onProfileClick.
      Text(
          modifier =
              Modifier.weight(1f, false).clickable(role = Role.Button, onClick = onProfileClick),
          text = authorName,
          style = OctopusTheme.typography.body2.semiBold.lineHeight150Trimmed,
          color = OctopusTheme.colorScheme.gray900,
          overflow = TextOverflow.Ellipsis,
          softWrap = false,
          maxLines = 1,
      )
      // ADMIN takes precedence, so a level is ignored for admins; only the badge gets a leading
      // 4dp spacer, while the level icon sits right after the name.
      if (Profile.Tag.ADMIN in authorTags) {
        Spacer(Modifier.width(4.dp))
        OctopusAdminBadge()
      } else if (level != null) {
        OctopusGamificationIcon(
            level = level,
            modifier = Modifier.size(19.dp),
        )
      }
      // The 2dp dot gets 4dp of space on each side.
      Spacer(Modifier.width(4.dp))
      Box(
          modifier =
              Modifier.size(2.dp)
                  .background(color = OctopusTheme.colorScheme.gray900, shape = CircleShape)
      )
      Spacer(Modifier.width(4.dp))
      // The date has no weight, so it keeps its full width and the name is what gives way.
      Text(
          text = relativeDate,
          style = OctopusTheme.typography.caption1,
          color = OctopusTheme.colorScheme.gray500,
      )
    }
    // A null callback removes the menu button entirely instead of disabling it.
    if (onMoreClick != null) {
      ResponseMoreMenuButton(onClick = onMoreClick)
    }
  }
}

/**
 * Previews a header with a long author name.
 */
@Preview
@Composable
private fun ResponseHeaderPreview() {
  OctopusTheme {
    // A non-null onMoreClick makes the more button take part in the preview layout.
    ResponseHeader(
        modifier = Modifier.width(260.dp),
        authorName = "Alex \uD872\uDF48 \uD872\uDF48 \uD872\uDF48",
        authorTags = emptyList(),
        level = null,
        relativeDate = "une heure",
        onProfileClick = {},
        onMoreClick = {},
    )
  }
}

/**
 * Previews a header with the admin badge.
 */
@Preview
@Composable
private fun ResponseHeaderAdminPreview() {
  OctopusTheme {
    ResponseHeader(
        modifier = Modifier.width(260.dp),
        authorName = "Alex \uD872\uDF48 \uD872\uDF48 \uD872\uDF48",
        authorTags = listOf(Profile.Tag.ADMIN),
        level = null,
        relativeDate = "une heure",
        onProfileClick = {},
        onMoreClick = {},
    )
  }
}
