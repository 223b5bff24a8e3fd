/*
 * Innermost step of the wrapping chain: calls the destination content with the animation scope as
 * its receiver and the back stack entry as its argument.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class OctopusComposableInnerLambda(
    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    private val composable: AnimatedContentScope,
    private val backStackEntry: NavBackStackEntry,
) {
    @Composable
    fun invoke() {
        content(composable, backStackEntry)
    }
}
