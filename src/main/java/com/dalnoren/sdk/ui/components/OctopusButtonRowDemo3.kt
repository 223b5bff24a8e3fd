/*
 * Lays out four OctopusMediumButton instances in one horizontal row, each with a no-op click
 * handler, so that the plain, icon, loading and disabled configurations appear side by side.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme

@Composable
internal fun OctopusButtonRowDemo3() {
    // Padding adds 8dp around the whole row, while spacedBy adds 8dp only between neighbouring
    // buttons, and children share a top edge if their heights differ.
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        OctopusMediumButton(
            text = "Normal",
            onClick = {},
        )

        OctopusMediumButton(
            text = "Icon",
            onClick = {},
            icon = OctopusTheme.icons.content.post.creation.create(),
        )

        OctopusMediumButton(
            text = "Loading state",
            onClick = {},
            loading = true,
        )

        OctopusMediumButton(
            text = "Disabled state",
            onClick = {},
            enabled = false,
        )
    }
}
