package com.dalnoren.sdk.ui.components

/**
 * The colours of the Custom Tab a link opens in, taken from the Octopus colour scheme (see
 * `toCustomTabColors`), as ARGB ints; a null colour keeps the Custom Tab's own.
 *
 * @param customTabColorScheme `CustomTabsIntent.COLOR_SCHEME_LIGHT` or `COLOR_SCHEME_DARK`.
 */
class CustomTabColors(
    background: Int?,
    primary: Int?,
    onPrimary: Int?,
    surfaceVariant: Int?,
    customTabColorScheme: Int,
) {
    val colorScheme: Int = customTabColorScheme

    // The tab continues the screen it opens from: its bars take the screen background, as the
    // Octopus top app bar does by default, and the variant surface sets them apart.
    val toolbar: Int? = background
    val secondaryToolbar: Int? = surfaceVariant
    val navigationBar: Int? = background
    val navigationBarDivider: Int? = surfaceVariant
}
