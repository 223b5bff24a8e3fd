/*
 * Shows two OctopusIconButton instances stacked in a padded Column with 8 dp gaps, both drawing
 * the MoreVert vector icon at 24 dp with an empty click handler.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun OctopusIconButtonStatesPreview() {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Leaves loading unset, so whatever default the component declares applies here.
        OctopusIconButton(
            modifier = Modifier.size(24.dp),
            painter = rememberVectorPainter(Icons.Default.MoreVert),
            onClick = {},
        )
        // Same as the button above except that loading = false is passed explicitly, so the two
        // can be compared side by side.
        OctopusIconButton(
            modifier = Modifier.size(24.dp),
            painter = rememberVectorPainter(Icons.Default.MoreVert),
            loading = false,
            onClick = {},
        )
    }
}
