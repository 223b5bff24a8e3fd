/*
 * Holds a default screen content lambda that draws nothing in its box and ignores the view model
 * it receives.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel

internal object OctopusScreenContentDefaults {
    internal val emptyContent: @Composable BoxScope.(OctopusScreenViewModel) -> Unit = {
    }
}
