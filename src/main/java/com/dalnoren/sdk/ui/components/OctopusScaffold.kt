/*
 * Wraps Material 3 Scaffold in three layered overloads, each filling in the next one's arguments.
 * The navigation-controller version works out whether a back icon is needed and hands on to the
 * title version. The title version builds an OctopusTopAppBar, and the base version draws the
 * screen on the theme background. The base version also feeds the view model's blocking flag into
 * the top bar.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

@Composable
internal fun OctopusScaffold(
    navController: NavHostController,
    viewModel: OctopusViewModel,
    title: String,
    modifier: Modifier = Modifier,
    actions: @Composable (() -> Unit) = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    content: @Composable (PaddingValues) -> Unit
) {
    val beackEntry = navController.previousBackStackEntry
    // With no previous back stack entry, such as on the first screen, the icon is null rather than
    // Back, so no back icon is requested.
    val type = if (beackEntry != null) NavigationIconType.Back else null

    // Back presses go to navigateUp, which is paired with the Back icon chosen above.
    OctopusScaffold(
        viewModel = viewModel,
        title = title,
        onBack = navController::navigateUp,
        modifier = modifier,
        navigationIcon = type,
        actions = actions,
        dropdownMenuItems = dropdownMenuItems,
        content = content
    )
}

@Composable
internal fun OctopusScaffold(
    viewModel: OctopusViewModel,
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    actions: @Composable (() -> Unit) = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    content: @Composable (PaddingValues) -> Unit
) {
    // The enabled flag that the base overload derives is passed on as the top bar's
    // contentVisible.
    OctopusScaffold(viewModel, modifier, topBar = { enabled ->
        OctopusTopAppBar(
            title = title,
            navigationIcon = navigationIcon,
            onNavigationIconClick = onBack,
            actions = actions,
            dropdownMenuItems = dropdownMenuItems,
            contentVisible = enabled
        )
    }, content)
}

@Composable
internal fun OctopusScaffold(
    viewModel: OctopusViewModel,
    modifier: Modifier = Modifier,
    topBar: @Composable ((enabled: Boolean) -> Unit),
    content: @Composable (PaddingValues) -> Unit
) {
    // The flag is only collected while the lifecycle is at least STARTED, and each new value
    // recomposes the top bar.
    val isBlockingContent by viewModel.isBlockingContent.collectAsStateWithLifecycle()

    // The theme background is set both on the modifier and as containerColor, so the container and
    // the area behind it match.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(OctopusTheme.colorScheme.background),
        topBar = {
            // The top bar is only enabled while no blocking content is shown
            topBar(!isBlockingContent)
        },
        containerColor = OctopusTheme.colorScheme.background,
        content = { innerPadding ->
            content(innerPadding)
        }
    )
}
