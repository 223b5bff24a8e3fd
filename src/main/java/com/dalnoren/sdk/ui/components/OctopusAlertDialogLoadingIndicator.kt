package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object OctopusAlertDialogLoadingIndicator {
    @Composable
    operator fun invoke() {
        // Order matters: padding is applied first, then size fixes the 64dp indicator inside it.
        OctopusProgressIndicator(
            modifier = Modifier
                .padding(32.dp)
                .size(64.dp),
        )
    }
}
