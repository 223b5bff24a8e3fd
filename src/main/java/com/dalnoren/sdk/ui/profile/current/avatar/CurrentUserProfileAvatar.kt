/*
 * Renders the current user's entry point: either a round activity button or the profile avatar,
 * with an optional unseen-notification badge over it. The profile state and the community
 * configuration both come from a Koin-provided CurrentUserProfileAvatarViewModel and are collected
 * with lifecycle awareness, so the view recomposes whenever either flow emits. Which view is drawn
 * depends on the community exposing the client user id and on whether the ambient navigation
 * handler supplies a profile callback. A tap on either view calls viewCurrentUserProfile, with a
 * flag that tells which of the two was tapped.
 */
package com.dalnoren.sdk.ui.profile.current.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.unifiedProfileActive
import com.dalnoren.sdk.ui.components.LocalNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar

import org.koin.compose.viewmodel.koinViewModel

/**
 * CurrentUserProfileAvatar - Display current user avatar
 *
 * A component that displays current user's avatar with optional notifications badge.
 * Uses CurrentUserProfileAvatarViewModel to obtain current user profile state.
 *
 * @param modifier Modifier from parent
 * @param showNotificationBadge Flag to show new notifications count badge (default: false)
 */
@Composable
fun CurrentUserProfileAvatar(
    modifier: Modifier = Modifier,
    showNotificationBadge: Boolean = false
) {
    OctopusContent {
        // koinViewModel ties the instance to the nearest ViewModelStoreOwner, so recompositions
        // reuse the same view model and its flows.
        val viewModel: CurrentUserProfileAvatarViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        val currentUserProfile: CurrentUserProfile? = state.profile
        val communityConfig by viewModel.communityConfig.collectAsStateWithLifecycle()

        // A config that is still null counts as false, so the plain avatar is shown until a config
        // with exposeClientUserId set arrives.
        val unifiedProfile = communityConfig?.exposeClientUserId == true

        // Show the activity button instead of the avatar when the unified profile is active
        val navigationHandler = LocalNavigationHandler.current
        // The result depends on both the config flag and whether onNavigateToProfile is non-null,
        // so a host without that callback gets the plain avatar.
        val canNavigateToActivity = unifiedProfileActive(unifiedProfile, navigationHandler?.onNavigateToProfile != null)

        // The outer Box only stacks its children, which lets the badge sit on the top-end corner
        // of whichever view is drawn.
        Box {
            if (canNavigateToActivity) {
                // Keyed on viewModel, the lambda keeps the same identity across recompositions, so
                // clickable is not handed a new callback each time.
                val onClickActivity = remember(viewModel) {
                    { viewModel.viewCurrentUserProfile(true) }
                }

                // The caller's modifier goes on the visible view, not the outer Box, so any size
                // the parent sets applies to the circle or the avatar.
                Box(
                    modifier = modifier
                        .clip(CircleShape)
                        .background(OctopusTheme.colorScheme.primary)
                        .clickable(onClick = onClickActivity),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon fills 60% of the circle and uses the onPrimary tint to contrast
                    // with the primary background.
                    Icon(
                        painter = OctopusTheme.icons.activityButton(),
                        contentDescription = stringResource(R.string.activity_screen_title),
                        modifier = Modifier.fillMaxSize(0.6f),
                        tint = OctopusTheme.colorScheme.onPrimary
                    )
                }
            } else {
                val onClickProfile = remember(viewModel) {
                    { viewModel.viewCurrentUserProfile(false) }
                }

                ProfileAvatar(
                    profile = currentUserProfile,
                    modifier = modifier,
                    onClick = onClickProfile,
                )
            }

            // A missing profile counts as zero unseen notifications, which keeps the badge hidden.
            var newNotifications = currentUserProfile?.notSeenNotificationsCount ?: 0
            if (showNotificationBadge && newNotifications > 0) {
                Badge(
                    modifier = Modifier.align(Alignment.TopEnd),
                    containerColor = OctopusTheme.colorScheme.alert,
                    contentColor = OctopusTheme.colorScheme.gray100
                ) {
                    Text(
                        text = if (newNotifications in 1..99) {
                            newNotifications
                        } else {
                            "+99"
                        }.toString(),
                        modifier = Modifier.padding(2.dp),
                        style = OctopusTheme.typography.caption2.medium
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun CurrentUserProfileAvatarPreview() {
    OctopusTheme {
        // Called with default arguments, so the preview never shows the badge.
        CurrentUserProfileAvatar()
    }
}
