package com.dalnoren.sdk.ui.components

import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * How the top app bars of the Octopus screens are drawn, as a theme token: every bar calls these
 * slots, so a host app can restyle all of them at once (see [OctopusTopAppBarDefaults]).
 *
 * @param modifier Applied after the modifier of each bar.
 * @param title Draws the title from the screen's title text.
 * @param navigationIcon Draws the navigation button of the given type, calling the given click.
 * @param actions Draws the screen's own actions and its overflow menu items.
 * @param colors Colours of the bars; unspecified ones fall back to the Octopus colour scheme.
 */
public class OctopusTopAppBar(
    public val modifier: Modifier,
    public val title: @Composable (String) -> Unit,
    public val navigationIcon: @Composable (navigationIconType: NavigationIconType, onClick: () -> Unit) -> Unit,
    public val actions: @Composable (octopusMainActions: @Composable () -> Unit, octopusDropdownMenuItems: List<OctopusMenuItem>) -> Unit,
    public val colors: TopAppBarColors,
)

/** The navigation button of a top app bar: an arrow going back, or a cross closing the screen. */
public enum class NavigationIconType { Back, Close }

/**
 * An entry of a top app bar's overflow menu.
 *
 * @param leadingIcon Drawn before the title, e.g. an icon of the action.
 * @param trailingIcon Drawn after the title.
 * @param enabled A disabled entry is shown dimmed and cannot be clicked.
 */
public data class OctopusMenuItem(
    val title: String,
    val onClick: () -> Unit,
    val leadingIcon: (@Composable () -> Unit)? = null,
    val trailingIcon: (@Composable () -> Unit)? = null,
    val enabled: Boolean = true,
)
