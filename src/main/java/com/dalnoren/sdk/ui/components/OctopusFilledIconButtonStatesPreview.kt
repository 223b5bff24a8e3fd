/*
 * Previews the primary filled icon button in its normal, loading and disabled states, using the
 * same layout and icon as the secondary preview. Each call changes at most one flag. The function
 * is private, so no other file can call it, and the preview tool renders it on its own.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme

@Preview
@Composable
private fun OctopusFilledIconButtonStatesPreview() {
    // Alignment.Start lines the 40 dp buttons up on one left edge, so the states can be compared
    // directly.
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With no loading or enabled argument, this button uses its defaults and is the reference
        // for the two calls below.
        OctopusFilledIconButton(
            onClick = {},
            modifier = Modifier.size(40.dp),
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Normal",
        )
        // Only loading is set and enabled keeps its default, so the loading look is shown by
        // itself.
        OctopusFilledIconButton(
            onClick = {},
            modifier = Modifier.size(40.dp),
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Loading state",
            loading = true,
        )
        // Only enabled is set to false and loading keeps its default, so the disabled styling is
        // not mixed with the loading styling.
        OctopusFilledIconButton(
            onClick = {},
            modifier = Modifier.size(40.dp),
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Disabled state",
            enabled = false,
        )
    }
}
