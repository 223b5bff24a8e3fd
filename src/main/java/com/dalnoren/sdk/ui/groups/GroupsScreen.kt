/*
 * Shows the groups screen: GroupsScreen fetches its view model from Koin and builds a scaffold
 * with a titled top bar, and GroupsContent fills the body with the group list and a snackbar host.
 * One scroll behaviour is shared by the top bar and the content's nested scroll, so scrolling the
 * list moves the bar. Tapping a group navigates to its details by id.
 */
package com.dalnoren.sdk.ui.groups

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import com.dalnoren.sdk.ui.groups.list.GroupsList
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupsScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    navController.OctopusContent {
        val viewModel = koinViewModel<GroupsScreenViewModel>()
        // Created here and not inside the slots, so the bar and the nestedScroll modifier below
        // read the same instance; enterAlways hides the bar on upward content scroll and shows it
        // again on any downward scroll.
        val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            topBar = { navigationVisible ->
                val title = stringResource(id = R.string.groups_title)
                OctopusTopAppBar(
                    title = title,
                    contentVisible = navigationVisible,
                    onNavigationIconClick = { navController.navigateUp() },
                    scrollBehavior = scrollBehavior,
                )
            },
            content = { padding ->
                GroupsContent(
                    navController = navController,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .consumeWindowInsets(padding)
                        .nestedScroll(scrollBehavior.nestedScrollConnection)
                )
            }
        )
    }
}

@Composable
fun GroupsContent(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    OctopusScreenContent(
        navController = navController,
        modifier = modifier
    ) { viewModel ->
        val state by viewModel.state.collectAsStateWithLifecycle()

        GroupsList(
            modifier = Modifier.fillMaxSize(),
            footer = { groupsContentSlot(state) },
        ) { topic ->
            navController.navigate(OctopusDestination.GroupDetails(topic.id))
        }

        // Declared after the list so it draws on top, aligned to the bottom centre of the
        // enclosing box.
        OctopusSnackbarHost(
            viewModel = viewModel,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

@Preview
@Composable
private fun GroupsScreenPreview() {
    OctopusTheme {
        // A fresh nav controller is enough here, since only rendering is exercised and no
        // navigation happens.
        GroupsScreen(navController = rememberNavController())
    }
}
