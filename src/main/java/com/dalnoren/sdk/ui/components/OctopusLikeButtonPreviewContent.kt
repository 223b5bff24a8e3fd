/*
 * Shows the like button with null where the Heart and Joy variants pass a reaction kind.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

internal class OctopusLikeButtonPreviewContent {
    @Composable
    operator fun invoke() {
        OctopusLikeButton(
            null,
            {}
        )
    }
}
