/*
 * Builds OctopusBadgeColors from theme colors, with a primary set and an alert set.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalnoren.sdk.ui.OctopusTheme

object OctopusBadgeDefaults {

    /**
     * Every color defaults to the theme's primary family, and callers can override any one of
     * them.
     */
    @Composable
    fun badgeColors(
        containerColor: Color = OctopusTheme.colorScheme.primaryLow,
        contentColor: Color = OctopusTheme.colorScheme.primary,
        borderColor: Color = OctopusTheme.colorScheme.primary,
        newDotColor: Color = OctopusTheme.colorScheme.onPrimary,
    ): OctopusBadgeColors {
        return OctopusBadgeColors(
            containerColor = containerColor,
            contentColor = contentColor,
            borderColor = borderColor,
            newDotColor = newDotColor
        )
    }

    @Composable
    fun badgeColorsAlert(
        containerColor: Color = OctopusTheme.colorScheme.alertLow,
        contentColor: Color = OctopusTheme.colorScheme.alert,
    ): OctopusBadgeColors {
        // Only container and content colors are passed, so border and new-dot colors come from
        // OctopusBadgeColors' own defaults.
        return OctopusBadgeColors(
            containerColor = containerColor,
            contentColor = contentColor,
        )
    }
}
