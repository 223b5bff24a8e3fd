package com.dalnoren.sdk.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.dalnoren.sdk.ui.components.LocalOctopusTopAppBar
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import com.dalnoren.sdk.ui.components.OctopusTopAppBarDefaults

/**
 * Reads the current Octopus design tokens from the active composition.
 *
 * Inside an [OctopusTheme] block these return the provided values; outside one the colour scheme
 * falls back to a bridge derived from `MaterialTheme.colorScheme` and the other tokens fall back
 * to their Octopus defaults.
 */
public object OctopusTheme {
    /**
     * Outside an OctopusTheme, every read builds a new bridged scheme from the current
     * MaterialTheme colours, so later Material changes show through.
     */
    public val colorScheme: OctopusColorScheme
        @Composable
        get() = LocalOctopusColorScheme.current
            ?: MaterialTheme.colorScheme.toOctopusColorScheme()

    public val typography: OctopusTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalOctopusTypography.current
            ?: OctopusTypographyDefaults.typography()

    public val images: OctopusImages
        @Composable
        get() = LocalOctopusImages.current ?: OctopusImagesDefaults.images()

    /**
     * Icons have no local of their own and follow whichever images are in effect, so replacing
     * images also replaces icons.
     */
    public val icons: OctopusIcons
        @Composable
        get() = images.icons

    public val topAppBar: OctopusTopAppBar
        @Composable
        get() = LocalOctopusTopAppBar.current ?: OctopusTopAppBarDefaults.topAppBar()
}
