/*
 * Exposes group details to a host app in two forms: a full screen, and bare content wrapped in
 * OctopusNavigationHandler. The handler receives the back, profile-field and link callbacks and
 * the URL strategy. Both entry points delegate to internal composables and tag them with the
 * CLIENT_APP origin.
 */
package com.dalnoren.sdk.ui.groups.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController

import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy

@Composable
fun OctopusGroupDetailsScreen(
    navController: NavHostController,
    groupId: String,
    modifier: Modifier = Modifier
) {
    // Only the origin is fixed here; the caller's nav controller, group id and modifier pass
    // straight through.
    GroupDetailsScreen(navController, groupId, OctopusDestination.Origin.CLIENT_APP, modifier)
}

@Composable
fun OctopusGroupDetailsContent(
    navController: NavHostController,
    groupId: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    onProfileFieldClick: ((field: ProfileField?) -> Unit)? = null,
    urlOpeningStrategy: (url: String) -> UrlOpeningStrategy = {
        UrlOpeningStrategy.HandledByOctopus
    },
    onUrlClick: ((url: String) -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
) {
    // The callbacks given here are handed to the navigation handler that wraps the content, not to
    // GroupDetailsContent itself. The handler has no refresh slot.
    OctopusNavigationHandler(
        onBack = onBack,
        onNavigateToProfileEdit = onProfileFieldClick,
        urlOpeningStrategy = urlOpeningStrategy,
        onLinkClick = onUrlClick,
    ) {
        // The modifier is applied to the inner content, not to the navigation handler around it.
        GroupDetailsContent(navController, groupId, OctopusDestination.Origin.CLIENT_APP, modifier)
    }
}

@Preview
@Composable
private fun OctopusGroupDetailsScreenPreview() {
    // OctopusTheme wraps the preview so that themed components resolve their styling when rendered
    // in tooling.
    OctopusTheme { OctopusGroupDetailsScreenPreviewContent() }
}
