/*
 * Calls the wrapped composable content directly, adding no layout or state.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable

internal class OctopusNavigationContentLambda(
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        content()
    }
}
