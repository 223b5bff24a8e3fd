package com.dalnoren.sdk.ui.posts.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy

/**
 * Full-screen entry point for a host app. It tags the origin as CLIENT_APP and, not being
 * embedded, shows the back button of PostDetailsScreen.
 */
@Composable
fun OctopusPostDetailsScreen(navController: NavHostController, postId: String, modifier: Modifier = Modifier) {
    PostDetailsScreen(
        navController,
        postId,
        modifier,
        origin = OctopusDestination.Origin.CLIENT_APP,
        showBackButton = true
    )
}

/**
 * Content-only variant. Unlike the screen, it shows no back button and lets the host supply
 * navigation callbacks. Callbacks left null are forwarded as null.
 */
@Composable
fun OctopusPostDetailsContent(
    navController: NavHostController,
    postId: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    onProfileClick: ((field: ProfileField?) -> Unit)? = null,
    onMentionClick: ((userId: String) -> Unit)? = null,
    urlOpeningStrategy: ((String) -> UrlOpeningStrategy) = { UrlOpeningStrategy.HandledByOctopus },
    onLinkClick: ((url: String) -> Unit)? = null,
    onRetry: (() -> Unit)? = null
) {
    // Forwards the caller's callbacks and urlOpeningStrategy to the handler that wraps the
    // content. By default every URL maps to HandledByOctopus. The handler has no retry slot.
    OctopusNavigationHandler(
        onBack = onBack,
        onNavigateToProfileEdit = onProfileClick,
        onNavigateToProfile = onMentionClick,
        urlOpeningStrategy = urlOpeningStrategy,
        onLinkClick = onLinkClick,
    ) {
        // Origin stays CLIENT_APP, matching the full-screen entry point.
        PostDetailsContent(navController, postId, modifier, origin = OctopusDestination.Origin.CLIENT_APP)
    }
}

@Preview
@Composable
private fun OctopusPostDetailsScreenPreview() {
    OctopusTheme {
        OctopusPostDetailsScreen(rememberNavController(), "")
    }
}
