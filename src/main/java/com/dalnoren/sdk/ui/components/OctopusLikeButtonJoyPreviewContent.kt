/*
 * Shows the like button with the Joy reaction kind and an empty callback, so a press has no
 * effect.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem

internal class OctopusLikeButtonJoyPreviewContent {
    @Composable
    operator fun invoke() {
        OctopusLikeButton(
            OctopusItem.Reaction.Kind.Joy,
            {}
        )
    }
}
