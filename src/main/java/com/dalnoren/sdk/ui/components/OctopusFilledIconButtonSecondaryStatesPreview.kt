/*
 * Renders a design-time preview of three 40 dp secondary filled icon buttons stacked in a column.
 * All three use the same create icon and a no-op click, so only the state differs between them.
 * Each button passes at most one state flag and leaves every other argument at its default. The
 * content description names the state each button shows.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme

/**
 * Preview of [OctopusFilledIconButtonSecondary] in its normal, loading and disabled states.
 */
@Preview
@Composable
internal fun OctopusFilledIconButtonSecondaryStatesPreview() {
    // An 8 dp padding and 8 dp spacing keep the three states apart so each one can be read on its
    // own.
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // No loading or enabled argument is passed, so this button shows the defaults and serves
        // as the baseline for the other two.
        OctopusFilledIconButtonSecondary(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Normal",
            modifier = Modifier.size(40.dp),
            onClick = {},
        )

        // Only loading changes here and enabled keeps its default, so any difference from the
        // first button comes from the loading styling alone.
        OctopusFilledIconButtonSecondary(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Loading state",
            modifier = Modifier.size(40.dp),
            loading = true,
            onClick = {},
        )

        // Only enabled changes; loading keeps its default, so disabled styling shows alone.
        OctopusFilledIconButtonSecondary(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Disabled state",
            modifier = Modifier.size(40.dp),
            enabled = false,
            onClick = {},
        )
    }
}
