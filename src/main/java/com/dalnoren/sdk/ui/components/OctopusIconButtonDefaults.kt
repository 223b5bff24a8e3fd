package com.dalnoren.sdk.ui.components

import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalnoren.sdk.ui.OctopusTheme

/** Colours of the plain [OctopusIconButton]. */
public object OctopusIconButtonDefaults {
    /** No container; the icon in the main text colour, dimmed when disabled. */
    @Composable
    public fun iconButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = OctopusTheme.colorScheme.gray900,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = OctopusTheme.colorScheme.gray300,
    ): IconButtonColors = IconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
}
