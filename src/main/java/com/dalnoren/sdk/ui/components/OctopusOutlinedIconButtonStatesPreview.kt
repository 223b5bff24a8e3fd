/*
 * Previews OctopusOutlinedIconButton three times in a padded Column with 8 dp gaps, each using the
 * same themed create icon, a 40 dp size and an empty click handler.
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
 * Preview of [OctopusOutlinedIconButton] in its normal, loading and disabled states.
 */
@Preview
@Composable
internal fun OctopusOutlinedIconButtonStatesPreview() {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Baseline button with no loading or enabled argument, so the component's defaults apply.
        OctopusOutlinedIconButton(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Normal",
            modifier = Modifier.size(40.dp),
            onClick = {},
        )

        // Differs from the baseline only by loading = true, so any visual change comes from that
        // flag.
        OctopusOutlinedIconButton(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Loading state",
            modifier = Modifier.size(40.dp),
            loading = true,
            onClick = {},
        )

        // Differs from the baseline only by enabled = false, and each contentDescription names its
        // variant for accessibility.
        OctopusOutlinedIconButton(
            icon = OctopusTheme.icons.content.post.creation.create(),
            contentDescription = "Disabled state",
            modifier = Modifier.size(40.dp),
            enabled = false,
            onClick = {},
        )
    }
}
