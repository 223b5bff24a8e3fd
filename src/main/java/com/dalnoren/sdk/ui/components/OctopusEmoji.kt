package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints

/**
 * Draws an emoji as text, sized to fill the height given by [modifier] (e.g. `size(24.dp)`),
 * so that it lines up with the icons it stands in for.
 */
@Composable
public fun OctopusEmoji(
    emoji: String,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // Glyphs are drawn slightly larger than their font size, hence the 80% of the box.
        val fontSize = if (constraints.maxHeight != Constraints.Infinity) {
            with(LocalDensity.current) { (maxHeight * 0.8f).toSp() }
        } else {
            LocalTextStyle.current.fontSize
        }
        Text(text = emoji, fontSize = fontSize, maxLines = 1)
    }
}
