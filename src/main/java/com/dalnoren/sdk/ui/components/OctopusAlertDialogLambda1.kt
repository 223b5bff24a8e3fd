package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object OctopusAlertDialogLambda1 {
    @Composable
    operator fun invoke() {
        // Order matters: size fixes the outer 64dp box, then padding is taken inside it.
        OctopusProgressIndicator(
            modifier = Modifier
                .size(64.dp)
                .padding(32.dp),
        )
    }
}
