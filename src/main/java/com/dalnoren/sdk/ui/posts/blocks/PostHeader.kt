/*
 * Lays out the header of a post: an avatar on the left, a middle column with the author name, an
 * optional admin badge or level icon, a dot separator and the date, an optional group link below,
 * and an optional more-menu button on the right. The caller owns all state and passes it in. A
 * null onMoreClick hides the more button, and a null onAuthorClick leaves the name unclickable.
 * The group link, when shown, always uses onGroupClick.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.components.OctopusAdminBadge
import com.dalnoren.sdk.ui.components.OctopusGamificationIcon
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar

/**
 * Nullable inputs choose what is drawn: groupName controls the second line, level is used only for
 * non-admins, and profile is handed to the avatar as given.
 */
@Composable
fun PostHeader(
    profile: MinimalProfile?,
    authorName: String,
    relativeDate: String,
    level: CommunityConfig.Gamification.Level?,
    groupName: String?,
    onAuthorClick: (() -> Unit)?,
    onGroupClick: () -> Unit,
    onMoreClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Min gives the row a definite height taken from its tallest child, such as the
    // avatar at 16dp padding plus 40dp, or 56dp. The middle column's fillMaxHeight and Center
    // arrangement need that bound to centre the text against the avatar.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .padding(bottom = 4.dp)
                .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ProfileAvatar(
            profile = profile,
            modifier = Modifier
                .padding(top = 16.dp)
                .size(40.dp),
            onClick = onAuthorClick
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) takes the width left after the avatar, the spacer and any more button, so the
        // button stays pinned at the end. The 16dp top padding matches the avatar's, so the
        // centring uses the same band.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With weight(1f, fill = false), a long name shrinks and ellipsizes but a short
                // one does not stretch, so the badge, dot and date stay right after the name.
                Text(
                    modifier =
                        Modifier
                            .weight(1f, fill = false)
                            .then(
                                // Author name is only clickable when a click handler is provided
                                if (onAuthorClick != null) {
                                    Modifier.clickable(role = Role.Button, onClick = onAuthorClick)
                                } else {
                                    Modifier
                                }
                            ),
                    text = authorName,
                    color = OctopusTheme.colorScheme.gray900,
                    style = OctopusTheme.typography.body2.semiBold.lineHeight150Trimmed,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The admin tag wins over level: an admin with a non-null level shows only the
                // badge. A null profile or null tags counts as not admin, and the level icon gets
                // no leading spacer.
                if (profile?.tags?.contains(Profile.Tag.ADMIN) == true) {
                    Spacer(Modifier.width(4.dp))
                    OctopusAdminBadge()
                } else if (level != null) {
                    OctopusGamificationIcon(
                        level = level,
                        modifier = Modifier.size(19.dp)
                    )
                }
                Spacer(Modifier.width(4.dp))
                // This 2dp filled circle is the separator, with 4dp of space on each side.
                Box(
                    modifier =
                        Modifier
                            .size(2.dp)
                            .background(OctopusTheme.colorScheme.gray900, CircleShape)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = relativeDate,
                    color = OctopusTheme.colorScheme.gray500,
                    style = OctopusTheme.typography.caption1
                )
            }
            // The 2dp gap and the group link appear only with a group name; otherwise onGroupClick
            // is never used.
            if (groupName != null) {
                Spacer(Modifier.height(2.dp))
                PostGroupLink(
                    groupName = groupName,
                    onClick = onGroupClick
                )
            }
        }
        // Leaving the button out gives its width back to the weighted middle column.
        if (onMoreClick != null) {
            PostMoreMenuButton(onClick = onMoreClick)
        }
    }
}

// region Previews

@Preview
@Composable
private fun PostHeaderSummaryPreview() {
    // Previews a null profile, so there is no badge, with a group line and every handler set.
    OctopusTheme {
        PostHeader(
            profile = null,
            authorName = "John Doe",
            relativeDate = "2h",
            level = null,
            groupName = "Avocado Groupe",
            onAuthorClick = { },
            onGroupClick = { },
            onMoreClick = { }
        )
    }
}

@Preview
@Composable
private fun PostHeaderNoGroupPreview() {
    // Previews the same header without a group, so the column holds only the name row.
    OctopusTheme {
        PostHeader(
            profile = null,
            authorName = "John Doe",
            relativeDate = "201d",
            level = null,
            groupName = null,
            onAuthorClick = { },
            onGroupClick = { },
            onMoreClick = { }
        )
    }
}

// endregion
