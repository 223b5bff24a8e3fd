package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel

internal object ComposableSingletonsOctopusScreenContentKt1 {
    /**
     * Ignores the view model and draws nothing inside the box.
     */
    internal val `lambda-1`: @Composable BoxScope.(OctopusScreenViewModel) -> Unit = {
    }
}
