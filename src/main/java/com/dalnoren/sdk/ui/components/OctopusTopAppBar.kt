/*
 * Builds the top app bars for screens in three layouts: standard, centered and medium. Each layout
 * has a String-title overload that turns the text into a theme title slot, and a composable-title
 * overload that hands the bar to the matching Material3 component. On the way, the caller's
 * modifier gets OctopusTheme.topAppBar.modifier appended, the navigation icon and actions go
 * through OctopusTheme.topAppBar slots, and unset colors are filled from the color scheme by
 * withOctopusDefaults. The file also defines building blocks for the title row, the navigation
 * button and the action row with its overflow menu.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * Gives descendants an optional OctopusTopAppBar value; without a provider it reads as null. Being
 * static, a change in the provided value recomposes the whole subtree under the provider, not only
 * its readers.
 */
val LocalOctopusTopAppBar = staticCompositionLocalOf<OctopusTopAppBar?> { null }

/**
 * A null title becomes an empty string through orEmpty. When contentVisible is false the title
 * slot gets "" instead, so the bar keeps its layout but shows no text. contentVisible is also
 * forwarded so the actions hide with it.
 */
@Composable
fun OctopusTopAppBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    contentVisible: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = OctopusTopAppBar(
    modifier = modifier,
    title = {
        OctopusTheme.topAppBar.title(
            if (contentVisible) title.orEmpty() else "",
        )
    },
    navigationIcon = navigationIcon,
    onNavigationIconClick = onNavigationIconClick,
    actions = actions,
    dropdownMenuItems = dropdownMenuItems,
    colors = colors,
    contentVisible = contentVisible,
    scrollBehavior = scrollBehavior,
)

/**
 * The caller's modifier comes first and the theme modifier is chained after it. Passing null for
 * navigationIcon leaves that slot empty. In this overload contentVisible gates only the actions,
 * so the caller's title lambda is shown unchanged.
 */
@Composable
fun OctopusTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    contentVisible: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = TopAppBar(
    modifier = modifier.then(OctopusTheme.topAppBar.modifier),
    title = title,
    navigationIcon = {
        navigationIcon?.let {
            // The navigation icon is drawn whatever contentVisible is.
            OctopusTheme.topAppBar.navigationIcon(
                it,
                onNavigationIconClick,
            )
        }
    },
    actions = {
        if (contentVisible) {
            // Both the custom actions and the overflow menu are skipped when contentVisible is
            // false.
            OctopusTheme.topAppBar.actions(
                actions,
                dropdownMenuItems,
            )
        }
    },
    colors = colors.withOctopusDefaults(),
    scrollBehavior = scrollBehavior,
)

/**
 * Same title handling as the standard String overload, with the result passed to the centered
 * variant.
 */
@Composable
fun OctopusCenteredTopAppBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    contentVisible: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = OctopusCenteredTopAppBar(
    modifier = modifier,
    title = {
        OctopusTheme.topAppBar.title(
            if (contentVisible) title.orEmpty() else "",
        )
    },
    navigationIcon = navigationIcon,
    onNavigationIconClick = onNavigationIconClick,
    actions = actions,
    dropdownMenuItems = dropdownMenuItems,
    colors = colors,
    contentVisible = contentVisible,
    scrollBehavior = scrollBehavior,
)

/**
 * Mirrors the standard composable-title bar, but uses CenterAlignedTopAppBar so the title centers
 * between the navigation and action slots.
 */
@Composable
fun OctopusCenteredTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    contentVisible: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = CenterAlignedTopAppBar(
    modifier = modifier.then(OctopusTheme.topAppBar.modifier),
    title = title,
    navigationIcon = {
        navigationIcon?.let {
            OctopusTheme.topAppBar.navigationIcon(
                it,
                onNavigationIconClick,
            )
        }
    },
    actions = {
        if (contentVisible) {
            OctopusTheme.topAppBar.actions(
                actions,
                dropdownMenuItems,
            )
        }
    },
    colors = colors.withOctopusDefaults(),
    scrollBehavior = scrollBehavior,
)

/**
 * Its parameter order differs from the other overloads, with scrollBehavior before contentVisible,
 * so calls that pass arguments by position must follow this order. height sets the expanded height
 * of the medium bar.
 */
@Composable
fun OctopusMediumTopAppBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    height: Dp = TopAppBarDefaults.MediumAppBarExpandedHeight,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    contentVisible: Boolean = true,
) = OctopusMediumTopAppBarImpl(
    modifier = modifier,
    title = {
        OctopusTheme.topAppBar.title(
            if (contentVisible) title.orEmpty() else "",
        )
    },
    navigationIcon = navigationIcon,
    onNavigationIconClick = onNavigationIconClick,
    actions = actions,
    dropdownMenuItems = dropdownMenuItems,
    colors = colors,
    height = height,
    contentVisible = contentVisible,
    scrollBehavior = scrollBehavior,
)

/**
 * This overload takes no height and always uses TopAppBarDefaults.MediumAppBarExpandedHeight.
 */
@Composable
fun OctopusMediumTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    navigationIcon: NavigationIconType? = NavigationIconType.Back,
    onNavigationIconClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    dropdownMenuItems: List<OctopusMenuItem> = emptyList(),
    colors: TopAppBarColors = OctopusTheme.topAppBar.colors,
    contentVisible: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = OctopusMediumTopAppBarImpl(
    modifier = modifier,
    title = title,
    navigationIcon = navigationIcon,
    onNavigationIconClick = onNavigationIconClick,
    actions = actions,
    dropdownMenuItems = dropdownMenuItems,
    colors = colors,
    height = TopAppBarDefaults.MediumAppBarExpandedHeight,
    contentVisible = contentVisible,
    scrollBehavior = scrollBehavior,
)

/**
 * The body shared by both medium overloads. height becomes expandedHeight, which is the bar's
 * height when fully expanded; with a scrollBehavior the bar collapses from that height as content
 * scrolls.
 */
@Composable
private fun OctopusMediumTopAppBarImpl(
    modifier: Modifier,
    title: @Composable () -> Unit,
    navigationIcon: NavigationIconType?,
    onNavigationIconClick: () -> Unit,
    actions: @Composable () -> Unit,
    dropdownMenuItems: List<OctopusMenuItem>,
    colors: TopAppBarColors,
    height: Dp,
    contentVisible: Boolean,
    scrollBehavior: TopAppBarScrollBehavior?,
) = MediumTopAppBar(
    modifier = modifier.then(OctopusTheme.topAppBar.modifier),
    title = title,
    navigationIcon = {
        navigationIcon?.let {
            OctopusTheme.topAppBar.navigationIcon(
                it,
                onNavigationIconClick,
            )
        }
    },
    actions = {
        if (contentVisible) {
            OctopusTheme.topAppBar.actions(
                actions,
                dropdownMenuItems,
            )
        }
    },
    expandedHeight = height,
    colors = colors.withOctopusDefaults(),
    scrollBehavior = scrollBehavior,
)

// Replaces unspecified colors with the theme defaults
@Composable
private fun TopAppBarColors.withOctopusDefaults(): TopAppBarColors {
    // Array provides component1 through component5, so exactly these five colors can be
    // destructured from it.
    val (
        currentContainerColor,
        currentScrolledContainerColor,
        currentNavigationIconContentColor,
        currentTitleContentColor,
        currentActionIconContentColor,
    ) = arrayOf(containerColor, scrolledContainerColor, navigationIconContentColor, titleContentColor, actionIconContentColor)
    // Both the normal and the scrolled container fall back to the background color, so by default
    // the bar keeps one color while scrolling. For example, containerColor Unspecified with
    // scrolledContainerColor Red gives background when at rest and Red once scrolled.
    val defaultColor = OctopusTheme.colorScheme.background
    // The navigation icon, title and action colors all fall back to gray900 on their own, so
    // setting one of them leaves the others on the default.
    val defaultNavigationIconContentColor = OctopusTheme.colorScheme.gray900
    val defaultTitleContentColor = OctopusTheme.colorScheme.gray900
    val defaultActionIconContentColor = OctopusTheme.colorScheme.gray900
    // Only colors equal to Color.Unspecified are replaced; any color the caller set explicitly
    // passes through copy unchanged.
    return copy(
        containerColor = currentContainerColor
            .takeIf { it != Color.Unspecified } ?: defaultColor,
        scrolledContainerColor = currentScrolledContainerColor
            .takeIf { it != Color.Unspecified } ?: defaultColor,
        navigationIconContentColor = currentNavigationIconContentColor
            .takeIf { it != Color.Unspecified } ?: defaultNavigationIconContentColor,
        titleContentColor = currentTitleContentColor
            .takeIf { it != Color.Unspecified } ?: defaultTitleContentColor,
        actionIconContentColor = currentActionIconContentColor
            .takeIf { it != Color.Unspecified } ?: defaultActionIconContentColor,
    )
}

/**
 * Lays out an optional icon and an optional title in one row, 8dp apart and centered vertically.
 * icon is a composable lambda and is called inside the row to get its Painter.
 */
@Composable
fun OctopusTopAppBarTitle(
    icon: (@Composable () -> Painter)? = null,
    title: String? = null,
    style: TextStyle? = null,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon?.let {
            // The image is 32dp tall and hidden from accessibility services with no content
            // description, which leaves the title text to describe the bar.
            Image(
                painter = it(),
                contentDescription = null,
                modifier = Modifier.height(32.dp)
                    .semantics { hideFromAccessibility() },
            )
        }
        // A null or empty title adds no Text, so an icon-only row has no spacing after the icon,
        // since spacedBy only puts gaps between children.
        title.takeIf { !it.isNullOrEmpty() }?.let {
            // Without an explicit style the text uses LocalTextStyle.current, the style supplied
            // by the surrounding composition.
            Text(
                text = it,
                style = style ?: LocalTextStyle.current,
            )
        }
    }
}

/**
 * Turns the icon type into a clickable icon button; both the vector and its spoken description are
 * picked from the same type.
 */
@Composable
fun OctopusTopAppBarNavigationIcon(
    type: NavigationIconType,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
    ) {
        Icon(
            imageVector = when (type) {
                // The auto-mirrored arrow flips direction in right-to-left layouts.
                NavigationIconType.Back -> Icons.AutoMirrored.Filled.ArrowBack
                NavigationIconType.Close -> Icons.Default.Close
            },
            contentDescription = when (type) {
                NavigationIconType.Back -> stringResource(R.string.accessibility_common_back)
                NavigationIconType.Close -> stringResource(R.string.common_close)
            },
        )
    }
}

/**
 * Shows the caller's actions, followed by an overflow button and dropdown only when
 * dropdownMenuItems is non-empty; with an empty list only mainActions appear.
 */
@Composable
fun OctopusTopAppBarActions(
    mainActions: @Composable () -> Unit,
    dropdownMenuItems: List<OctopusMenuItem>,
) {
    // Remembered per call site across recompositions. The overflow button toggles it, and
    // dismissing the menu or clicking an item clears it.
    var showMenu by remember { mutableStateOf(false) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        mainActions()
        if (dropdownMenuItems.isNotEmpty()) {
            // The click flips showMenu, so a second tap on the button closes an open menu.
            IconButton(
                onClick = { showMenu = !showMenu },
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = stringResource(R.string.accessibility_common_display_options),
                )
            }
            // Visibility comes from showMenu alone; onDismissRequest, raised for example by a tap
            // outside the menu, sets it to false.
            DropdownMenu(
                expanded = showMenu,
                onDismissRequest = { showMenu = false },
            ) {
                // Each item closes the menu before running its own onClick. An item with enabled
                // false is shown but cannot be clicked.
                dropdownMenuItems.forEach { item ->
                    DropdownMenuItem(
                        text = { Text(text = item.title) },
                        onClick = {
                            showMenu = false
                            item.onClick()
                        },
                        leadingIcon = item.leadingIcon,
                        trailingIcon = item.trailingIcon,
                        enabled = item.enabled,
                    )
                }
            }
        }
    }
}

/**
 * Renders a standard bar inside OctopusTheme with a back arrow, one custom MoreVert action and two
 * menu items. Because the list is non-empty, a second MoreVert overflow button appears after the
 * custom one.
 */
@Preview
@Composable
private fun OctopusTopAppBarPreview() {
    OctopusTheme {
        OctopusTopAppBar(
            title = "Title",
            navigationIcon = NavigationIconType.Back,
            onNavigationIconClick = {},
            actions = {
                IconButton(
                    onClick = {},
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = stringResource(R.string.accessibility_common_display_options),
                    )
                }
            },
            dropdownMenuItems = listOf(
                OctopusMenuItem(
                    title = "Edit",
                    onClick = {},
                ),
                OctopusMenuItem(
                    title = "Copie Link",
                    onClick = {},
                ),
            ),
        )
    }
}
