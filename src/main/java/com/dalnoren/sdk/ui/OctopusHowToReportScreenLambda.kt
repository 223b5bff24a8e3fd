/*
 * Draws the how-to-report screen for its navigation destination, handing it the NavHostController
 * so the screen can drive navigation itself.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.settings.report.HowToReportContentScreen

internal class OctopusHowToReportScreenLambda(
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        HowToReportContentScreen(navController)
    }
}
