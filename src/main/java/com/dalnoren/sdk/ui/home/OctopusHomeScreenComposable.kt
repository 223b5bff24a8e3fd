/*
 * Exposes OctopusHomeScreen as a callable object and gives it a navigation controller remembered
 * across recompositions.
 */
package com.dalnoren.sdk.ui.home

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object OctopusHomeScreenComposable {
    @Composable
    operator fun invoke() {
        OctopusHomeScreen(navController = rememberNavController())
    }
}
