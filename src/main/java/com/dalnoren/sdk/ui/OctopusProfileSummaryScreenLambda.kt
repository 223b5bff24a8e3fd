/*
 * Draws the current-user profile summary screen for its navigation destination, opening it on the
 * tab index carried by the typed route.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.dalnoren.sdk.ui.profile.current.summary.CurrentUserProfileSummaryScreen

internal class OctopusProfileSummaryScreenLambda(
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // toRoute decodes the back stack entry's arguments into CurrentUserProfileSummary, so the
        // selected tab comes from the arguments the route was navigated with.
        val route = backStackEntry.toRoute<OctopusDestination.CurrentUserProfileSummary>()

        CurrentUserProfileSummaryScreen(
            navController = navController,
            selectedTabIndex = route.selectedTabIndex,
        )
    }
}
