/*
 * Draws an integer as a row of single characters, each in its own AnimatedContent, so that when
 * the count changes only the characters that differ slide vertically. The number is turned into a
 * compact string for the current locale. The count from the previous composition is kept in
 * remembered state so the slide direction can be chosen. A preview composes a stacked set of
 * sample counts.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.LayoutDirection
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.utils.getCurrentLocale
import com.dalnoren.sdk.ui.utils.toCompactString

@Composable
fun OctopusAnimatedCounter(
    count: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    // Starts at the first count so nothing animates on first display; during later compositions
    // this still holds the previous count, because the SideEffect below only runs after
    // composition succeeds.
    var state by remember { mutableIntStateOf(count) }
    // Keep the previously shown count until after composition, so the slide direction can be chosen
    SideEffect { state = count }

    // Absolute arrangements do not mirror, so each direction is mapped by hand to pack characters
    // at its reading start.
    val columnAlignment = when (LocalLayoutDirection.current) {
        LayoutDirection.Ltr -> Arrangement.Absolute.Left
        LayoutDirection.Rtl -> Arrangement.Absolute.Right
    }

    val locale = LocalConfiguration.current.getCurrentLocale()
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = columnAlignment,
        modifier = modifier
    ) {
        // Both values are formatted with the same locale, so matching positions in the two strings
        // can be compared character by character.
        val currentCount = count.toCompactString(locale)
        val initialCount = state.toCompactString(locale)
        // The loop runs only over the new string's length, so slots past the end of a shorter new
        // value are dropped without an exit animation.
        for (index in currentCount.indices) {
            val currentChar = when {
                initialCount.getOrNull(index) == null -> currentCount[index]
                initialCount[index] != currentCount[index] -> currentCount[index]
                else -> initialCount[index]
            }
            // Each slot's targetState changes only when its character changes: if the strings went
            // from "12" to "13", only index 1 animates.
            AnimatedContent(
                targetState = currentChar,
                transitionSpec = {
                    if (state < count) {
                        (
                                slideInVertically { height -> height } togetherWith
                                        slideOutVertically { height -> -height }
                                )
                    } else {
                        (
                                slideInVertically { height -> -height } togetherWith
                                        slideOutVertically { height -> height }
                                )
                    }
                },
                content = {
                    Text(
                        text = it.toString(),
                        color = color,
                        style = style,
                    )
                }
            )
        }

    }
}

@Composable
@PreviewLightDark
private fun OctopusAnimatedCounterPreview() {
    OctopusTheme {
        // Remembered so the same list is reused across recompositions.
        val numbers = remember {
            listOf(0, 100, 50, 420, 10_000, 5_000_000)
        }
        Column(
            modifier = Modifier
        ) {
            numbers.forEach { number ->
                OctopusAnimatedCounter(number)
            }
        }
    }
}
