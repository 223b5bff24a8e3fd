package com.dalnoren.sdk.ui.profile.current.summary

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.viewer.LocalImageViewerController
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.common.viewmodel.GamificationAutoPrompt
import com.dalnoren.sdk.ui.components.ConstrainedContentColumn
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun CurrentUserProfileSummaryScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    selectedTabIndex: Int = 0,
) {
    // The view model is resolved inside this lambda so it and the scroll state below are created
    // within OctopusContent's scope.
    OctopusContent(navController) {
        val viewModel = koinViewModel<CurrentUserProfileSummaryViewModel>()
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Its nestedScrollConnection is attached to the content modifier below. Without it the bar
        // never sees content scroll.
        val topBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
        // Hoisted here because the title alpha above and the scrolling body below must read the
        // same state.
        val scrollState = rememberScrollState()
        // With 50dp scrolled on a 2x screen, the alpha is 100px / 200px = 0.5. It reaches 1 at
        // 100dp and stays there.
        val density = LocalDensity.current
        // Title fades in over the first 100dp of scroll
        val titleAlpha = (scrollState.value / with(density) { 100.dp.toPx() })
            .coerceIn(0f, 1f)

        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            topBar = { isTopBarScrolled ->
                OctopusTopAppBar(
                    title = {
                        CurrentUserProfileTitle(
                            titleAlpha = titleAlpha,
                            isTopBarScrolled = isTopBarScrolled,
                            state = state
                        )
                    },
                    navigateUp = {
                        viewModel.navigateUp()
                    },
                    actions = {
                        ProfileOverflowMenu(
                            onCommunityGuidelines = viewModel::navigateToCommunityGuidelines,
                            onPrivacyPolicy = viewModel::navigateToPrivacyPolicy,
                            onTermsOfUse = viewModel::navigateToTermsOfUse,
                            onReportContent = { viewModel.navigateTo(OctopusDestination.HowToReportContent) },
                        )
                    },
                    isTopBarScrolled = isTopBarScrolled,
                    scrollBehavior = topBarScrollBehavior
                )
            }
        ) { paddings ->
            CurrentUserProfileSummaryContent(
                navController = navController,
                scrollState = scrollState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings)
                    .consumeWindowInsets(paddings)
                    .nestedScroll(topBarScrollBehavior.nestedScrollConnection),
                selectedTabIndex = selectedTabIndex
            )
        }
    }
}

@Composable
internal fun CurrentUserProfileSummaryContent(
    navController: NavHostController,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    selectedTabIndex: Int = 0,
) {
    OctopusScreenContent(
        navController = navController,
        modifier = modifier,
        gamificationAutoPrompt = GamificationAutoPrompt.CurrentUserProfile,
    ) {
        // Same type as in the screen, so both calls return one instance only while they see the
        // same ViewModelStoreOwner.
        val viewModel = koinViewModel<CurrentUserProfileSummaryViewModel>()
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Runs on every resume, including when the user returns from a screen opened from this
        // profile.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
        }

        // System back goes to the view model instead of a plain pop, so it decides where back
        // leads.
        OctopusSystemBackHandler(
            navController = navController
        ) {
            viewModel.systemBackAction()
        }

        val imageViewerController = LocalImageViewerController.current

        // Nothing is drawn until a profile is loaded. Inside, `it` is the OctopusScreenContent
        // lambda's parameter, not the profile.
        state.profile?.let { currentUserProfile ->
            ConstrainedContentColumn {
                CurrentUserProfileSummaryBody(
                    viewModelSummary = viewModel,
                    viewModel = it,
                    currentUserProfile = currentUserProfile,
                    imageViewerController = imageViewerController,
                    scrollState = scrollState,
                    state = state,
                    selectedTabIndex = selectedTabIndex
                )
            }

            // Declared after the column so it draws on top. `align` needs the Box scope of the
            // enclosing content lambda.
            OctopusSnackbarHost(
                viewModel = it,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
private fun ProfileOverflowMenu(
    onCommunityGuidelines: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onTermsOfUse: () -> Unit,
    onReportContent: () -> Unit,
) {
    // Each item resets this before running its callback, so the menu closes before navigation
    // starts.
    var expanded by remember { mutableStateOf(false) }

    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(
                painter = OctopusTheme.icons.moreActions(),
                contentDescription = null,
                modifier = Modifier.Companion.size(24.dp)
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            ProfileMenuItem(
                textRes = R.string.settings_terms_of_use,
                icon = { painterResource(R.drawable.ic_octopus_activity_menu_terms_of_use) },
                onClick = {
                    expanded = false
                    onTermsOfUse()
                }
            )
            ProfileMenuItem(
                textRes = R.string.settings_privacy_policy,
                icon = { painterResource(R.drawable.ic_octopus_activity_menu_privacy_policy) },
                onClick = {
                    expanded = false
                    onPrivacyPolicy()
                }
            )
            ProfileMenuItem(
                textRes = R.string.settings_community_guidelines,
                icon = { painterResource(R.drawable.ic_octopus_activity_menu_community_guidelines) },
                onClick = {
                    expanded = false
                    onCommunityGuidelines()
                }
            )
            // Separates the reporting entry from the three policy links above.
            HorizontalDivider(
                color = OctopusTheme.colorScheme.gray300
            )
            ProfileMenuItem(
                textRes = R.string.settings_report_content,
                icon = { painterResource(R.drawable.ic_octopus_activity_menu_report_content) },
                onClick = {
                    expanded = false
                    onReportContent()
                }
            )
        }
    }
}

/**
 * A null color leaves the text at the ambient content color and tints the icon gray900.
 */
@Composable
private fun ProfileMenuItem(
    textRes: Int,
    icon: @Composable () -> Painter,
    color: Color? = null,
    onClick: () -> Unit,
) {
    DropdownMenuItem(
        text = {
            Text(
                text = stringResource(textRes),
                color = color ?: Color.Unspecified
            )
        },
        onClick = onClick,
        leadingIcon = {
            Icon(
                painter = icon(),
                contentDescription = null,
                modifier = Modifier.Companion.size(24.dp),
                tint = color ?: OctopusTheme.colorScheme.gray900
            )
        }
    )
}

@Preview
@Composable
private fun CurrentUserProfileSummaryScreenPreview() {
    OctopusTheme {
    }
}
