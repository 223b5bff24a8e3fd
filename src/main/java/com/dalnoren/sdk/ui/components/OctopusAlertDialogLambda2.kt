package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal object OctopusAlertDialogLambda2 {
    @Composable
    operator fun invoke() {
        OctopusLocaleWrapper {
            // The Lambda1 content is rendered inside OctopusLocaleWrapper, not called on its own.
            OctopusAlertDialogLambda1()
        }
    }
}
