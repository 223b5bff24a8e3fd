package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal object OctopusAlertDialogLocalizedLoadingIndicator {
    @Composable
    operator fun invoke() {
        OctopusLocaleWrapper {
            // The OctopusAlertDialogLoadingIndicator content is rendered inside OctopusLocaleWrapper, not called on its own.
            OctopusAlertDialogLoadingIndicator()
        }
    }
}
