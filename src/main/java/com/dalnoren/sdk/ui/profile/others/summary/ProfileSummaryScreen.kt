package com.dalnoren.sdk.ui.profile.others.summary

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.viewer.LocalImageViewerController
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.ConstrainedContentColumn
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.OctopusScreenState
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.profile.others.menu.ProfileMenuSheet
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ProfileSummaryScreen(
    navController: NavHostController,
    userId: String? = null,
    modifier: Modifier = Modifier,
    clientUserId: String? = null,
) {
    OctopusContent(navController) {
        // This key and these parameters match the lookup in ProfileSummaryContent, so within one
        // ViewModel store both get the same instance. If both ids are null, the key ends in
        // "null".
        val viewModel: ProfileSummaryViewModel = koinViewModel(
            key = "profileSummary_${userId ?: clientUserId}",
            parameters = { parametersOf(userId, clientUserId) },
        )
        val state by viewModel.state.collectAsStateWithLifecycle()
        val topBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
        val scrollState = rememberScrollState()
        val density = LocalDensity.current
        // The top bar title fades in over the first 100dp of scrolling
        val collapseThresholdPx = with(density) { 100.dp.toPx() }
        // Maps scroll to a 0..1 title fade. At density 2, the threshold is 200px, so a 50px scroll
        // gives 0.25 and anything past 200px stays at 1.
        val collapseFraction = (scrollState.value / collapseThresholdPx).coerceIn(0f, 1f)

        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            topBar = { showNavigationIcon ->
                OctopusTopAppBar(
                    title = { ProfileSummaryTitle(collapseFraction, showNavigationIcon, state) },
                    onNavigateUp = { viewModel.navigateUp() },
                    actions = { ProfileSummaryActions(viewModel, state) },
                    showNavigationIcon = showNavigationIcon,
                    scrollBehavior = topBarScrollBehavior,
                )
            },
        ) { innerPadding ->
            ProfileSummaryContent(
                navController = navController,
                userId = userId,
                scrollState = scrollState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(innerPadding)
                    .nestedScroll(topBarScrollBehavior.nestedScrollConnection),
                clientUserId = clientUserId,
            )
        }
    }
}

@Composable
fun ProfileSummaryContent(
    navController: NavHostController,
    userId: String?,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    clientUserId: String? = null,
) {
    OctopusScreenContent(
        navController = navController,
        modifier = modifier,
    ) { screenViewModel ->
        val viewModel: ProfileSummaryViewModel = koinViewModel(
            key = "profileSummary_${userId ?: clientUserId}",
            parameters = { parametersOf(userId, clientUserId) },
        )
        val state by viewModel.state.collectAsStateWithLifecycle()
        val profile = state.profile
        val imageViewerController = LocalImageViewerController.current

        // Runs on every resume, including a return from another screen, not just on first
        // composition.
        LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
        }

        // System back goes through the same navigateUp as the top bar's up button.
        OctopusSystemBackHandler(
            navController = navController,
            onBack = viewModel::navigateUp,
        )

        // A loaded profile wins over the failure flags, so a failed reload keeps the profile on
        // screen. The loader shows only while there is neither a profile nor a failure.
        if (profile != null) {
            ConstrainedContentColumn {
                ProfileSummaryBody(
                    viewModel = viewModel,
                    profile = profile,
                    imageViewerController = imageViewerController,
                    screenViewModel = screenViewModel,
                    scrollState = scrollState,
                    state = state,
                )
            }
        } else if (state.lookupFailed || state.profileNotFound) {
            // Lookup failure and profile-not-found share one message. Only the no-network flag
            // switches it; every other cause shows the unknown error.
            val loadErrorMessage = stringResource(
                id = if (state.loadFailureIsNoNetwork) {
                    R.string.error_no_network
                } else {
                    R.string.error_unknown
                },
            )
            OctopusScreenState(
                modifier = Modifier.align(Alignment.TopCenter),
                iconRes = if (state.loadFailureIsNoNetwork) {
                    OctopusTheme.icons.screenStates.networkError()
                } else {
                    OctopusTheme.icons.screenStates.error()
                },
                message = loadErrorMessage,
                contentPadding = OctopusScreenStateDefaults.profilePadding,
                button = stringResource(R.string.common_retry) to viewModel::retryLoad,
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = OctopusScreenStateDefaults.profileLoaderOffset),
            )
        }

        // Declared after the body so it draws above it, pinned to the bottom.
        OctopusSnackbarHost(
            screenViewModel = screenViewModel,
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // The menu sheet is declared last so it sits above the body and the snackbar. The profile
        // may still be null here while loading.
        if (state.showMenuSheet) {
            ProfileMenuSheet(
                profile = state.profile as Profile?,
                onDismiss = { viewModel.showMenuSheet(false) },
                onNavigateUp = { viewModel.navigateUp() },
            )
        }
    }
}

@Preview
@Composable
private fun ProfileSummaryScreenPreview() {
    OctopusTheme {}
}
