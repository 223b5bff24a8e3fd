package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

/**
 * A clickable row with an optional loading indicator and icon, displaying text that changes color based on selection state.
 *
 * This composable creates a horizontal row that either:
 * - Shows a progress indicator when [loading] is true
 * - Shows an icon (if provided) when [loading] is false
 * The icon and text use the appropriate color based on selection state; the progress indicator always uses [activeColor].
 *
 * The entire row is clickable, but [onClick] is only invoked when [selected] is `true`.
 *
 * @param text The text content to display.
 * @param onClick Callback invoked when the item is clicked while [selected] is `true`.
 * @param modifier Modifier to be applied to the composable.
 * @param icon Optional [Painter] for the icon to display.
 * @param activeColor Color used when [selected] is `true`. Defaults to gray900.
 * @param inactiveColor Color used when [selected] is `false`. Defaults to gray200.
 * @param selected When `true`, the text and icon use [activeColor]. When `false`, they use [inactiveColor].
 * @param loading When `true`, a progress indicator is shown instead of the icon.
 *
 * @sample
 * ```
 * OctopusSettingsItem(
 *     text = "Settings",
 *     icon = Icons.Settings,
 *     selected = false,
 *     onClick = { // Handle click },
 * )
 * ```
 */
@Composable
public fun OctopusSettingsItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    activeColor: Color = OctopusTheme.colorScheme.gray900,
    inactiveColor: Color = OctopusTheme.colorScheme.gray200,
    
    selected: Boolean = true,
    loading: Boolean = false,
) {
    // Keyed on selected and onClick, so clickable gets the same lambda across recompositions and a
    // fresh one as soon as either changes. Without selected as a key, the lambda would keep an old
    // selected value.
    val modifiedClick = remember(selected, onClick) {
        {
            // An unselected row still takes the click and shows feedback, but the callback is
            // dropped.
            if (selected) onClick()
        }
    }
    Row(
        modifier.fillMaxWidth()
            .clickable(onClick = modifiedClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner takes the icon's place. With loading false and icon null nothing is emitted
        // here, so spacedBy adds no gap before the text.
        if (loading) {
            // Uses activeColor even when the row is unselected.
            OctopusProgressIndicator(
                Modifier.size(16.dp),
                color = activeColor,
                strokeWidth = 2.dp
            )
        } else {
            icon?.let {
                Icon(
                    painter = it,
                    contentDescription = null,
                    tint = if (selected) activeColor else inactiveColor,
                )
            }
        }

        // Follows the same selected colour rule as the icon, so both dim together.
        Text(
            text,
            style = OctopusTheme.typography.body2.medium,
            color = if (selected) activeColor else inactiveColor
        )

    }
}

@Preview
@Composable
private fun OctopusSettingsItemPreview() {
    OctopusTheme {
        Column {
            OctopusSettingsItem(
                "Rewards",
                onClick = {},
                activeColor = Color.Red,
                inactiveColor = Color.Yellow,
                selected = true,
                loading = false
            )
        }
    }
}
