/*
 * Shows a member's activity in Compose: either the connected user's own notifications, comments
 * and posts, or another member's posts and optional comments. ActivityContent reads UiState from
 * an ActivityViewModel keyed by user, picks a spinner, an error with retry, or a tab set, and adds
 * a community footer and a snackbar host. ActivityScreenContent draws the top bar, whose overflow
 * menu calls the same view model's navigation methods. The view model's onResume is called on
 * every lifecycle resume, and system back goes to the host's navigation handler. Private helpers
 * draw the other member's posts list, the overflow menu and its items.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.LocalNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusPoweredBy
import com.dalnoren.sdk.ui.components.OctopusProgressIndicator
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusScreenState
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTabs
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.notifications.list.NotificationsList
import com.dalnoren.sdk.ui.profile.comments.ProfileCommentsList
import com.dalnoren.sdk.ui.profile.comments.emptyCommentsItem
import com.dalnoren.sdk.ui.profile.posts.ProfilePostsList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Public entry point: hosts the screen inside OctopusContent for the given nav controller and
 * invokes what ActivityScreenBody returns, passing the user ids, modifier and requested tab index.
 */
@Composable
public fun ActivityScreen(
    navController: NavHostController,
    userId: String? = null,
    modifier: Modifier = Modifier,
    selectedTabIndex: Int = 0,
    otherUserCommentsFeedId: String? = null,
    clientUserId: String? = null,
) {
    OctopusContent(navController) {
        // The body adds the top bar and finds the member's comments feed from their profile and
        // the community config, so otherUserCommentsFeedId is no longer read.
        ActivityScreenBody(userId, clientUserId, modifier, navController, selectedTabIndex).invoke()
    }
}

/**
 * Body of the activity screen, drawn inside OctopusScreenContent, which supplies the shared screen
 * view model used for the community config and snackbars.
 */
@Composable
internal fun ActivityContent(
    navController: NavHostController,
    userId: String?,
    clientUserId: String?,
    selectedTabIndex: Int,
    otherUserCommentsFeedId: String?,
    modifier: Modifier = Modifier,
) {
    // The key gives each user its own ActivityViewModel instance, so switching users does not
    // reuse another user's state; for example userId "u1" gives "activity_u1", and a null userId
    // with clientUserId "c9" gives "activity_c9". If both ids are null, string templates turn the
    // key into "activity_null".
    val key = if (userId == null) "activity_$clientUserId" else "activity_$userId"
    OctopusScreenContent(navController, modifier) { screenViewModel ->
        val activityViewModel =
            koinViewModel<ActivityViewModel>(key = key) { parametersOf(userId, clientUserId) }
        // Both flows are collected only while the lifecycle is at least STARTED, so state stops
        // updating in the background.
        val activityState by activityViewModel.state.collectAsStateWithLifecycle()
        val screenState by screenViewModel.state.collectAsStateWithLifecycle()
        // Runs on every resume, including the first one, so the view model can refresh whenever
        // the screen returns to the foreground.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            activityViewModel.onResume()
        }

        // Read from the composition local; when no handler is provided, the back lambda below does
        // nothing.
        val hostOnBack = LocalNavigationHandler.current?.onBack
        OctopusSystemBackHandler(
            navController = navController,
            onBack = { hostOnBack?.invoke() },
        )

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Branch order matters: loading is checked before failure, and both need a null
            // profile, so an already loaded profile stays on screen during a reload or after a
            // failed retry.
            when {
                activityState.isOtherUser && activityState.isLoading && activityState.profile == null ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }

                // Picks the network-error illustration and text when the failure was a lost
                // connection, the generic ones otherwise; the retry action calls retryProfileLoad
                // on the view model.
                activityState.isOtherUser && activityState.hasProfileLoadFailure && activityState.profile == null ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        OctopusScreenState(
                            illustration = if (activityState.loadFailureIsNoNetwork) {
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
                            verticalPadding = OctopusScreenStateDefaults.profilePadding,
                            action = stringResource(R.string.common_retry) to activityViewModel::retryProfileLoad,
                        )
                    }

                // Also reached when the other member's profile is still null but neither loading
                // nor failed; OtherUserPostsList then draws nothing.
                activityState.isOtherUser -> {
                    // The comments tab exists only when the caller supplied a comments feed id;
                    // otherwise the posts list takes the whole weighted area with no tab row.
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
                                // Tab 0 is posts and any other index is comments, matching the two
                                // titles above.
                                OtherUserPostsList(
                                    profile = activityState.profile,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            } else {
                                ProfileCommentsList(
                                    feedId = otherUserCommentsFeedId,
                                    emptyPlaceHolder = { emptyCommentsItem(R.string.profile_comments_empty_state_other) },
                                    modifier = Modifier.fillMaxSize(),
                                    isOwnProfile = false,
                                )
                            }
                        }
                    } else {
                        OtherUserPostsList(
                            profile = activityState.profile,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // The footer sits below the weighted content, so it stays pinned at the bottom
                    // of the column.
                    OctopusPoweredBy(screenState.communityConfig)
                }

                else -> {
                    val versionProfile = activityState.profile
                    // An empty descending id counts as no comments feed, so it never reaches
                    // ProfileCommentsList.
                    val commentsFeedId =
                        versionProfile
                            ?.commentsFeeds
                            ?.descendingId
                            ?.takeIf { it.isNotEmpty() }
                    // Pager positions shift with the feed: with comments the order is
                    // NOTIFICATIONS, COMMENTS, POSTS; without comments it is NOTIFICATIONS, POSTS,
                    // so POSTS moves from position 2 to 1. That is why tabs are matched by
                    // publicIndex and not by position.
                    val connectedTabs =
                        buildList {
                            add(ActivityTab.NOTIFICATIONS)
                            if (commentsFeedId != null) add(ActivityTab.COMMENTS)
                            add(ActivityTab.POSTS)
                        }
                    val connectedTabTitles = connectedTabs.map { stringResource(it.labelRes) }
                    // The remembered tab wins over the requested one; an unknown index falls back to the first tab.
                    val connectedInitialPage =
                        connectedTabs
                            .indexOfFirst { it.publicIndex == (activityState.connectedUserInitialTabIndex ?: selectedTabIndex) }
                            .coerceAtLeast(0)
                    // If the wanted public index belongs to COMMENTS but there is no comments
                    // feed, indexOfFirst returns -1 and coerceAtLeast turns it into 0, the
                    // notifications tab.
                    OctopusTabs(
                        tabs = connectedTabTitles,
                        modifier = Modifier.weight(1f),
                        initialPage = connectedInitialPage,
                    ) { tabIndex ->
                        when (connectedTabs.getOrNull(tabIndex)) {
                            ActivityTab.NOTIFICATIONS -> NotificationsList(modifier = Modifier.fillMaxSize())
                            ActivityTab.COMMENTS -> {
                                // If no comments feed id is available, return@OctopusTabs leaves
                                // only this tab's content after it has drawn a centered loader.
                                val cfId =
                                    commentsFeedId
                                        ?: return@OctopusTabs CircularCenterLoader(modifier = Modifier.fillMaxSize())
                                ProfileCommentsList(
                                    feedId = cfId,
                                    emptyPlaceHolder = { emptyCommentsItem(R.string.profile_comments_empty_state_title_self) },
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                            ActivityTab.POSTS -> {
                                // The posts feed id comes from the profile, so this tab shows a
                                // loader until the connected user's profile has loaded.
                                val postsFeedId =
                                    activityState.profile?.postsFeeds?.descendingId
                                        ?: return@OctopusTabs CircularCenterLoader(modifier = Modifier.fillMaxSize())
                                // Unlike the other member's list, the own posts list has no
                                // empty-state item and no top padding.
                                ProfilePostsList(
                                    feedId = postsFeedId,
                                    modifier = Modifier.fillMaxSize(),
                                    emptyPlaceHolder = {},
                                    contentPadding = PaddingValues(),
                                )
                            }
                            null -> CircularCenterLoader(modifier = Modifier.fillMaxSize())
                        }
                    }
                    OctopusPoweredBy(screenState.communityConfig)
                }
            }
        }

        // The align modifier places snackbars at the bottom center, over the column, using the
        // scope that OctopusScreenContent gives this lambda.
        OctopusSnackbarHost(screenViewModel, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * The activity screen's top bar: back, the title, and the overflow menu. The profile items show
 * only when the host gave the matching callback; editing is offered for the connected user only.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ActivityScreenContent(
    viewModel: ActivityViewModel,
    state: ActivityViewModel.UiState,
    showProfileAction: Boolean,
    showEditAction: Boolean,
    contentVisible: Boolean = true,
) {
    // The title is the other member's nickname, or a generic profile title until their profile
    // loads; the connected user always sees the activity title. onViewProfile reads the profile
    // captured at this composition and does nothing when it is null.
    OctopusTopAppBar(
        title = if (state.isOtherUser) {
            state.profile?.nickname ?: stringResource(R.string.profile_activity_screen_title)
        } else {
            stringResource(R.string.activity_screen_title)
        },
        onNavigationIconClick = viewModel::navigateUp,
        contentVisible = contentVisible,
        actions = {
            val profile = state.profile
            ActivityOverflowMenu(
                showViewProfile = showProfileAction && profile != null,
                showEditProfile = showEditAction && !state.isOtherUser && profile != null,
                onViewProfile = { profile?.let(viewModel::navigateToProfile) },
                onEditProfile = { viewModel.navigateToProfileEdit() },
                onCommunityGuidelines = viewModel::navigateToCommunityGuidelines,
                onPrivacyPolicy = viewModel::navigateToPrivacyPolicy,
                onTermsOfUse = viewModel::navigateToTermsOfUse,
                onReportContent = { viewModel.navigateTo(OctopusDestination.HowToReportContent) },
            )
        },
    )
}

/** A spinner in the middle of the space it is given. */
@Composable
internal fun CircularCenterLoader(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        OctopusProgressIndicator()
    }
}

/**
 * Draws nothing when the profile or its posts feed id is null, so the modifier and its weight
 * apply only while the list is shown.
 */
@Composable
private fun OtherUserPostsList(
    profile: Profile?,
    modifier: Modifier = Modifier,
) {
    // The profile's descending posts feed id selects which feed ProfilePostsList loads.
    val feedId = profile?.postsFeeds?.descendingId
    if (feedId != null) {
        ProfilePostsList(
            feedId = feedId,
            modifier = modifier,
            emptyPlaceHolder = {
                octopusScreenStateItem(
                    { OctopusTheme.icons.screenStates.emptyContent() },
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
    // Menu visibility is remembered across recompositions; the icon opens the menu, and a tap
    // outside the menu or a back press closes it through onDismissRequest.
    var showMenu by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // The icon has no content description, so accessibility services get no label for this
        // button.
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
            // The profile group and its divider appear only when at least one profile item is
            // visible, so the menu never starts with a bare divider.
            if (showViewProfile || showEditProfile) {
                if (showViewProfile) {
                    // Each item closes the menu before running its callback, so the menu is
                    // already closing when navigation starts.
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
            // The terms, privacy and guidelines items are always shown, whatever the profile
            // state.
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
            // This divider sets the report item apart from the legal links above it.
            HorizontalDivider(color = OctopusTheme.colorScheme.gray300)
            // Reporting opens a how-to-report screen through the callback and does not report
            // anything directly.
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

/**
 * One menu row built from string and drawable resource ids: the label text and a 24 dp leading
 * icon tinted gray900. The icon has no content description because the text already labels the
 * row.
 */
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

/**
 * Renders the screen in the theme with a fresh nav controller and all default arguments: no user
 * ids and the first requested tab.
 */
@Composable
private fun ActivityScreenPreview() {
    OctopusTheme {
        ActivityScreen(navController = rememberNavController())
    }
}
