/*
 * Builds the Octopus colour tokens and exposes them to the UI tree. The two factory functions take
 * every token as a defaulted parameter and pass them straight to the data class.
 * octopusColorScheme picks one of them from the system theme. LocalOctopusColorScheme starts as
 * null, so a reader gets a scheme only when an ancestor provides one. Because it is a static
 * composition local, changing the provided scheme recomposes the whole subtree under the provider
 * rather than just the readers. The factories never set cardBg or base, so every scheme they build
 * has cardBg equal to background and base equal to gray900.
 */
package com.dalnoren.sdk.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The composition local providing the current [OctopusColorScheme], null by default.
 */
public val LocalOctopusColorScheme: ProvidableCompositionLocal<OctopusColorScheme?> =
    staticCompositionLocalOf { null }

/**
 * The color scheme for the Octopus design system, dark or light depending on the system theme.
 */
@Composable
public fun octopusColorScheme(): OctopusColorScheme = when (isSystemInDarkTheme()) {
    // isSystemInDarkTheme is read during composition, so the choice between the two schemes is
    // made again whenever this function recomposes. Callers that need overrides call a factory
    // directly, because this function passes none.
    true -> octopusDarkColorScheme()
    else -> octopusLightColorScheme()
}

/**
 * Some defaults name earlier parameters: background, disabled and moderated take the values of
 * gray100, gray300 and alertLow. An override of one of those also moves the colour that follows
 * it. For example, passing only gray100 = Color.Red gives a background of Color.Red. Passing
 * background as well keeps the two separate. Arguments are best given by name, because the
 * parameter list is long and every parameter has the same type.
 */
public fun octopusLightColorScheme(
    primary: Color = Color(0xFF141414),
    primaryLow: Color = Color(0xFFEBEBEB),
    primaryHigh: Color = Color(0xFFD2D2D2),
    onPrimary: Color = Color(0xFFFFFFFF),
    gray100: Color = Color(0xFFFFFFFF),
    gray200: Color = Color(0xFFF4F4F4),
    gray300: Color = Color(0xFFE1E1E1),
    gray500: Color = Color(0xFF6D6E78),
    gray700: Color = Color(0xFF616172),
    gray800: Color = Color(0xFF313235),
    gray900: Color = Color(0xFF141414),
    background: Color = gray100,
    alert: Color = Color(0xFFFF3366),
    alertLow: Color = Color(0xFFFFE7EF),
    alertHigh: Color = Color(0xFF9E243F),
    success: Color = Color(0xFF30B653),
    successLow: Color = Color(0xFFD5F6DD),
    successHigh: Color = Color(0xFF189437),
    onHover: Color = Color(0xFFFFFFFF),
    disabled: Color = gray300,
    link: Color = Color(0xFF1D9BD1),
    moderated: Color = alertLow,
): OctopusColorScheme = OctopusColorScheme(
    primary = primary,
    primaryLow = primaryLow,
    primaryHigh = primaryHigh,
    onPrimary = onPrimary,
    background = background,
    gray100 = gray100,
    gray200 = gray200,
    gray300 = gray300,
    gray500 = gray500,
    gray700 = gray700,
    gray800 = gray800,
    gray900 = gray900,
    alert = alert,
    alertLow = alertLow,
    alertHigh = alertHigh,
    success = success,
    successLow = successLow,
    successHigh = successHigh,
    onHover = onHover,
    disabled = disabled,
    link = link,
    moderated = moderated,
)

/**
 * Takes the same parameters, in the same order and with the same derived defaults, as the light
 * factory. alert, gray500 and link keep the same values as in light mode. The low and high shades
 * are reversed here: alertHigh and successHigh use the values that the light scheme gives to
 * alertLow and successLow.
 */
public fun octopusDarkColorScheme(
    primary: Color = Color(0xFFFFFFFF),
    primaryLow: Color = Color(0xFF303030),
    primaryHigh: Color = Color(0xFFE0E0E0),
    onPrimary: Color = Color(0xFF141414),
    gray100: Color = Color(0xFF141414),
    gray200: Color = Color(0xFF313235),
    gray300: Color = Color(0xFF4D4D5A),
    gray500: Color = Color(0xFF6D6E78),
    gray700: Color = Color(0xFFE1E1E1),
    gray800: Color = Color(0xFFE9EAF0),
    gray900: Color = Color(0xFFFFFFFF),
    background: Color = gray100,
    alert: Color = Color(0xFFFF3366),
    alertLow: Color = Color(0xFF380914),
    alertHigh: Color = Color(0xFFFFE7EF),
    success: Color = Color(0xFF54DD78),
    successLow: Color = Color(0xFF084116),
    successHigh: Color = Color(0xFFD5F6DD),
    onHover: Color = Color(0xFF242526),
    disabled: Color = gray300,
    link: Color = Color(0xFF1D9BD1),
    moderated: Color = alertLow,
): OctopusColorScheme = OctopusColorScheme(
    primary = primary,
    primaryLow = primaryLow,
    primaryHigh = primaryHigh,
    onPrimary = onPrimary,
    background = background,
    gray100 = gray100,
    gray200 = gray200,
    gray300 = gray300,
    gray500 = gray500,
    gray700 = gray700,
    gray800 = gray800,
    gray900 = gray900,
    alert = alert,
    alertLow = alertLow,
    alertHigh = alertHigh,
    success = success,
    successLow = successLow,
    successHigh = successHigh,
    onHover = onHover,
    disabled = disabled,
    link = link,
    moderated = moderated,
)

/**
 * The colour tokens of the Octopus design system, built by [octopusLightColorScheme] or
 * [octopusDarkColorScheme]. The gray scale goes from the canvas (gray100) to the main text
 * (gray900) in both modes.
 */
public data class OctopusColorScheme(
    val primary: Color,
    val primaryLow: Color,
    val primaryHigh: Color,
    val onPrimary: Color,
    val background: Color,
    val gray100: Color,
    val gray200: Color,
    val gray300: Color,
    val gray500: Color,
    val gray700: Color,
    val gray800: Color,
    val gray900: Color,
    val alert: Color,
    val alertLow: Color,
    val alertHigh: Color,
    val success: Color,
    val successLow: Color,
    val successHigh: Color,
    val onHover: Color,
    val disabled: Color,
    val link: Color,
    val moderated: Color,
    /** Background of cards; the canvas colour unless a theme bridge finds a legible surface. */
    val cardBg: Color = background,
    /** Tint of plain icons drawn on the canvas, such as a text field's clear button. */
    val base: Color = gray900,
)
