/*
 * Builds the default pieces of a top app bar as composable lambdas that callers can replace one at
 * a time. topAppBar packs a title renderer, a navigation-icon renderer, an actions renderer and a
 * TopAppBarColors into one OctopusTopAppBar, taking each default from the matching factory below.
 * The actions factory merges actions fixed when it is called with actions passed in later at
 * render time. The two colors overloads let callers set background and icon colors together or set
 * each slot on its own.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import com.dalnoren.sdk.ui.OctopusTheme

object OctopusTopAppBarDefaults {
    /**
     * The default colors call names backgroundColor, so it resolves to the two-color overload and
     * leaves every slot Color.Unspecified.
     */
    @Composable
    fun topAppBar(
        modifier : Modifier = Modifier,
        title: @Composable (String) -> Unit = title(),
        navigationIcon : @Composable (navigationIconType: NavigationIconType, onClick: () -> Unit) -> Unit = navigationIcon(),
        actions : @Composable (octopusMainActions: @Composable () -> Unit, octopusDropdownMenuItems: List<OctopusMenuItem>) -> Unit = actions(),
        colors : TopAppBarColors = colors(backgroundColor = Color.Unspecified),
    ) : OctopusTopAppBar {
        return OctopusTopAppBar(
            modifier = modifier,
            title = title,
            navigationIcon = navigationIcon,
            actions = actions,
            colors = colors
        )
    }

    @Composable
    fun title(
        logo: (@Composable () -> Painter)? = null,
        textStyle: TextStyle? = null,
        text: @Composable (String) -> String? = { it },
    ): @Composable (String) -> Unit {
        // text runs on each title at render time; if it returns null or an empty string and no
        // logo is given, the theme logo shows instead, so text = { null } gives a logo-only title.
        return { title ->
            val titleText = text(title)
            OctopusTopAppBarTitle(
                // Without a custom logo, the theme logo is only shown when there is no title text
                icon = logo ?: if (titleText.isNullOrEmpty()) OctopusTheme.images.logo else null,
                title = titleText,
                style = textStyle
            )
        }
    }

    @Composable
    fun navigationIcon() : @Composable (navigationIconType: NavigationIconType, onClick: () -> Unit) -> Unit {
        // Forwards the type and click handler unchanged, so how each NavigationIconType looks is
        // decided by OctopusTopAppBarNavigationIcon.
        return {
            navigationIconType, onClick ->
            OctopusTopAppBarNavigationIcon(
                type = navigationIconType,
                onClick = onClick
            )
        }
    }

    @Composable
    fun actions(
        mainActions : @Composable () -> Unit = {},
        dropdownMenuItems : List<OctopusMenuItem> = emptyList()
    ) : @Composable (octopusMainActions: @Composable () -> Unit, octopusDropdownMenuItems: List<OctopusMenuItem>) -> Unit {
        // Items fixed here come first: with dropdownMenuItems [A] and render-time items [B], the
        // menu gets [A, B], and duplicates are kept because the lists are just concatenated.
        return { octopusMainActions, octopusDropdownMenuItems ->
            OctopusTopAppBarActions(
                {
                    // mainActions are drawn before octopusMainActions, so they sit earlier in the
                    // action row.
                    mainActions.invoke()
                    octopusMainActions()
                },
                dropdownMenuItems + octopusDropdownMenuItems
            )
        }
    }

    @Composable
    fun colors(
        backgroundColor : Color = Color.Unspecified,
        iconsColor : Color = Color.Unspecified
    ) : TopAppBarColors {
        // The background fills both container slots, so the bar keeps one color when scrolled, and
        // iconsColor also tints the title text.
        return colors(
            containerColor = backgroundColor,
            scrolledContainerColor = backgroundColor,
            navigationIconContentColor = iconsColor,
            titleContentColor = iconsColor,
            actionIconContentColor = iconsColor
        )
    }

    @Composable
    fun colors(
        containerColor : Color = Color.Unspecified,
        scrolledContainerColor : Color = Color.Unspecified,
        navigationIconContentColor : Color = Color.Unspecified,
        titleContentColor : Color = Color.Unspecified,
        actionIconContentColor : Color = Color.Unspecified
    ) : TopAppBarColors{
         // Unspecified values pass straight into TopAppBarColors, because nothing here fills them
         // from the theme.
         return TopAppBarColors(
             containerColor = containerColor,
             scrolledContainerColor = scrolledContainerColor,
             navigationIconContentColor = navigationIconContentColor,
             titleContentColor = titleContentColor,
             actionIconContentColor = actionIconContentColor,
         )
    }
}
