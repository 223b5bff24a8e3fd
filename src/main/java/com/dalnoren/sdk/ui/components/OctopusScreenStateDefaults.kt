package com.dalnoren.sdk.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Where loaders and empty or error states sit in each kind of list: an offset from the top for
 * loaders, a vertical padding for the states.
 */
public object OctopusScreenStateDefaults {
    public val feedLoaderOffset: Dp = 64.dp
    public val feedErrorPadding: Dp = 48.dp
    public val feedEmptyPadding: Dp = 48.dp
    public val postLoaderOffset: Dp = 32.dp
    public val postErrorPadding: Dp = 32.dp
    public val postEmptyPadding: Dp = 32.dp
    public val profileLoaderOffset: Dp = 32.dp
    public val profilePadding: Dp = 24.dp
    public val commentLoaderOffset: Dp = 24.dp
    public val commentPadding: Dp = 24.dp
}
