/*
 * Supplies the per-state body of an animated text transition. For each shown text value, it draws
 * the annotated string inside a body selection container. The text fills the width, with 16 dp
 * horizontal and 4 dp vertical padding, in the theme's gray900 color and trimmed body2 style.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.BodySelectionContainer
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.utils.EllipsizedText

/**
 * The receiver and parameter match the content lambda of AnimatedContent, which passes each target
 * state in as shown. Selection is turned off while that state reports truncated text.
 */
internal val PostTextContentAnimatedText: @Composable AnimatedContentScope.(EllipsizedText<AnnotatedString>) -> Unit = { shown ->
    BodySelectionContainer(
        enabled = shown.isTruncated,
        content = {
            Text(
                text = shown.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                color = OctopusTheme.colorScheme.gray900,
                style = OctopusTheme.typography.body2.lineHeight150Trimmed
            )
        }
    )
}
