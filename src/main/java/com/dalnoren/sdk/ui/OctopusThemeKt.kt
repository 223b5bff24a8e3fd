@file:JvmName("OctopusThemeKt")

package com.dalnoren.sdk.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.luminance
import com.dalnoren.sdk.ui.components.LocalOctopusTopAppBar
import com.dalnoren.sdk.ui.components.OctopusLocaleWrapper
import com.dalnoren.sdk.ui.components.OctopusTopAppBar

/**
 * This is the WCAG AA minimum contrast for normal-size text.
 */
private const val MinContrastRatio = 4.5f

/**
 * Default Octopus palette derived from a Material 3 [ColorScheme].
 *
 * The dark or light preset is chosen from the luminance of `background`; tokens with no Material
 * counterpart keep their standard Octopus presets. An opaque `surfaceContainerHigh` that keeps
 * the text colours legible becomes the card background.
 */
internal fun ColorScheme.toOctopusColorScheme(): OctopusColorScheme {
    // An unspecified background, or one with luminance of 0.5 or more, selects the light preset.
    val bridged = if (background.isSpecified && background.luminance() < 0.5f) {
        octopusDarkColorScheme(
            primary = primary,
            primaryLow = primaryContainer,
            primaryHigh = inversePrimary,
            onPrimary = onPrimary,
            background = background,
        )
    } else {
        octopusLightColorScheme(
            primary = primary,
            primaryLow = primaryContainer,
            primaryHigh = inversePrimary,
            onPrimary = onPrimary,
            background = background,
        )
    }

    val highSurface = surfaceContainerHigh
    // Contrast is checked on this colour alone, so a translucent surface is never used, since its
    // shown colour depends on what lies beneath. Both text greys must pass, or cardBg keeps the
    // preset value.
    return if (highSurface.alpha == 1f &&
        highSurface.keepsLegible(bridged.gray900) &&
        highSurface.keepsLegible(bridged.gray700)
    ) {
        bridged.copy(cardBg = highSurface)
    } else {
        bridged
    }
}

/**
 * Overlay the Octopus surface colours onto a Material 3 [ColorScheme].
 *
 * The remaining slots keep their values from the receiver.
 */
fun ColorScheme.withOctopusPalette(palette: OctopusColorScheme): ColorScheme = copy(
    primary = palette.primary,
    onPrimary = palette.onPrimary,
    primaryContainer = palette.primaryLow,
    onPrimaryContainer = palette.primary,
    background = palette.background,
    onBackground = palette.gray900,
    surface = palette.background,
    onSurface = palette.gray900,
    onSurfaceVariant = palette.gray700,
    surfaceContainerHigh = palette.cardBg,
    surfaceContainerHighest = palette.onHover,
)

/**
 * The Octopus design-system root.
 *
 * Provides [colorScheme], [typography], [images] and [topAppBar] to all Octopus components in the
 * [content] tree. Defaults resolve the values currently read through [OctopusTheme].
 *
 * @param colorScheme Octopus surface colour tokens.
 * @param typography Octopus text styles.
 * @param images Platform-agnostic image and icon slots.
 * @param topAppBar Octopus top app bar configuration.
 */
@Composable
public fun OctopusTheme(
    colorScheme: OctopusColorScheme = OctopusTheme.colorScheme,
    typography: OctopusTypography = OctopusTheme.typography,
    images: OctopusImages = OctopusTheme.images,
    topAppBar: OctopusTopAppBar = OctopusTheme.topAppBar,
    content: @Composable () -> Unit,
) {
    OctopusLocaleWrapper {
        // Defaults read the enclosing providers, so a nested OctopusTheme that passes only some
        // tokens keeps the outer values for the rest.
        CompositionLocalProvider(
            LocalOctopusColorScheme provides colorScheme,
            LocalOctopusTypography provides typography,
            LocalOctopusImages provides images,
            LocalOctopusTopAppBar provides topAppBar,
        ) {
            OctopusThemeContent(typography = typography, scheme = colorScheme, content = content)
        }
    }
}

/**
 * Whether this scheme is a dark palette.
 *
 * A scheme only counts as dark when the canvas is dark *and* the text is lighter than it.
 */
fun OctopusColorScheme.isDark(): Boolean =
    background.isSpecified && background.luminance() < 0.5f &&
        gray900.luminance() > background.luminance()

/**
 * Applies the Octopus palette to the Material components and gives plain text the body style
 * and main text colour of the theme.
 */
@Composable
internal fun OctopusThemeContent(
    typography: OctopusTypography,
    scheme: OctopusColorScheme,
    content: @Composable () -> Unit,
) {
    MaterialTheme(colorScheme = MaterialTheme.colorScheme.withOctopusPalette(scheme)) {
        CompositionLocalProvider(
            LocalContentColor provides scheme.gray900,
            LocalTextStyle provides typography.body2,
            content = content,
        )
    }
}

/** Whether this colour stays readable (at least 4.5:1 contrast) against [foreground]. */
private fun Color.keepsLegible(foreground: Color): Boolean {
    // The 0.05 offsets keep the ratio finite against black, and the division puts the larger value
    // on top so the ratio is at least 1. White against black gives 1.05 / 0.05 = 21.
    val a = luminance() + 0.05f
    val b = foreground.luminance() + 0.05f
    val contrast = if (a > b) a / b else b / a
    return contrast >= MinContrastRatio
}
