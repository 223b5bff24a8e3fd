/*
 * Draws the current-user profile edit screen for its navigation destination, taking the field to
 * focus from the typed route.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.dalnoren.sdk.ui.profile.current.edit.CurrentUserProfileEditScreen

internal class OctopusProfileEditScreenLambda(
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // toRoute decodes the entry's arguments into the CurrentUserProfileEdit route, so
        // focusedField is whatever value the route was navigated with.
        val route = backStackEntry.toRoute<OctopusDestination.CurrentUserProfileEdit>()

        CurrentUserProfileEditScreen(
            navController = navController,
            focusedField = route.focusedField
        )
    }
}
