package com.dalnoren.sdk.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.NavigationIconType
import com.dalnoren.sdk.ui.components.OctopusCenteredTopAppBar
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusTopAppBar
import com.dalnoren.sdk.ui.components.OctopusTopAppBarTitle
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy
import org.koin.compose.viewmodel.koinViewModel

/**
 * A full Octopus Space experience screen.
 *
 * This composable represents the complete "Octopus Screen" including:
 * - A top app bar (centered or not) with a localized community title or a logo
 * - The home content
 *
 * Callbacks are optional and provide hooks for custom navigation like `onMenuClick`, `onLinkClick`, etc.
 *
 * @param navController Navigation controller to handle navigation events
 * @param modifier     Optional [Modifier] to apply to the screen
 * @param backIcon     Whether to display a back icon in the top bar (default = true)
 * @param titleCentered Align the title at the center of the app bar. If false, the title is placed at the start (default = false)
 * @param titleText    Optional custom title text to override the automatic one
 * @param logo         Optional [Painter] provider to replace the title with a logo
 * @param contentPadding Optional custom padding to apply to the home screen content
 * @param onMenuClick                    Callback when the user click on the menu
 * @param onProfileFieldClick            Callback when the user click on an extra profile field (null: the whole profile)
 * @param onLinkClick                    Callback when the user click on a link in a post
 * @param urlOpeningStrategy             Defines how URLs should be opened
 * @param onUrlClick                     Callback when the user click on a link (with the URL String as parameter)
 * @param onBack                         Custom behavior for the back button (default: navController.navigateUp())
 * @param leadingNavigationIcon          Icon displayed at the start of the top bar (overrides [backIcon])
 */
@Composable
public fun OctopusHomeScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    backIcon: Boolean = true,
    titleCentered: Boolean = false,
    titleText: String? = null,
    logo: @Composable (() -> Painter)? = null,
    contentPadding: PaddingValues = OctopusHomeDefaults.contentPadding(),
    onMenuClick: (() -> Unit)? = null,
    onProfileFieldClick: ((ProfileField?) -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
    urlOpeningStrategy: (String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
    onUrlClick: ((String) -> Unit)? = null,
    onBack: () -> Unit = { navController.navigateUp() },
    leadingNavigationIcon: NavigationIconType? = null,
) {
    // The handler has no menu slot, and one link callback for both link parameters.
    OctopusNavigationHandler(
        onNavigateToProfileEdit = onProfileFieldClick,
        onLinkClick = onLinkClick ?: onUrlClick,
        urlOpeningStrategy = urlOpeningStrategy,
    ) {
        // Arguments are positional, so their order must follow the internal overload's parameters.
        // Apart from the menu callback, used for the icon click, the navigation callbacks are not
        // passed here. Inner screens receive them from the enclosing OctopusNavigationHandler.
        OctopusHomeScreen(
            navController,
            modifier,
            backIcon,
            titleCentered,
            titleText,
            logo,
            contentPadding,
            onMenuClick ?: onBack,
            leadingNavigationIcon
        )
    }
}

/**
 * This overload takes no navigation callbacks. When reached through the public overload, it runs
 * inside the handler that holds them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OctopusHomeScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    backIcon: Boolean = true,
    titleCentered: Boolean = false,
    titleText: String? = null,
    logo: @Composable (() -> Painter)? = null,
    contentPadding: PaddingValues = OctopusHomeDefaults.contentPadding(),
    onBack: () -> Unit = { navController.navigateUp() },
    leadingNavigationIcon: NavigationIconType? = null,
) {
    navController.OctopusContent {
        // Falls back to the logo provided by the theme
        @Suppress("NAME_SHADOWING") val logo = logo ?: OctopusTheme.images.logo

        // Logo and title are mutually exclusive, we display the logo when available
        val title = if (logo != null) null else {
            // Only reached when neither the caller nor the theme gives a logo. A caller title
            // takes precedence over the localized default.
            titleText ?: stringResource(R.string.community_default_title)
        }

        // An explicit icon always wins over backIcon. With backIcon false and no explicit icon,
        // the bar shows no navigation icon, though onBack is still passed.
        val leadingNavigationIcon = leadingNavigationIcon
            ?: if (backIcon) NavigationIconType.Back else null

        OctopusScaffold(
            koinViewModel<OctopusHomeViewModel>(),
            modifier = modifier,
            topBar = { contentVisible ->
                if (titleCentered) {
                    // Both branches pass the same title, icon, click handler and visibility. Only
                    // the bar layout differs, so keep the two in sync.
                    OctopusCenteredTopAppBar(
                        title = {
                            // Display the title only if the content is visible
                            OctopusTopAppBarTitle(logo, if (contentVisible) title else "")
                        },
                        navigationIcon = leadingNavigationIcon,
                        onNavigationIconClick = onBack,
                        contentVisible = contentVisible,
                    )
                } else {
                    OctopusTopAppBar(
                        title = {
                            // Display the title only if the content is visible
                            OctopusTopAppBarTitle(logo, if (contentVisible) title else "")
                        },
                        navigationIcon = leadingNavigationIcon,
                        onNavigationIconClick = onBack,
                        contentVisible = contentVisible,
                    )
                }
            },
        ) {
            // The scaffold's inner padding keeps the content clear of the top bar. contentPadding
            // is applied separately inside the home content, so the two do not replace each other.
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(it)
            OctopusHomeContent(navController, contentModifier, contentPadding)
        }
    }
}

/**
 * Uses all defaults: a back icon, and the theme logo or the default title. The navigation
 * controller is new, so navigateUp has no previous entry to return to.
 */
@Preview
@Composable
private fun OctopusHomeScreenPreview() {
    OctopusTheme {
        OctopusHomeScreen(rememberNavController())
    }
}
