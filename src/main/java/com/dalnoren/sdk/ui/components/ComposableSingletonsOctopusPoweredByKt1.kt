package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsOctopusPoweredByKt1 {
    /**
     * Passes null as the first argument and fills the available width.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        OctopusPoweredBy(null, Modifier.fillMaxWidth())
    }
}
