/*
 * Shows ActivityScreen with a navigation controller remembered for this composition and all other
 * arguments left at their defaults.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import kotlin.Unit

private object ActivityScreenPreview : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val navController = rememberNavController()
        ActivityScreen(
            navController = navController,
        )
    }
}
