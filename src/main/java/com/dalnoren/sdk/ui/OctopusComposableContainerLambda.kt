/*
 * Runs the host's container composable in the destination's animation scope, giving it the back
 * stack entry and a slot that draws the destination content through OctopusComposableInnerLambda,
 * so the container decides where that content appears.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class OctopusComposableContainerLambda(
    private val container: @Composable AnimatedVisibilityScope.(
        NavBackStackEntry,
        @Composable () -> Unit
    ) -> Unit,
    private val composable: AnimatedContentScope,
    private val backStackEntry: NavBackStackEntry,
    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // Wraps the destination content inside the given container.
    @Composable
    fun invoke() {
        // AnimatedContentScope extends AnimatedVisibilityScope, so the destination's scope can be
        // the receiver of container.
        composable.container(
            backStackEntry,
            {
                OctopusComposableInnerLambda(
                    content,
                    composable,
                    backStackEntry
                ).invoke()
            }
        )
    }
}
