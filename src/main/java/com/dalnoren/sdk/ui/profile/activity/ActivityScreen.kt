package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusPoweredBy
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusScreenState
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTabs
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.profile.posts.ProfilePostsList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun ActivityScreen(
    navController: NavHostController,
    userId: String? = null,
    modifier: Modifier = Modifier,
    selectedTabIndex: Int = 0,
    otherUserCommentsFeedId: String? = null,
) {
    OctopusContent(navController) {
        // This entry point always passes a null clientUserId, so the ViewModel key comes from
        // userId alone.
        ActivityContent(
            navController = navController,
            userId = userId,
            clientUserId = null,
            selectedTabIndex = selectedTabIndex,
            otherUserCommentsFeedId = otherUserCommentsFeedId,
            modifier = modifier,
        )
    }
}

@Composable
private fun ActivityContent(
    navController: NavHostController,
    userId: String?,
    clientUserId: String?,
    selectedTabIndex: Int,
    otherUserCommentsFeedId: String?,
    modifier: Modifier = Modifier,
) {
    // A separate ViewModel is kept per profile, so switching users never reuses another user's
    // state. With both ids null the key is "activity_null".
    val key = if (userId == null) "activity_$clientUserId" else "activity_$userId"
    OctopusScreenContent(navController, modifier) { screenViewModel ->
        val activityViewModel =
            koinViewModel<ActivityViewModel>(key = key) { parametersOf(userId, clientUserId) }
        val activityState by activityViewModel.state.collectAsStateWithLifecycle()
        val screenState by screenViewModel.state.collectAsStateWithLifecycle()
        // This runs on every resume, including a return from a screen pushed on top, not only on
        // first display.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            activityViewModel.onResume()
        }

        // Back presses within the community flow go to the ViewModel first.
        OctopusSystemBackHandler(
            navController = navController,
            onCommunityPressBack = activityViewModel::onBackPressed,
        )

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            when {
                // Branch order matters. The spinner and the error state only replace the content
                // while no profile is loaded yet. Once a profile exists, a reload or a failed
                // refresh keeps showing the lists.
                activityState.isOtherUser && activityState.isLoading && activityState.profile == null ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }

                // Icon and message are both chosen from loadFailureIsNoNetwork. Retry reloads only
                // the profile.
                activityState.isOtherUser && activityState.hasProfileLoadFailure && activityState.profile == null ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        OctopusScreenState(
                            painter = if (activityState.loadFailureIsNoNetwork) {
                                OctopusTheme.icons.screenStates.networkError()
                            } else {
                                OctopusTheme.icons.screenStates.error()
                            },
                            text = stringResource(
                                if (activityState.loadFailureIsNoNetwork) {
                                    R.string.error_no_network
                                } else {
                                    R.string.error_unknown
                                },
                            ),
                            modifier = Modifier.align(Alignment.TopCenter),
                            padding = OctopusScreenStateDefaults.profilePadding,
                            action = stringResource(R.string.common_retry) to activityViewModel::refreshProfile,
                        )
                    }

                // This branch is reached for another user once loading has ended or a profile is
                // present. The profile may still be null here, and the posts list then renders
                // nothing.
                activityState.isOtherUser -> {
                    // The Comments tab is offered only when the caller passed a feed id. Otherwise
                    // the posts list fills the space alone.
                    if (otherUserCommentsFeedId != null) {
                        OctopusTabs(
                            tabs =
                                listOf(
                                    stringResource(R.string.profile_tabs_posts),
                                    stringResource(R.string.profile_tabs_comments),
                                ),
                            modifier = Modifier.weight(1f),
                        ) { tabIndex ->
                            if (tabIndex == 0) {
                                OtherUserPostsList(
                                    profile = activityState.profile,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            } else {
                                CommentsList(
                                    feedId = otherUserCommentsFeedId,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                        }
                    } else {
                        OtherUserPostsList(
                            profile = activityState.profile,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // The powered-by footer sits under the tabs in both user branches, outside the
                    // weighted area.
                    OctopusPoweredBy(screenState.communityConfig)
                }

                else -> {
                    val versionProfile = activityState.profile
                    // An empty descending id counts as no comments feed, which hides the Comments
                    // tab.
                    val commentsFeedId =
                        versionProfile
                            ?.commentsFeeds
                            ?.descendingId
                            ?.takeIf { it.isNotEmpty() }
                    // Tab order is Notifications, then Comments only when a comments feed exists,
                    // then Posts. Positions shift with that, so pages are never addressed by a
                    // fixed index.
                    val connectedTabs =
                        buildList {
                            add(ActivityTab.NOTIFICATIONS)
                            if (commentsFeedId != null) add(ActivityTab.COMMENTS)
                            add(ActivityTab.POSTS)
                        }
                    // Titles are mapped from connectedTabs in the same order, so a title index
                    // always equals a tab index.
                    val connectedTabTitles = connectedTabs.map { stringResource(it.labelRes) }
                    // The remembered tab wins over the requested one; an unknown index falls back to the first tab.
                    val connectedInitialPage =
                        connectedTabs
                            .indexOfFirst { it.publicIndex == (activityState.connectedUserInitialTabIndex ?: selectedTabIndex) }
                            .coerceAtLeast(0)
                    OctopusTabs(
                        tabs = connectedTabTitles,
                        modifier = Modifier.weight(1f),
                        initialSelectedIndex = connectedInitialPage,
                    ) { tabIndex ->
                        when (connectedTabs.getOrNull(tabIndex)) {
                            ActivityTab.NOTIFICATIONS -> NotificationsList(modifier = Modifier.fillMaxSize())
                            ActivityTab.COMMENTS -> {
                                val cfId =
                                    commentsFeedId
                                        ?: return@OctopusTabs CircularCenterLoader(modifier = Modifier.fillMaxSize())
                                CommentsList(
                                    feedId = cfId,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                            ActivityTab.POSTS -> {
                                // The posts feed id is read from the current profile. A loader is
                                // shown until a profile with a posts feed arrives.
                                val postsFeedId =
                                    activityState.profile?.postsFeeds?.descendingId
                                        ?: return@OctopusTabs CircularCenterLoader(modifier = Modifier.fillMaxSize())
                                // Unlike the other-user list, this one has no empty state and no
                                // top padding.
                                ProfilePostsList(
                                    feedId = postsFeedId,
                                    modifier = Modifier.fillMaxSize(),
                                    hideBottomBar = false,
                                    emptyState = {},
                                    contentPadding = PaddingValues(),
                                )
                            }
                            // getOrNull turns an index outside connectedTabs into a loader rather
                            // than a crash.
                            null -> CircularCenterLoader(modifier = Modifier.fillMaxSize())
                        }
                    }
                    OctopusPoweredBy(screenState.communityConfig)
                }
            }
        }

        // This is declared after the Column so it draws above the lists.
        OctopusSnackbarHost(screenViewModel, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
private fun OtherUserPostsList(
    profile: Profile?,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn while the profile or its posts feed is missing, so the weighted area stays
    // blank.
    val feedId = profile?.postsFeeds?.descendingId
    if (feedId != null) {
        ProfilePostsList(
            feedId = feedId,
            modifier = modifier,
            hideBottomBar = false,
            emptyState = {
                octopusScreenStateItem(
                    { OctopusTheme.icons.screenStates.noPosts() },
                    R.string.profile_posts_empty_state_other,
                    OctopusScreenStateDefaults.profilePadding,
                )
            },
            contentPadding = PaddingValues(top = 8.dp),
        )
    }
}

@Composable
private fun ActivityOverflowMenu(
    showViewProfile: Boolean,
    showEditProfile: Boolean,
    onViewProfile: () -> Unit,
    onEditProfile: () -> Unit,
    onCommunityGuidelines: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onTermsOfUse: () -> Unit,
    onReportContent: () -> Unit,
) {
    // Menu visibility is local UI state. Every item closes the menu before running its callback.
    var showMenu by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(onClick = { showMenu = true }) {
            Icon(
                painter = OctopusTheme.icons.moreActions(),
                contentDescription = null,
            )
        }
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
        ) {
            // The first divider appears only when at least one profile item is shown, so the menu
            // never starts with a divider.
            if (showViewProfile || showEditProfile) {
                if (showViewProfile) {
                    ActivityMenuItem(
                        textRes = R.string.menu_view_profile,
                        iconRes = R.drawable.ic_octopus_activity_menu_view_profile,
                        onClick = {
                            showMenu = false
                            onViewProfile()
                        },
                    )
                }
                if (showEditProfile) {
                    ActivityMenuItem(
                        textRes = R.string.menu_edit_profile,
                        iconRes = R.drawable.ic_octopus_activity_menu_edit_profile,
                        onClick = {
                            showMenu = false
                            onEditProfile()
                        },
                    )
                }
                HorizontalDivider(color = OctopusTheme.colorScheme.gray300)
            }
            ActivityMenuItem(
                textRes = R.string.settings_terms_of_use,
                iconRes = R.drawable.ic_octopus_activity_menu_terms_of_use,
                onClick = {
                    showMenu = false
                    onTermsOfUse()
                },
            )
            ActivityMenuItem(
                textRes = R.string.settings_privacy_policy,
                iconRes = R.drawable.ic_octopus_activity_menu_privacy_policy,
                onClick = {
                    showMenu = false
                    onPrivacyPolicy()
                },
            )
            ActivityMenuItem(
                textRes = R.string.settings_community_guidelines,
                iconRes = R.drawable.ic_octopus_activity_menu_community_guidelines,
                onClick = {
                    showMenu = false
                    onCommunityGuidelines()
                },
            )
            // Report content is set apart from the policy links by its own divider.
            HorizontalDivider(color = OctopusTheme.colorScheme.gray300)
            ActivityMenuItem(
                textRes = R.string.settings_report_content,
                iconRes = R.drawable.ic_octopus_activity_menu_report_content,
                onClick = {
                    showMenu = false
                    onReportContent()
                },
            )
        }
    }
}

@Composable
private fun ActivityMenuItem(
    textRes: Int,
    iconRes: Int,
    onClick: () -> Unit,
) {
    DropdownMenuItem(
        text = { Text(text = stringResource(textRes)) },
        onClick = onClick,
        leadingIcon = {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = OctopusTheme.colorScheme.gray900,
            )
        },
    )
}

@Composable
private fun ActivityScreenPreview() {
    OctopusTheme {
        // With default arguments userId is null, so the preview takes the connected-user path.
        ActivityScreen(navController = rememberNavController())
    }
}
