package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.semiBold

/**
 * Sizes, shapes, colours and text styles of the Octopus buttons, in three sizes: the full size
 * (no prefix), medium and small.
 */
public object OctopusButtonDefaults {
    public val shape: Shape = RoundedCornerShape(percent = 50)
    public val mediumShape: Shape = RoundedCornerShape(percent = 50)
    public val smallShape: Shape = RoundedCornerShape(percent = 50)

    public val heightIn: Dp = 48.dp
    public val mediumHeightIn: Dp = 40.dp
    public val smallHeightIn: Dp = 32.dp

    /** Space between the leading element (icon, loader, emoji) and the text. */
    public val horizontalSpace: Dp = 8.dp
    public val mediumHorizontalSpace: Dp = 6.dp
    public val smallHorizontalSpace: Dp = 4.dp

    public val textStyle: TextStyle
        @Composable get() = OctopusTheme.typography.body1.semiBold
    public val mediumTextStyle: TextStyle
        @Composable get() = OctopusTheme.typography.body2.semiBold
    public val smallTextStyle: TextStyle
        @Composable get() = OctopusTheme.typography.caption1.semiBold

    // A leading element brings its own visual weight, so the start padding shrinks to balance it.
    public fun contentPadding(hasLeading: Boolean): PaddingValues =
        PaddingValues(start = if (hasLeading) 16.dp else 24.dp, end = 24.dp, top = 12.dp, bottom = 12.dp)

    public fun mediumContentPadding(hasLeading: Boolean): PaddingValues =
        PaddingValues(start = if (hasLeading) 12.dp else 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)

    public fun smallContentPadding(hasLeading: Boolean): PaddingValues =
        PaddingValues(start = if (hasLeading) 8.dp else 12.dp, end = 12.dp, top = 4.dp, bottom = 4.dp)

    /** Filled buttons: primary container, disabled ones grayed out. */
    @Composable
    public fun buttonColors(
        containerColor: Color = OctopusTheme.colorScheme.primary,
        contentColor: Color = OctopusTheme.colorScheme.onPrimary,
        disabledContainerColor: Color = OctopusTheme.colorScheme.disabled,
        disabledContentColor: Color = OctopusTheme.colorScheme.gray500,
    ): ButtonColors = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /** Outlined buttons: transparent container, text in the main text colour. */
    @Composable
    public fun outlineButtonColors(
        contentColor: Color = OctopusTheme.colorScheme.gray900,
        disabledContentColor: Color = OctopusTheme.colorScheme.gray500,
    ): ButtonColors = ButtonColors(Color.Transparent, contentColor, Color.Transparent, disabledContentColor)

    @Composable
    public fun outlineButtonBorder(color: Color = OctopusTheme.colorScheme.gray300): BorderStroke =
        BorderStroke(1.dp, color)
}
