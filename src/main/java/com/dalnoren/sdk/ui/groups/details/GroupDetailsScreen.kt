/*
 * Builds the group details screen in two layers. The outer composable gets a GroupDetailsViewModel
 * keyed by the group id, feeds its state into a top app bar with enter-always scroll behavior, and
 * passes the scaffold padding and the bar's nested scroll connection to GroupDetailsContent. The
 * content builds the same key to get the group ViewModel. It then shows either an access-denied
 * panel or, once the group has a descending posts feed id, a body backed by a
 * GroupPostsListViewModel. A snackbar host and a create-post bar sit at the bottom, and the bar
 * reports its visible height into saved state that the body receives.
 */
package com.dalnoren.sdk.ui.groups.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.ConstrainedContentColumn
import com.dalnoren.sdk.ui.components.NavigationIconType
import com.dalnoren.sdk.ui.components.OctopusAccessDenied
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusCreatePostBar
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Composable screen to display details of a specific community (ViewModel version).
 *
 * This Composable uses [GroupDetailsViewModel] to manage the screen's state
 * and shows the group content inside an [OctopusScaffold] with a top app bar.
 *
 * @param navController The navigation controller used for navigation within the SDK.
 * @param groupId The ID of the community.
 * @param origin The origin of the navigation, defaults to SDK.
 * @param modifier The [Modifier] applied to the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDetailsScreen(
    navController: NavHostController,
    groupId: String,
    origin: OctopusDestination.Origin = OctopusDestination.Origin.SDK,
    modifier: Modifier = Modifier
) {
    navController.OctopusContent {
        // Including groupId gives each group its own ViewModel entry. This string must stay
        // identical to the one built in GroupDetailsContent so both lookups can resolve to the
        // same instance.
        val key = "groupDetails_$groupId"
        // The parameter lambda only matters when no ViewModel exists yet under this key. It hands
        // groupId to the Koin definition.
        val viewModel: GroupDetailsViewModel = koinViewModel(key = key) {
            parametersOf(groupId)
        }
        // Collection pauses while the lifecycle is below STARTED. Reading through the delegate
        // makes the title and actions recompose when the group changes.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // The title, the actions, the app bar and the content's nestedScroll all use this one
        // behavior object. That is how scrolling the feed hides or reveals the bar.
        val topAppBarScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

        // The scaffold passes contentVisible to topBar, which forwards it to both the title and
        // the bar.
        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            topBar = { contentVisible ->
                OctopusTopAppBar(
                    title = {
                        GroupDetailsTopAppBarTitle(
                            group = state.group,
                            scrollBehavior = topAppBarScrollBehavior,
                            contentVisible = contentVisible
                        )
                    },
                    navigationIcon = NavigationIconType.Back,
                    onNavigationIconClick = viewModel::navigateUp,
                    actions = {
                        GroupDetailsTopAppBarActions(
                            group = state.group,
                            scrollBehavior = topAppBarScrollBehavior,
                            viewModel = viewModel
                        )
                    },
                    contentVisible = contentVisible,
                    scrollBehavior = topAppBarScrollBehavior
                )
            },
            content = { innerPadding ->
                GroupDetailsContent(
                    navController = navController,
                    groupId = groupId,
                    origin = origin,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .consumeWindowInsets(innerPadding)
                        .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection)
                )
            }
        )
    }
}

/**
 * Inner content of the group details screen, shown inside the scaffold of [GroupDetailsScreen].
 */
@Composable
fun GroupDetailsContent(
    navController: NavHostController,
    groupId: String,
    origin: OctopusDestination.Origin = OctopusDestination.Origin.SDK,
    modifier: Modifier = Modifier
) {
    // The screenViewModel supplied here is used only by the snackbar host at the bottom.
    OctopusScreenContent(navController, modifier) { screenViewModel ->
        val density = LocalDensity.current
        // This must match the key in GroupDetailsScreen, or a second GroupDetailsViewModel would
        // be created for the same group.
        val key = "groupDetails_$groupId"
        val viewModel: GroupDetailsViewModel = koinViewModel(key = key) {
            parametersOf(groupId)
        }

        val state by viewModel.state.collectAsStateWithLifecycle()
        val groupFeed = state.group
        // This is null while the group is unloaded or lacks a posts feed. In that case neither the
        // access-denied panel nor the body is shown, only the bottom column.
        val feedId = groupFeed?.postsFeeds?.descendingId
        val description = groupFeed?.description
        // This is saved across configuration changes and starts hidden. It is passed as a
        // MutableState so the body can change it, while the create-post bar reads its value.
        val isIsCreatePostBlockVisible = rememberSaveable { mutableStateOf(false) }
        // This holds the bar's height in pixels and starts at 0 until onVisibleHeightChanged
        // reports a measurement.
        val bottomExtraHeightPx = rememberSaveable { mutableIntStateOf(0) }

        // The system back press goes through the same navigateUp as the top-bar back icon.
        OctopusSystemBackHandler(
            navController = navController,
            onBack = viewModel::navigateUp
        )

        // Denied access wins over an available feed, so no feed ViewModel is created in that case.
        if (state.isAccessDeniedOnArrival) {
            OctopusAccessDenied(
                text = stringResource(R.string.group_permissions_access_denied_text),
                buttonText = stringResource(R.string.group_permissions_access_denied_button),
                onButtonClick = viewModel::navigateUp
            )
        } else if (feedId != null) {
            val feedReloadKey = state.feedReloadKey
            // The reload key is part of the ViewModel key so a reload recreates the feed ViewModel
            val feedViewModelKey = "groupPosts_${feedId}_${groupId}_${origin}_$feedReloadKey"
            val feedViewModel: GroupPostsListViewModel = koinViewModel(key = feedViewModelKey) {
                // The argument order (feedId, groupId, origin) must match the order the Koin
                // definition reads them in.
                parametersOf(feedId, groupId, origin)
            }
            ConstrainedContentColumn {
                GroupDetailsBody(
                    isIsCreatePostBlockVisible = isIsCreatePostBlockVisible,
                    density = density,
                    feedViewModel = feedViewModel,
                    state = state,
                    bottomExtraHeightPx = bottomExtraHeightPx,
                    groupFeed = groupFeed,
                    description = description,
                    viewModel = viewModel
                )
            }
        }

        // This column is declared after the body, so it draws over it, pinned to the bottom centre
        // of the surrounding box. It is shown even when access is denied.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OctopusSnackbarHost(screenViewModel)
            // Writing the reported height back into bottomExtraHeightPx lets the body account for
            // the space the bar covers.
            OctopusCreatePostBar(
                visible = isIsCreatePostBlockVisible.value,
                onCreatePost = viewModel::navigateToCreatePost,
                canCreatePost = state.canCreateAnyPost,
                onVisibleHeightChanged = { height -> bottomExtraHeightPx.intValue = height }
            )
        }
    }
}

@Preview
@Composable
private fun GroupDetailsScreenPreview() {
    // The value is discarded, so only the side effects of reading this property matter, and they
    // run before GroupDetailsScreen resolves its ViewModels through Koin.
    OctopusSDK.koinTestApp
    OctopusTheme {
        GroupDetailsScreen(
            navController = rememberNavController(),
            groupId = "preview_group"
        )
    }
}
