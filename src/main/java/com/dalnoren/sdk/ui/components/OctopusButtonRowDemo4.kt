/*
 * Renders the same four configurations as the medium button row, but with
 * OctopusMediumOutlinedButton: plain, with the post-creation icon, loading, and disabled, each
 * wired to an empty click lambda.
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
internal fun OctopusButtonRowDemo4() {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        OctopusMediumOutlinedButton(
            text = "Normal",
            onClick = {},
        )

        OctopusMediumOutlinedButton(
            text = "Icon",
            onClick = {},
            icon = OctopusTheme.icons.content.post.creation.create(),
        )

        OctopusMediumOutlinedButton(
            text = "Loading state",
            onClick = {},
            loading = true,
        )

        // Apart from its text, enabled = false is the only argument that sets this button apart
        // from the first one in the row.
        OctopusMediumOutlinedButton(
            text = "Disabled state",
            onClick = {},
            enabled = false,
        )
    }
}
