package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem

@Suppress("FunctionName")
internal object OctopusActionButtonLabelledJoyPreview {
    @Composable
    operator fun invoke() {
        // Same reaction overload as OctopusActionButtonLabelledHeartPreview but with Joy, showing another kind.
        OctopusActionButton(
            onClick = {},
            reaction = OctopusItem.Reaction.Kind.Joy,
            label = "Haha",
        )
    }
}
