/*
 * Renders a family of Compose buttons, filled and outlined, in full, medium and small sizes, that
 * all lead to one private content layout. The medium and small variants only choose a shape,
 * minimum height, padding, spacing and text style from OctopusButtonDefaults and forward
 * everything else to OctopusButton or OctopusOutlinedButton. Those two wrap Material3 Button or
 * OutlinedButton, turn the button off while loading, and pass the content parameters to
 * OctopusButtonContent. That layout draws at most one leading element followed by optional text in
 * a centered row. The previews at the end show each public variant inside OctopusTheme with an
 * icon and text.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme

/**
 * Internal helper that composes the common content layout used by all button variants.
 *
 * This layout supports an optional leading element (loader / icon / image / emoji) followed by
 * the centered text (if provided). It centralizes the Material3 content slot composition
 * used by the button wrappers.
 */
@Composable
private fun OctopusButtonContent(
    text: String?,
    icon: Any?,
    image: Painter?,
    emoji: String?,
    loading: Boolean,
    horizontalSpace: Dp,
    textStyle: TextStyle,
    maxLines: Int,
) {
    // Build a horizontal row containing the optional leading element and the text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(
            space = horizontalSpace,
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading slot follows a fixed priority: loading beats icon, icon beats image, and
        // image beats emoji, so only the first one set is drawn. For example, loading = true with
        // an icon shows only the loader. The loader is 16dp with 8dp padding on each side, so it
        // takes 32dp, while the other leading elements are 24dp.
        if (loading) {
            // When loading, render a small Octopus progress indicator.
            OctopusProgressIndicator(
                modifier = Modifier
                    .padding(8.dp)
                    .size(16.dp),
                color = OctopusTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        } else if (icon != null) {
            // If an icon was provided, render it depending on whether it's a Painter or ImageVector.
            if (icon is Painter) {
                // Because icon is typed Any?, its kind is checked at runtime, and a Painter goes
                // through the painter overload of Icon. The button text also serves as the icon's
                // content description, so with null text the icon has none.
                Icon(
                    painter = icon,
                    contentDescription = text,
                    modifier = Modifier.size(24.dp)
                )
            } else if (icon is ImageVector) {
                // An icon that is neither a Painter nor an ImageVector matches neither branch.
                // Since the outer else-if chain already chose the icon branch, no image or emoji
                // is drawn either, and the leading slot stays empty.
                Icon(
                    imageVector = icon,
                    contentDescription = text,
                    modifier = Modifier.size(24.dp)
                )
            }
        } else if (image != null) {
            // If no icon but an image was provided, render it directly.
            Image(
                painter = image,
                contentDescription = text,
                modifier = Modifier.size(24.dp)
            )
        } else if (emoji != null) {
            // If no icon/image but an emoji string is supplied, render the emoji.
            OctopusEmoji(
                emoji = emoji,
                modifier = Modifier.size(24.dp)
            )
        }

        // Text comes after the leading element. Only the outlined variants accept null text, and
        // in that case the row holds just the leading element. Arrangement.spacedBy puts
        // horizontalSpace only between children, so a single child gets no gap.
        if (text != null) {
            // Text is centered and ends with an ellipsis once it exceeds maxLines. The public
            // wrappers default maxLines to Int.MAX_VALUE, so by default text wraps without being
            // cut.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = textStyle
            )
        }
    }
}

/**
 * Full-size filled button.
 *
 * This wrapper provides default shape, colors, height and padding while exposing
 * small convenience parameters: a leading `icon` (ImageVector or Painter), an optional
 * `emoji` string for quick emoji usage, and a `loading` state that shows a progress indicator.
 *
 * Example:
 * ```kotlin
 * OctopusButton(text = "Send", onClick = { /* ... */ }, icon = Icons.Default.Send)
 * ```
 */
@Composable
public fun OctopusButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    shape: Shape = OctopusButtonDefaults.shape,
    colors: ButtonColors = OctopusButtonDefaults.buttonColors(),
    height: Dp = OctopusButtonDefaults.heightIn,
    contentPadding: PaddingValues = OctopusButtonDefaults
        .contentPadding(hasLeading = icon != null || loading),
    horizontalSpace: Dp = OctopusButtonDefaults.horizontalSpace,
    textStyle: TextStyle = OctopusButtonDefaults.textStyle,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Disable the button when explicitly disabled or when loading is active.
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = 1.dp)
            .heightIn(min = height),
        enabled = enabled && !loading,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // Compose the icon / loader / emoji and text inside the Material3 Button slot.
        OctopusButtonContent(
            text = text,
            icon = icon,
            image = image,
            emoji = emoji,
            loading = loading,
            horizontalSpace = horizontalSpace,
            textStyle = textStyle,
            maxLines = maxLines,
        )
    }
}

/**
 * Full-size outlined button using SDK defaults.
 */
@Composable
public fun OctopusOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    shape: Shape = OctopusButtonDefaults.shape,
    colors: ButtonColors = OctopusButtonDefaults.outlineButtonColors(),
    border: BorderStroke = OctopusButtonDefaults.outlineButtonBorder(),
    height: Dp = OctopusButtonDefaults.heightIn,
    contentPadding: PaddingValues = OctopusButtonDefaults
        .contentPadding(hasLeading = icon != null || loading),
    horizontalSpace: Dp = OctopusButtonDefaults.horizontalSpace,
    textStyle: TextStyle = OctopusButtonDefaults.textStyle,
    maxLines: Int = Int.MAX_VALUE,
    contentDescription: String? = null,
) {
    // A semantics content description is added only when the caller gives one; otherwise the bare
    // Modifier adds nothing to the chain. This matters for icon-only outlined buttons, because
    // with null text the leading icon gets no description of its own.
    val descriptionModifier = if (contentDescription != null) {
        Modifier.semantics { this.contentDescription = contentDescription }
    } else {
        Modifier
    }

    // The minimum width and minimum height are chained after the caller's modifier, and the
    // description modifier comes last. As with the filled button, enabled is false while loading,
    // so clicks are ignored and the disabled colors from ButtonColors apply.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = 1.dp)
            .heightIn(min = height)
            .then(descriptionModifier),
        enabled = enabled && !loading,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding,
    ) {
        // The outlined container uses the same content layout as the filled button, so both kinds
        // follow the same leading-element priority and text rules.
        OctopusButtonContent(
            text = text,
            icon = icon,
            image = image,
            emoji = emoji,
            loading = loading,
            horizontalSpace = horizontalSpace,
            textStyle = textStyle,
            maxLines = maxLines,
        )
    }
}

/**
 * Medium-sized filled button wrapper.
 */
@Composable
public fun OctopusMediumButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    colors: ButtonColors = OctopusButtonDefaults.buttonColors(),
    maxLines: Int = Int.MAX_VALUE,
) {
    // Delegate to the full-size implementation with medium defaults.
    OctopusButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        icon = icon,
        image = image,
        emoji = emoji,
        enabled = enabled,
        loading = loading,
        shape = OctopusButtonDefaults.mediumShape,
        colors = colors,
        height = OctopusButtonDefaults.mediumHeightIn,
        contentPadding = OctopusButtonDefaults
            .mediumContentPadding(hasLeading = icon != null || loading),
        horizontalSpace = OctopusButtonDefaults.mediumHorizontalSpace,
        textStyle = OctopusButtonDefaults.mediumTextStyle,
        maxLines = maxLines,
    )
}

/** Medium outlined button. Mirrors [OctopusMediumButton] but uses an outlined container. */
@Composable
public fun OctopusMediumOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    colors: ButtonColors = OctopusButtonDefaults.outlineButtonColors(),
    border: BorderStroke = OctopusButtonDefaults.outlineButtonBorder(),
    maxLines: Int = Int.MAX_VALUE,
) {
    // The medium outlined button forwards to OctopusOutlinedButton with the medium shape, height,
    // spacing and text style, which callers cannot change here. Text is required here, although
    // the base outlined button allows null. Padding is chosen with hasLeading = icon != null ||
    // loading, so an image or emoji alone gets the padding meant for no leading element.
    OctopusOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        icon = icon,
        image = image,
        emoji = emoji,
        enabled = enabled,
        loading = loading,
        shape = OctopusButtonDefaults.mediumShape,
        colors = colors,
        border = border,
        height = OctopusButtonDefaults.mediumHeightIn,
        contentPadding = OctopusButtonDefaults
            .mediumContentPadding(hasLeading = icon != null || loading),
        horizontalSpace = OctopusButtonDefaults.mediumHorizontalSpace,
        textStyle = OctopusButtonDefaults.mediumTextStyle,
        maxLines = maxLines,
    )
}

/** Small filled button. */
@Composable
public fun OctopusSmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    colors: ButtonColors = OctopusButtonDefaults.buttonColors(),
    maxLines: Int = Int.MAX_VALUE,
) {
    // The small filled button forwards to OctopusButton with the small shape, height, padding,
    // spacing and text style fixed. Only colors, maxLines and the content parameters pass through
    // from the caller.
    OctopusButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        icon = icon,
        image = image,
        emoji = emoji,
        enabled = enabled,
        loading = loading,
        shape = OctopusButtonDefaults.smallShape,
        colors = colors,
        height = OctopusButtonDefaults.smallHeightIn,
        contentPadding = OctopusButtonDefaults
            .smallContentPadding(hasLeading = icon != null || loading),
        horizontalSpace = OctopusButtonDefaults.smallHorizontalSpace,
        textStyle = OctopusButtonDefaults.smallTextStyle,
        maxLines = maxLines,
    )
}

/** Small outlined button. */
@Composable
public fun OctopusSmallOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: Any? = null,
    image: Painter? = null,
    emoji: String? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    colors: ButtonColors = OctopusButtonDefaults.outlineButtonColors(),
    border: BorderStroke = OctopusButtonDefaults.outlineButtonBorder(),
    contentPadding: PaddingValues =
        OctopusButtonDefaults.smallContentPadding(hasLeading = icon != null || loading),
    textStyle: TextStyle = OctopusButtonDefaults.smallTextStyle,
    maxLines: Int = Int.MAX_VALUE,
    contentDescription: String? = null,
) {
    // Unlike the small filled button, this variant lets callers override contentPadding and
    // textStyle and forwards contentDescription to the semantics modifier. Shape, height and
    // horizontal spacing stay fixed at the small defaults.
    OctopusOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        icon = icon,
        image = image,
        emoji = emoji,
        enabled = enabled,
        loading = loading,
        shape = OctopusButtonDefaults.smallShape,
        colors = colors,
        border = border,
        height = OctopusButtonDefaults.smallHeightIn,
        contentPadding = contentPadding,
        horizontalSpace = OctopusButtonDefaults.smallHorizontalSpace,
        textStyle = textStyle,
        maxLines = maxLines,
        contentDescription = contentDescription,
    )
}

// ---- Previews -------------------------------------------------------------------------
/**
 * Preview of the default filled button.
 *
 * Shows the button with an icon and text.
 */
@PreviewLightDark
@Composable
private fun OctopusButtonPreview() {
    // PreviewLightDark renders each preview in both light and dark mode. Each preview passes the
    // text "Button" and the Call icon, so the leading slot takes the icon branch with the
    // ImageVector overload.
    OctopusTheme {
        OctopusButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}

/**
 * Preview of the default outlined button.
 */
@PreviewLightDark
@Composable
private fun OctopusOutlinedButtonPreview() {
    OctopusTheme {
        OctopusOutlinedButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}

/**
 * Preview of the medium button variant.
 */
@PreviewLightDark
@Composable
private fun OctopusMediumButtonPreview() {
    // This preview goes through OctopusMediumButton into OctopusButton, so it shows the medium
    // defaults that the delegate applies rather than the full-size ones.
    OctopusTheme {
        OctopusMediumButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}

/**
 * Preview of the medium outlined button variant.
 */
@PreviewLightDark
@Composable
private fun OctopusMediumOutlinedButtonPreview() {
    OctopusTheme {
        OctopusMediumOutlinedButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}

/**
 * Preview of the small button variant.
 */
@PreviewLightDark
@Composable
private fun OctopusSmallButtonPreview() {
    // The small filled preview shows the smallest height and text style with an icon present, so
    // its padding comes from smallContentPadding(hasLeading = true).
    OctopusTheme {
        OctopusSmallButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}

/**
 * Preview of the small outlined button variant.
 */
@PreviewLightDark
@Composable
private fun OctopusSmallOutlinedButtonPreview() {
    OctopusTheme {
        // Because no contentPadding is passed, the default is computed from the non-null icon as
        // smallContentPadding(hasLeading = true). Because text is given, this preview does not
        // show the icon-only case that relies on contentDescription.
        OctopusSmallOutlinedButton(
            text = "Button",
            onClick = {},
            icon = Icons.Default.Call
        )
    }
}
