/*
 * Draws a member's avatar in Compose, with an optional action button over its bottom-end corner.
 * The simpler overload passes nickname, picture and default avatar to OctopusAvatar and gives the
 * avatar a single spoken description. The richer overload wraps that avatar in a Box and adds the
 * button only when an icon is given.
 */
package com.dalnoren.sdk.ui.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusAvatar

@Composable
internal fun ProfileAvatar(
    profile: MinimalProfile?,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    label: String? = null,
) {
    // Read here because stringResource is a composable call and the semantics lambda below is not
    // composable.
    val accessibilityProfilePicture = stringResource(R.string.accessibility_profile_picture)
    OctopusAvatar(
        nickname = profile?.nickname,
        resource = profile?.picture,
        modifier = modifier.semantics(mergeDescendants = true) {
            // mergeDescendants makes the avatar one accessibility node, and a caller's label
            // replaces the generic profile-picture text.
            contentDescription = label ?: accessibilityProfilePicture
        },
        onClick = onClick,
        defaultAvatar = profile?.defaultAvatar,
    )
}

/**
 * A composable to display a profile picture along with an optional action icon and an optional label.
 *
 * @param profile The profile whose picture is to be displayed.
 * @param actionIcon The icon to be displayed as an action (e.g., edit button).
 * @param onClick Optional click callback for the avatar image.
 * @param onActionClick Callback for the action icon click.
 * @param modifier Modifier for the layout.
 * @param label Optional label for the layout.
 */
@Composable
internal fun ProfileAvatar(
    profile: Profile?,
    actionIcon: Painter?,
    onClick: (() -> Unit)?,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    // Box stacks its children, so the button draws over the avatar. The caller's modifier goes to
    // the avatar, not the Box, so the Box takes the avatar's size.
    Box {
        val accessibilityProfilePicture = stringResource(R.string.accessibility_profile_picture)
        // Without actionIcon and onActionClick, this call resolves to the simpler overload above,
        // which draws the avatar itself.
        ProfileAvatar(
            profile = profile,
            modifier = modifier.semantics(mergeDescendants = true) {
                contentDescription = label ?: accessibilityProfilePicture
            },
            onClick = onClick,
            label = label,
        )
        // With no icon, only the avatar shows and onActionClick cannot be triggered.
        if (actionIcon != null) {
            // This is a 28 dp primary-coloured circle pinned to the avatar's bottom-end corner.
            IconButton(
                onClick = onActionClick,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(
                        color = OctopusTheme.colorScheme.primary,
                        shape = CircleShape,
                    )
                    .size(28.dp),
            ) {
                // The icon has its own edit description, separate from the avatar's merged label.
                // The on-primary tint contrasts with the circle.
                Icon(
                    painter = actionIcon,
                    contentDescription = stringResource(R.string.accessibility_profile_picture_edit),
                    tint = OctopusTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Renders with a null profile, so OctopusAvatar gets no nickname, picture or default avatar.
 */
@Preview
@Composable
private fun ProfileAvatarPreview() {
    OctopusTheme {
        ProfileAvatar(profile = null)
    }
}

/**
 * Shown in light and dark themes to check the action circle's colours against both.
 */
@PreviewLightDark
@Composable
private fun OctopusActionAvatarPreview() {
    OctopusTheme {
        ProfileAvatar(
            profile = null,
            actionIcon = rememberVectorPainter(Icons.Filled.Edit),
            onClick = {},
            onActionClick = {},
        )
    }
}
