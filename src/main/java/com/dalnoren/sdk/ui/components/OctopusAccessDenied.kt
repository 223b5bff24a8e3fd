/*
 * Shows a message centered in the available space, with an optional outlined button beneath it.
 * The text uses the theme's gray900 color and medium body1 style, and the button shows only when a
 * label is given.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

@Composable
fun OctopusAccessDenied(
    text: String,
    modifier: Modifier = Modifier,
    buttonText: String? = null,
    onButtonClick: () -> Unit = {},
) {
    // The Box fills all of the space it is given, and the Column inside it overrides the TopStart
    // default with align(Center), so the message sits in the middle both vertically and
    // horizontally.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The text area is the full width minus 60dp on each side; the text and button are kept
        // 16dp apart.
        Column(
            Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 60.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = OctopusTheme.colorScheme.gray900,
                textAlign = TextAlign.Center,
                style = OctopusTheme.typography.body1.medium,
            )
            // With a null buttonText no button is drawn, and onButtonClick, which defaults to a
            // no-op, is never used.
            if (buttonText != null) {
                OctopusMediumOutlinedButton(buttonText, onButtonClick)
            }
        }
    }
}
