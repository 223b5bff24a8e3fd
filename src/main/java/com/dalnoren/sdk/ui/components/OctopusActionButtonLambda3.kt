package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem

@Suppress("FunctionName")
internal object OctopusActionButtonLambda3 {
    @Composable
    operator fun invoke() {
        // Same reaction overload as Lambda2 but with Joy, showing another kind.
        OctopusActionButton(
            onClick = {},
            reaction = OctopusItem.Reaction.Kind.Joy,
            label = "Haha",
        )
    }
}
