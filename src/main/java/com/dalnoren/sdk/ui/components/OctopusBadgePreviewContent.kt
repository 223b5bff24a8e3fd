/*
 * Shows OctopusBadge unselected and selected, stacked in one horizontally centred column so the
 * two states can be compared.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object OctopusBadgePreviewContent {
    @Composable
    operator fun invoke() {
        // spacedBy(8.dp) adds 8dp only between the badges, not above or below them.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both badges share the same text and a no-op onClick, so selected is the only
            // difference between them.
            OctopusBadge(
                text = "Badge",
                selected = false,
                onClick = {},
            )
            OctopusBadge(
                text = "Badge",
                selected = true,
                onClick = {},
            )
        }
    }
}
