/*
 * Renders OctopusActionButton through its reaction overload with the Heart kind and a "Like"
 * label; the empty onClick lambda gives it a handler without doing anything when tapped.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem

@Suppress("FunctionName")
internal object OctopusActionButtonLabelledHeartPreview {
    @Composable
    operator fun invoke() {
        OctopusActionButton(
            onClick = {},
            reaction = OctopusItem.Reaction.Kind.Heart,
            label = "Like",
        )
    }
}
