/*
 * Caps screen content at a width chosen from the device's smallest screen width and centers it
 * horizontally. octopusMaxContentWidth supplies the cap. ConstrainedContentColumn compares that
 * cap with its own measured width, and when the space is wider it fills the side margins with a
 * gray tone while the capped inner box keeps the theme background.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme

@Composable
fun octopusMaxContentWidth(): Dp {
    val conf = LocalConfiguration.current
    // smallestScreenWidthDp does not change with rotation, so a device at 600 dp or more keeps the
    // 1106 dp cap in both orientations, while a 411 dp device gets 570 dp.
    val isTablet = conf.smallestScreenWidthDp >= 600
    return if (isTablet) {
        1106.dp
    } else {
        570.dp
    }
}

@Composable
fun ConstrainedContentColumn(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val maxContentWidth = octopusMaxContentWidth()
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Visible side margins appear only when the measured width exceeds the cap, so only then
        // do they get gray300; otherwise the whole area already matches the content background.
        val containerColor = if (maxWidth > maxContentWidth) {
            OctopusTheme.colorScheme.gray300
        } else {
            OctopusTheme.colorScheme.background
        }
        Box(
            modifier = Modifier.fillMaxSize()
                .background(containerColor),
            contentAlignment = Alignment.TopCenter
        ) {
            // Putting widthIn before fillMaxWidth makes the box fill the width only up to the cap.
            // On an 800 dp wide landscape phone the box is 570 dp wide, centered by the outer
            // box's TopCenter alignment.
            Box(
                Modifier
                    .fillMaxHeight()
                    .widthIn(max = maxContentWidth)
                    .fillMaxWidth()
                    .background(OctopusTheme.colorScheme.background),
                contentAlignment = Alignment.TopStart,
            ) { content() }
        }
    }
}
