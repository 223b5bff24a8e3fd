/*
 * Shows a centered empty-state placeholder: a fixed-size icon above a line of centered text,
 * stacked in a column that fills its parent and keeps 60 dp clear on each side.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

@Composable
fun OctopusContentNotAvailable(
    icon: Painter,
    text: String,
    modifier: Modifier = Modifier,
) {
    // Filling the parent and centering on both axes puts the icon and text in the middle of the
    // available space, while the 60 dp horizontal padding narrows the width the text can wrap in.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text.
        Image(
            modifier = Modifier.size(80.dp),
            painter = icon,
            contentDescription = null
        )
        // The top padding leaves 16 dp between the 80 dp icon and the text, and centered alignment
        // keeps wrapped lines centered under the icon.
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = text,
            color = OctopusTheme.colorScheme.gray700,
            textAlign = TextAlign.Center,
            style = OctopusTheme.typography.body1.medium
        )
    }
}
