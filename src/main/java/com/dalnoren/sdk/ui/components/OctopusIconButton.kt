package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme

/**
 * Component representing Octopus icon button. Use it to add an icon button.
 *
 * @param icon Icon [Painter]
 * @param image Icon image [Painter]
 * @param emoji Emoji [String]
 * @param onClick Icon button click callback
 * @param contentDescription The content description
 * @param enabled Enable or disable the button
 */
@Composable
public fun OctopusIconButton(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    image: Painter? = null,
    emoji: String? = null,
    onClick: () -> Unit,
    contentDescription: String? = null,
    enabled: Boolean = true,
    colors: IconButtonColors = OctopusIconButtonDefaults.iconButtonColors(),
) {
    // The button is sized and colored by IconButton, and the content is stretched to fill it.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
    ) {
        // Only one content kind is drawn, in the order icon, then image, then emoji. If all three
        // are null, the button still takes clicks but shows nothing.
        when {
            icon != null -> {
                // Icon tints the painter with the button's content color, so a colored painter
                // comes out single-colored.
                Icon(
                    painter = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            image != null -> {
                // Image applies no tint, so the painter keeps its own colors whatever colors says.
                Image(
                    painter = image,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            emoji != null -> {
                OctopusEmoji(
                    emoji = emoji,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Component representing Octopus icon button. Use it to add an icon button.
 *
 * @param content Icon button content
 * @param modifier Modifier for the icon button style
 * @param onClick Icon button click callback
 * @param enabled Enable or disable the button
 * @param colors Apply a default [IconButtonColors] to the icon button
 */
@Composable
public fun OctopusIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    colors: IconButtonColors = OctopusIconButtonDefaults.iconButtonColors(),
    content: @Composable () -> Unit,
) {
    // This overload passes content straight through, so the caller controls size and tint.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        content = content,
    )
}

@Preview
@Composable
private fun OctopusIconButtonPreview() {
    OctopusTheme {
        // This preview uses the emoji path because icon and image are left null.
        OctopusIconButton(
            emoji = "\uD83D\uDC4D",
            onClick = {},
        )
    }
}

/**
 * A paddingless Octopus filled icon button container.
 *
 * @param icon Icon [ImageVector] or [Painter]
 * @param contentDescription The content description
 * @param onClick Icon button click callback
 * @param modifier Modifier for the icon button style
 * @param enabled Enable or disable the button
 * @param loading Enable or disable the loading state
 * @param containerColor Icon button background color
 * @param contentColor Icon color
 * @param disabledContainerColor Disabled icon button background color
 * @param disabledContentColor Disabled content color
 */
@Composable
public fun OctopusFilledIconButton(
    icon: Any,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    containerColor: Color = OctopusTheme.colorScheme.primary,
    contentColor: Color = OctopusTheme.colorScheme.onPrimary,
    disabledContainerColor: Color = OctopusTheme.colorScheme.gray200,
    disabledContentColor: Color = OctopusTheme.colorScheme.gray500,
) {
    // Loading counts as disabled, so clicks are ignored while it runs and the disabled colors
    // apply.
    FilledIconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !loading,
        colors =
            IconButtonDefaults.filledIconButtonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor,
            ),
    ) {
        if (loading) {
            // The spinner uses disabledContentColor because the button is always disabled while
            // loading, so it matches the disabled look.
            OctopusProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = disabledContentColor,
                strokeWidth = 2.dp,
            )
        } else {
            // The icon is typed Any, so only an ImageVector or a Painter is drawn. Any other value
            // leaves the button empty.
            when (icon) {
                is ImageVector -> {
                    // No modifier is passed, so the icon keeps the default Material icon size
                    // instead of filling the button.
                    Icon(imageVector = icon, contentDescription = contentDescription)
                }

                is Painter -> {
                    Icon(painter = icon, contentDescription = contentDescription)
                }
            }
        }
    }
}

@Preview
@Composable
private fun OctopusFilledIconButtonPreview() {
    OctopusTheme {
        // A plain ColorPainter is enough to show the tinted Painter branch without any drawable
        // resource.
        OctopusFilledIconButton(
            icon = ColorPainter(Color.Gray),
            contentDescription = null,
            onClick = {},
        )
    }
}

/**
 * A paddingless Octopus filled icon button container (secondary).
 *
 * @param icon Icon [ImageVector] or [Painter]
 * @param contentDescription The content description
 * @param onClick Icon button click callback
 * @param modifier Modifier for the icon button style
 * @param enabled Enable or disable the button
 * @param loading Enable or disable the loading state
 */
@Composable
public fun OctopusFilledIconButtonSecondary(
    icon: Any,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // Only the enabled colors are overridden, so the disabled and loading look keeps the gray200
    // and gray500 defaults of the filled button.
    OctopusFilledIconButton(
        icon = icon,
        contentDescription = contentDescription,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        loading = loading,
        containerColor = OctopusTheme.colorScheme.gray300,
        contentColor = OctopusTheme.colorScheme.gray900,
    )
}

@Preview
@Composable
private fun OctopusFilledIconButtonSecondaryPreview() {
    OctopusTheme {
        OctopusFilledIconButtonSecondary(
            icon = ColorPainter(Color.Gray),
            contentDescription = null,
            onClick = {},
        )
    }
}

/**
 * A paddingless Octopus outlined icon button container.
 *
 * @param icon Icon [ImageVector] or [Painter]
 * @param contentDescription The content description
 * @param onClick Icon button click callback
 * @param modifier Modifier for the icon button style
 * @param enabled Enable or disable the button
 * @param loading Enable or disable the loading state
 * @param contentColor Icon color
 * @param disabledContentColor Disabled content color
 * @param borderColor Button border color
 * @param shape [Shape] of the button
 * @param loadingSize Loading size
 * @param loadingStrokeWidth Loading stroke width
 */
@Composable
public fun OctopusOutlinedIconButton(
    icon: Any?,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    contentColor: Color = OctopusTheme.colorScheme.gray900,
    disabledContentColor: Color = OctopusTheme.colorScheme.gray500,
    borderColor: Color = OctopusTheme.colorScheme.gray300,
    shape: Shape = IconButtonDefaults.outlinedShape,
    loadingSize: Dp = 16.dp,
    loadingStrokeWidth: Dp = 2.dp,
) {
    // Loading disables the button just as in the filled variant. The border keeps borderColor
    // whatever the enabled state.
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !loading,
        shape = shape,
        colors =
            IconButtonDefaults.outlinedIconButtonColors(
                contentColor = contentColor,
                disabledContentColor = disabledContentColor,
            ),
        border =
            BorderStroke(
                width = 1.dp,
                color = borderColor,
            ),
    ) {
        if (loading) {
            // The spinner size and stroke come from parameters here, unlike the fixed 16.dp and
            // 2.dp spinner in the filled variant.
            OctopusProgressIndicator(
                modifier = Modifier.size(loadingSize),
                color = disabledContentColor,
                strokeWidth = loadingStrokeWidth,
            )
        } else {
            // Only an ImageVector or a Painter is drawn. Null or any other type leaves the button
            // empty but still clickable.
            when (icon) {
                is ImageVector -> {
                    Icon(imageVector = icon, contentDescription = contentDescription)
                }

                is Painter -> {
                    Icon(painter = icon, contentDescription = contentDescription)
                }
            }
        }
    }
}

@Preview
@Composable
private fun OctopusOutlinedIconButtonPreview() {
    OctopusTheme {
        OctopusOutlinedIconButton(
            icon = ColorPainter(Color.Gray),
            contentDescription = null,
            onClick = {},
        )
    }
}
