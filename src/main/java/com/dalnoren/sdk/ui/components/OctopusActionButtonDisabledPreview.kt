package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.ui.OctopusTheme

@Suppress("FunctionName")
internal object OctopusActionButtonDisabledPreview {
    @Composable
    operator fun invoke() {
        // Shows the disabled state through the painter overload: without onClick, taps do nothing.
        OctopusActionButton(
            onClick = null,
            painter = OctopusTheme.icons.content.post.likeNotSelected(),
            label = "Action",
        )
    }
}
