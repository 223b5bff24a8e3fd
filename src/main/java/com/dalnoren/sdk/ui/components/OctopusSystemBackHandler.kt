package com.dalnoren.sdk.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

/** Returns true when the platform back gesture should be captured instead of performing normal navigation. */
internal fun shouldInterceptSystemBack(
    hasPendingConfirmation: Boolean,
    isBackStackRoot: Boolean,
    hasHostOnBack: Boolean,
): Boolean = hasPendingConfirmation || (isBackStackRoot && hasHostOnBack)

/**
 * Intercepts the platform/system back gesture and forwards it to [onBack].
 *
 * The back gesture is intercepted when:
 * - [enabled] is `true` (e.g. a pending confirmation dialog should be shown), or
 * - the current destination is the root of the back stack and the [LocalNavigationHandler]
 *   provides an `onBack` callback.
 *
 * Otherwise the system back gesture is left to the default navigation handling.
 *
 * @param navController The controller whose back stack is inspected.
 * @param enabled Whether the back gesture should always be intercepted. Defaults to `false`.
 * @param onBack Callback invoked when the intercepted back gesture occurs.
 */
@Composable
public fun OctopusSystemBackHandler(
    navController: NavHostController,
    enabled: Boolean = false,
    onBack: () -> Unit,
) {
    val octopusNavigationHandler = LocalNavigationHandler.current
    // Only the presence of the host callback matters. The host's onBack is never called from here.
    val hasHostOnBack = octopusNavigationHandler?.onBack != null
    // Reading the entry as state makes this recompose whenever the destination changes.
    val currentEntry = navController.currentBackStackEntryAsState().value
    // previousBackStackEntry is not observable state. Keying on currentEntry recomputes it after
    // each navigation, so root status stays current.
    val isBackStackRoot = remember(navController, currentEntry) {
        navController.previousBackStackEntry == null
    }

    // When this is false, back falls through to default navigation. When true, onBack runs for
    // both the confirmation case and the root case.
    BackHandler(
        enabled = shouldInterceptSystemBack(
            hasPendingConfirmation = enabled,
            isBackStackRoot = isBackStackRoot,
            hasHostOnBack = hasHostOnBack,
        ),
        onBack = onBack,
    )
}
