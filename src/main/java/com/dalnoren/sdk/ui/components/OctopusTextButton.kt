/*
 * Draws a flat, rectangular Material3 text button whose content is a spinner while loading, or
 * else an optional icon, followed by optional text. The public composable works out the enabled
 * state and the content colors, then hands all layout to the private content composable. Loading
 * overrides `enabled`, so a loading button shows its disabled colors and ignores taps. The preview
 * renders two default buttons and one loading button inside the theme.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

/**
 * `disabledContentColor` is derived from `contentColor` at 52% alpha and `loadingColor` defaults
 * to `contentColor`, so passing only `contentColor` recolours every state.
 */
@Composable
fun OctopusTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    image: Any? = null,
    imagePainter: Painter? = null,
    drawableContentDescription: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    textStyle: TextStyle = OctopusTheme.typography.body2.medium,
    contentColor: Color = OctopusTheme.colorScheme.primary,
    disabledContentColor: Color = contentColor.copy(alpha = 0.52f),
    contentPadding: PaddingValues = PaddingValues(16.dp),
    loadingSize: Dp = 16.dp,
    loadingStrokeWidth: Dp = 2.dp,
    loadingColor: Color = contentColor,
    iconSize: Dp = 16.dp
) {
    // Loading forces the button off so `onClick` cannot fire twice during work; e.g. enabled=true,
    // loading=true gives false, and the button then uses `disabledContentColor` for its content.
    val isEnabled = enabled && !loading

    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = isEnabled,
        shape = RectangleShape,
        colors = ButtonDefaults.textButtonColors(
            contentColor = contentColor,
            disabledContentColor = disabledContentColor,
        ),
        contentPadding = contentPadding
    ) {
        OctopusTextButtonContent(
            loading = loading,
            loadingSize = loadingSize,
            loadingColor = loadingColor,
            loadingStrokeWidth = loadingStrokeWidth,
            iconSize = iconSize,
            image = image,
            text = text,
            imagePainter = imagePainter,
            drawableContentDescription = drawableContentDescription,
            textStyle = textStyle
        )
    }
}

/**
 * The content of an [OctopusTextButton]: a spinner while loading, otherwise the optional icon
 * ([image] as an ImageVector or a tinted Painter, or [imagePainter] untinted) then the text.
 */
@Composable
private fun OctopusTextButtonContent(
    loading: Boolean,
    loadingSize: Dp,
    loadingColor: Color,
    loadingStrokeWidth: Dp,
    iconSize: Dp,
    image: Any?,
    text: String?,
    imagePainter: Painter?,
    drawableContentDescription: String?,
    textStyle: TextStyle,
) {
    // The 8dp gap only appears when both an icon or spinner and the text are present; a single
    // child gets no extra space.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner takes the icon's place, but the text below is still drawn, so a loading
        // button keeps its label.
        if (loading) {
            OctopusProgressIndicator(
                modifier = Modifier.size(loadingSize),
                color = loadingColor,
                strokeWidth = loadingStrokeWidth,
            )
        } else {
            // The first matching branch wins, so `image` takes priority and `imagePainter` is used
            // only when `image` is neither an ImageVector nor a Painter. An `image` of any other
            // type with a null `imagePainter` draws no icon at all.
            when {
                image is ImageVector -> Icon(image, drawableContentDescription, Modifier.size(iconSize))
                image is Painter -> Icon(image, drawableContentDescription, Modifier.size(iconSize))
                imagePainter != null -> Image(imagePainter, drawableContentDescription, Modifier.size(iconSize))
            }
        }
        // With null text and no icon the button has empty content but still takes up its padding.
        if (text != null) {
            Text(text = text, style = textStyle)
        }
    }
}

/**
 * Renders the default style twice and the loading state once, for visual checks in the IDE only.
 */
@Preview
@Composable
private fun OctopusTextButtonPreview() {
    OctopusTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            OctopusTextButton(
                text = "Button Medium",
                onClick = { }
            )
            
            OctopusTextButton(
                text = "Button Small",
                onClick = { }
            )
            
            OctopusTextButton(
                text = "Button Loading",
                onClick = { },
                loading = true
            )
        }
    }
}
