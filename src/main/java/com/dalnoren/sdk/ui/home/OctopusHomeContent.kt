/*
 * Renders the Octopus home feed inside OctopusScreenContent, either with caller callbacks or with
 * the SDK's own navigation. The first overload wraps the second in OctopusNavigationHandler. The
 * second overload builds a content lambda that reads OctopusHomeViewModel state and shows one of
 * three things: the posts list once a feed exists, a spinner while loading, or an error with a
 * retry action. Three saveable state holders (bar-hidden flag, banner offset, scroll offset) are
 * handed to the posts column, the banner and the create-post bar. The home view model is told
 * about every resume.
 */
package com.dalnoren.sdk.ui.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.common.viewmodel.GamificationAutoPrompt
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.ConstrainedContentColumn
import com.dalnoren.sdk.ui.components.LocalNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusCreatePostBar
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.OctopusScreenState
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Octopus Social Home content.
 *
 * This Composable renders only the Home content (no surrounding scaffolding) so it can be
 * embedded within client app structures.
 *
 * This version supports Octopus own navigation.
 *
 * @param navController Navigation controller for post details and other routes
 * @param modifier Modifier from the parent container
 * @param contentPadding Content padding
 */
@Suppress("KDocUnresolvedReference")
@Composable
fun OctopusHomeContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = OctopusHomeDefaults.contentPadding(),
    onCreatePostClick: (() -> Unit)? = null,
    onProfileFieldClick: ((ProfileField?) -> Unit)? = null,
    onMentionClick: ((mentionedUserIdentifier: String) -> Unit)? = null,
    urlOpeningStrategy: (String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
    onLinkClick: ((String) -> Unit)? = null,
) {
    // Installs the optional callbacks for everything composed inside, then renders the plain
    // overload below.
    // A mention opens the mentioned member's profile.
    OctopusNavigationHandler(
        onNavigateToProfileEdit = onProfileFieldClick,
        onNavigateToProfile = onMentionClick,
        onCreatePostClick = onCreatePostClick,
        urlOpeningStrategy = urlOpeningStrategy,
        onLinkClick = onLinkClick,
    ) {
        // No callback arguments are passed here, so this call resolves to the three-parameter
        // overload. Code composed inside it can read the callbacks back through
        // LocalNavigationHandler.
        OctopusHomeContent(
            navController = navController,
            modifier = modifier,
            contentPadding = contentPadding,
        )
    }
}

/**
 * Shows the Octopus Social Home content.
 *
 * This version supports Octopus own navigation.
 *
 * @param navController Navigation controller for post details and other routes
 * @param modifier Modifier from the parent container
 * @param contentPadding Content padding
 */
@Composable
fun OctopusHomeContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = OctopusHomeDefaults.contentPadding(),
) {
    // OctopusScreenContent invokes this lambda in a BoxScope and passes its screen view model,
    // which feeds the snackbar host and lets the bottom column use align. The rememberSaveable
    // holders below keep their values across configuration changes.
    val content: @Composable BoxScope.(OctopusScreenViewModel) -> Unit = { screenViewModel ->
        val density = LocalDensity.current
        val viewModel = koinViewModel<OctopusHomeViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        val feed = uiState.feed
        val isCreatePostBarHidden = rememberSaveable { mutableStateOf(false) }
        val bannerOffset = rememberSaveable { mutableIntStateOf(0) }
        val scrollOffset = rememberSaveable { mutableIntStateOf(0) }

        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            // ON_RESUME fires on the first resume as well as on every return to the foreground, so
            // onResume runs at least once per visible session.
            viewModel.onResume()
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Branch order gives an existing feed priority over loading and error. With no feed,
            // no loading and no error, only the banner is drawn.
            if (feed != null) {
                // The key includes the feed id, so each feed gets its own view model instance; for
                // example, feed id "a" gives key "homePosts_a". The feed itself is passed as a
                // construction parameter through parametersOf.
                val postsViewModel = koinViewModel<HomePostsListViewModel>(
                    key = "homePosts_${feed.id}",
                    parameters = { parametersOf(feed) },
                )

                ConstrainedContentColumn {
                    // The state holders are passed as objects, not their current values, so the
                    // column can read and update the same values the banner and bar use.
                    HomePostsColumnContent(
                        isCreatePostBarHidden = isCreatePostBarHidden,
                        density = density,
                        viewModel = postsViewModel,
                        bannerOffset = bannerOffset,
                        scrollOffset = scrollOffset,
                    )
                }
            } else if (uiState.isLoading) {
                // The spinner is pinned to the top centre and pushed down by feedLoaderOffset, so
                // it stays clear of the banner area.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = OctopusScreenStateDefaults.feedLoaderOffset),
                )
            } else if (uiState.error != null) {
                // Choose icon based on error type
                val errorIcon = if (uiState.loadFailureIsNoNetwork) {
                    OctopusTheme.icons.screenStates.networkError()
                } else {
                    OctopusTheme.icons.screenStates.error()
                }
                // The message uses the same loadFailureIsNoNetwork flag as the icon, so the
                // picture and the text always describe the same failure type.
                val errorMessage = stringResource(
                    if (uiState.loadFailureIsNoNetwork) {
                        R.string.error_no_network
                    } else {
                        R.string.error_unknown
                    },
                )

                // Retry calls retryFirstLoad on the home view model, not the posts view model,
                // because no feed exists yet in this branch.
                OctopusScreenState(
                    illustration = errorIcon,
                    text = errorMessage,
                    modifier = Modifier.align(Alignment.TopCenter),
                    verticalPadding = OctopusScreenStateDefaults.feedErrorPadding,
                    action = stringResource(R.string.common_retry) to { viewModel.retryFirstLoad() },
                )
            }

            // The lambda { -it } offsets the banner by its own full height upward, combined with a
            // 300 ms fade. It uses the same hidden flag as the create-post bar, so both hide and
            // show together.
            AnimatedVisibility(
                visible = !isCreatePostBarHidden.value,
                modifier = Modifier,
                enter = slideInVertically(tween(300)) { -it } + fadeIn(tween(300)),
                exit = slideOutVertically(tween(300)) { -it } + fadeOut(tween(300)),
            ) {
                HomeBannerContent(
                    bannerOffset = bannerOffset,
                    viewModel = viewModel,
                )
            }
        }

        Column(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
            ) {
            // The snackbar host sits above the create-post bar in this bottom-aligned column.
            OctopusSnackbarHost(
                viewModel = screenViewModel,
            )
            // A host-supplied onCreatePostClick takes precedence. If no handler is installed, or
            // its callback is null, the home view model's own navigation is used. The bar's
            // visible height is written into scrollOffset, which the posts column also receives.
            OctopusCreatePostBar(
                visible = !isCreatePostBarHidden.value,
                onCreatePost = LocalNavigationHandler.current?.onCreatePostClick ?: { viewModel.navigateToCreatePost() },
                contentPadding = contentPadding,
                canCreatePost = uiState.canCreatePost,
                onVisibleHeightChanged = { scrollOffset.intValue = it },
            )
        }
    }

    // GamificationAutoPrompt.Home is passed so the screen wrapper knows the prompt context is the
    // home screen.
    OctopusScreenContent(
        navController = navController,
        modifier = modifier,
        contentPadding = contentPadding,
        gamificationAutoPrompt = GamificationAutoPrompt.Home,
        content = content,
    )
}

/**
 * The preview only applies OctopusTheme with an empty body, so it renders a blank themed surface.
 */
@Preview(showBackground = true)
@Composable
private fun OctopusHomeContentPreview() {
    OctopusTheme {
    }
}
