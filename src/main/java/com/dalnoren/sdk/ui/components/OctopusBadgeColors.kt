package com.dalnoren.sdk.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Colours of an [OctopusBadge]. A selected badge swaps its container and content colours unless
 * told otherwise; the border and the "new" dot follow the content colour.
 */
public data class OctopusBadgeColors(
    val containerColor: Color,
    val contentColor: Color,
    val selectedContainerColor: Color = contentColor,
    val selectedContentColor: Color = containerColor,
    val borderColor: Color = contentColor,
    val newDotColor: Color = contentColor,
)
