package com.dalnoren.sdk.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

/**
 * The text styles of the Octopus design system, from the largest title to the smallest caption.
 */
public data class OctopusTypography(
    val title1: TextStyle,
    val title2: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val callout: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle,
)

/**
 * Builds an [OctopusTypography]; each style can be replaced while the others keep the SDK's.
 */
public object OctopusTypographyDefaults {
    public fun typography(
        title1: TextStyle = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Bold),
        title2: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
        body1: TextStyle = TextStyle(fontSize = 17.sp),
        body2: TextStyle = TextStyle(fontSize = 15.sp),
        callout: TextStyle = TextStyle(fontSize = 16.sp),
        caption1: TextStyle = TextStyle(fontSize = 13.sp),
        caption2: TextStyle = TextStyle(fontSize = 11.sp),
    ): OctopusTypography = OctopusTypography(
        title1 = title1,
        title2 = title2,
        body1 = body1,
        body2 = body2,
        callout = callout,
        caption1 = caption1,
        caption2 = caption2,
    )
}

/** The composition local providing the current [OctopusTypography], null outside a theme. */
public val LocalOctopusTypography: ProvidableCompositionLocal<OctopusTypography?> =
    staticCompositionLocalOf { null }

/** This style in medium weight (500). */
public val TextStyle.medium: TextStyle get() = copy(fontWeight = FontWeight.Medium)

/** This style in semi-bold weight (600). */
public val TextStyle.semiBold: TextStyle get() = copy(fontWeight = FontWeight.SemiBold)

/** This style in regular weight (400), e.g. to undo a bold title style. */
public val TextStyle.regular: TextStyle get() = copy(fontWeight = FontWeight.Normal)

/** This style with a line height of 125% of its font size. */
public val TextStyle.lineHeight125: TextStyle get() = copy(lineHeight = fontSize * 1.25f)

/**
 * This style with a line height of 150% of its font size, the extra space trimmed above the
 * first and below the last line so that a text block lines up with its neighbours.
 */
public val TextStyle.lineHeight150Trimmed: TextStyle
    get() = copy(
        lineHeight = fontSize * 1.5f,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both),
    )
