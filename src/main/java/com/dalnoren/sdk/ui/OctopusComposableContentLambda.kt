/*
 * Builds the callback a navigation destination calls with its scope and back stack entry; each
 * call draws the host container, holding the destination content, inside OctopusContent.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dalnoren.sdk.ui.components.OctopusContent

internal class OctopusComposableContentLambda(
    private val container: @Composable AnimatedVisibilityScope.(
        NavBackStackEntry,
        @Composable () -> Unit
    ) -> Unit,
    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // OctopusContent is the outermost layer, so both the container and the destination content
        // render inside it.
        OctopusContent {
            OctopusComposableContainerLambda(
                container,
                scope,
                backStackEntry,
                content
            ).invoke()
        }
    }
}
