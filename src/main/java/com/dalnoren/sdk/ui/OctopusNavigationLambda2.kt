/*
 * Has the same shape and body as OctopusNavigationLambda1, so a second destination's content is
 * also composed inside OctopusTheme.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object OctopusNavigationLambda2 {
    /**
     * As a member extension, it is called only with this object in scope as a receiver.
     */
    @Composable
    fun AnimatedVisibilityScope.invoke(
        backStackEntry: NavBackStackEntry,
        content: @Composable () -> Unit,
    ) {
        OctopusTheme(content = content)
    }
}
