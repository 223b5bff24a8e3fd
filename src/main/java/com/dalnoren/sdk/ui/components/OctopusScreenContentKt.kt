/*
 * Hosts an Octopus screen inside the navigation content. It resolves the screen view model and
 * reports started or stopped to it, following the host view lifecycle and the activity lifecycle.
 * It fails fast when the required navigation callbacks are absent. It collects navigation events
 * from the screen navigator and the root navigator and dispatches them through
 * navigationEventCollector. The UI shows either the access-denied content or the caller's content,
 * with an optional gamification sheet and an alert dialog on top.
 */
package com.dalnoren.sdk.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import com.dalnoren.sdk.MissingOnNavigateToLoginException
import com.dalnoren.sdk.MissingOnNavigateToProfileEditException
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.access.CommunityAccessDeniedContent
import com.dalnoren.sdk.ui.common.OctopusNavigator
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerHost
import com.dalnoren.sdk.ui.common.viewmodel.GamificationAutoPrompt
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.gamification.OctopusGamificationSheet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import org.koin.compose.getKoin
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun OctopusScreenContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    gamificationAutoPrompt: GamificationAutoPrompt = GamificationAutoPrompt.None,
    content: @Composable BoxScope.(OctopusScreenViewModel) -> Unit = {},
) {
    navController.OctopusContent {
        val navigationHandler = LocalNavigationHandler.current
        // Wrapping the handler in updated state lets the long-running LaunchedEffect below read
        // the newest value without restarting its collection; the same applies to the URI handler
        // and both callbacks.
        val latestNavigationHandler = rememberUpdatedState(navigationHandler)
        val uriHandler = LocalUriHandler.current
        val latestUriHandler = rememberUpdatedState(uriHandler)
        // The view model is scoped to the ViewModelStoreOwner taken from composition. If none is
        // provided, composition fails with an error instead of falling back to another owner.
        val octopusScreenViewModel =
            koinViewModel<OctopusScreenViewModel>(
                viewModelStoreOwner =
                    LocalViewModelStoreOwner.current
                        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
            )
        val view = LocalView.current
        // The lookup is redone only when the view changes. The result is null when the view has no
        // lifecycle owner in its tree, which selects the fallback branch below.
        val viewLifecycle = remember(view) { view.findViewTreeLifecycleOwner()?.lifecycle }
        // This is null when there is no activity or the activity is not a LifecycleOwner;
        // nextScreenDisplayed then receives a null activity state.
        val activityLifecycleOwner = LocalActivity.current as? LifecycleOwner

        // Tracks whether the screen is displayed, based on the host view and activity lifecycles.
        DisposableEffect(
            octopusScreenViewModel,
            viewLifecycle,
            activityLifecycleOwner?.lifecycle,
        ) {
            // The flag is local to each run of the effect, so changing any key disposes the old
            // run (reporting stopped) before a new run starts from false.
            var isScreenStarted = false

            fun updateScreenStarted(started: Boolean) {
                // Repeated lifecycle events that don't change the result are ignored, so
                // onOctopusScreenStarted and onOctopusScreenStopped always alternate.
                if (started == isScreenStarted) return
                isScreenStarted = started
                if (started) {
                    octopusScreenViewModel.onOctopusScreenStarted()
                } else {
                    octopusScreenViewModel.onOctopusScreenStopped()
                }
            }

            // Only view lifecycle events trigger re-evaluation; the activity state is read at
            // those moments but never observed on its own. The observer is registered only in the
            // non-null branch, so viewLifecycle is non-null whenever it runs.
            val observer =
                LifecycleEventObserver { _, _ ->
                    val shouldShowScreen =
                        nextScreenDisplayed(
                            isScreenStarted,
                            viewLifecycle!!.currentState,
                            activityLifecycleOwner?.lifecycle?.currentState,
                        )
                    updateScreenStarted(shouldShowScreen)
                }
            // Without a view lifecycle, the screen counts as started for the whole life of the
            // effect and stops only on dispose.
            if (viewLifecycle == null) {
                updateScreenStarted(true)
            } else {
                // Lifecycle brings a new observer up to the current state when it is added, so the
                // initial display state is evaluated at once.
                viewLifecycle.addObserver(observer)
            }
            onDispose {
                viewLifecycle?.removeObserver(observer)
                // Calling this after removing the observer pairs every started with a stopped. It
                // does nothing if the screen never started.
                updateScreenStarted(false)
            }
        }

        val screenNavigator = octopusScreenViewModel.navigator
        val rootNavigator = getKoin().get<OctopusNavigator>()
        // A missing navigation handler throws the same exception as a missing login callback,
        // because the login callback is required in every case.
        val requiredNavigationHandler = navigationHandler ?: throw MissingOnNavigateToLoginException()
        val requiredOnNavigateToLogin =
            requiredNavigationHandler.onNavigateToLogin
                ?: throw MissingOnNavigateToLoginException()
        val latestOnNavigateToLogin = rememberUpdatedState(requiredOnNavigateToLogin)
        // The profile-edit callback is mandatory only when the view model reports app-managed
        // fields; otherwise it may stay null.
        val requiredOnNavigateToProfileEdit =
            if (octopusScreenViewModel.hasAppManagedFields) {
                requiredNavigationHandler.onNavigateToProfileEdit
                    ?: throw MissingOnNavigateToProfileEditException()
            } else {
                requiredNavigationHandler.onNavigateToProfileEdit
            }
        val latestOnNavigateToProfileEdit = rememberUpdatedState(requiredOnNavigateToProfileEdit)
        val showCommunityAccessDenied by
            octopusScreenViewModel.showCommunityAccessDenied.collectAsStateWithLifecycle()
        val uiState by octopusScreenViewModel.state.collectAsStateWithLifecycle()
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        // Gamification counts as visible only while resumed and not access-denied. Pausing or
        // disposing marks it hidden, and a key change re-reports visibility with fresh values.
        LifecycleResumeEffect(octopusScreenViewModel, gamificationAutoPrompt, showCommunityAccessDenied) {
            octopusScreenViewModel.setGamificationScreenVisible(
                !showCommunityAccessDenied,
                gamificationAutoPrompt,
            )
            onPauseOrDispose {
                octopusScreenViewModel.setGamificationScreenVisible(
                    false,
                    gamificationAutoPrompt,
                )
            }
        }

        LaunchedEffect(screenNavigator, rootNavigator, navController) {
            val eventFlow =
                if (screenNavigator === rootNavigator) {
                    screenNavigator.navigationEvents
                } else {
                    merge(screenNavigator.navigationEvents, rootNavigator.navigationEvents)
                }
            // collectLatest cancels handling of an event that is still in progress when the next
            // event arrives.
            eventFlow.collectLatest(
                navigationEventCollector(
                    navController = navController,
                    navigationHandler = latestNavigationHandler,
                    onNavigateToLogin = latestOnNavigateToLogin,
                    onNavigateToProfileEdit = latestOnNavigateToProfileEdit,
                    uriHandler = latestUriHandler,
                ),
            )
        }

        Box(
            modifier =
                modifier.background(OctopusTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content padding is applied only to the access-denied content; the caller's content
            // receives the view model and handles its own padding.
            if (showCommunityAccessDenied) {
                OctopusLocaleWrapper {
                    CommunityAccessDeniedContent(
                        Modifier
                            .fillMaxSize()
                            .padding(contentPadding),
                        octopusScreenViewModel,
                    )
                }
            } else {
                ImageViewerHost {
                    content(octopusScreenViewModel)
                }
            }
            val communityConfig = uiState.communityConfig
            // All four conditions must hold. For example, a resumed screen with
            // showGamificationSheet true but communityConfig.gamification null shows no sheet.
            if (
                lifecycleState == Lifecycle.State.RESUMED &&
                !showCommunityAccessDenied &&
                uiState.showGamificationSheet &&
                communityConfig != null &&
                communityConfig.gamification != null
            ) {
                OctopusGamificationSheet(
                    communityConfig,
                    { octopusScreenViewModel.showGamificationSheet(false) },
                )
                // SideEffect runs after every recomposition that keeps the sheet composed, so
                // onGamificationSheetShown can be called more than once.
                SideEffect {
                    octopusScreenViewModel.onGamificationSheetShown()
                }
            }
        }
        val screenDialogState by screenNavigator.dialogState.collectAsStateWithLifecycle()
        val rootDialogState by rootNavigator.dialogState.collectAsStateWithLifecycle()
        // The screen navigator's dialog takes precedence; the root dialog shows only while the
        // screen dialog state is null.
        OctopusAlertDialog(
            screenDialogState ?: rootDialogState,
        )
    }
}
