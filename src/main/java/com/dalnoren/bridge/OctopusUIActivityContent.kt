/*
 * Holds two composable lambdas: one renders `OctopusUI`, the other draws a top app bar title.
 */
package com.dalnoren.bridge

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import com.dalnoren.sdk.ui.components.OctopusTopAppBarDefaults

internal val octopusUiContent: @Composable () -> Unit = {
    OctopusUI()
}

/**
 * The title style is derived at composition from the current `LocalTextStyle` and
 * `Bridge.navBarFontWeight`.
 */
internal val topAppBarTitleContent: @Composable (String) -> Unit = { title ->
    OctopusTopAppBarDefaults.title(textStyle = BridgeTheme.titleTextStyle(LocalTextStyle.current, Bridge.navBarFontWeight))(title)
}
