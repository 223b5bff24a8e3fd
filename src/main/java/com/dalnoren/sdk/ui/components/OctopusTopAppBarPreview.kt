/*
 * Parameterless composable that renders the top app bar with default arguments; the file-level
 * opt-in permits experimental Material 3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

/**
 * @suppress
 */
internal object OctopusTopAppBarPreview : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OctopusTopAppBar()
    }
}
