package com.dalnoren.sdk.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink

import com.dalnoren.sdk.OctopusSDK

import kotlin.reflect.KType

/**
 * DSL builder to create a composable NavGraph destination.
 * It adds the deep links matching the destination type [T].
 */
@SuppressLint("ComposableNaming")
inline fun <reified T : OctopusDestination> NavGraphBuilder.octopusComposable(
    noinline container: @Composable (
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
        content: @Composable () -> Unit
    ) -> Unit,
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    transitions: OctopusTransitions? = null,
    noinline content: @Composable AnimatedContentScope.(backStackEntry: NavBackStackEntry) -> Unit
) = octopusComposable<T>(
    container = container,
    typeMap = typeMap,
    deepLinks = deepLinks<T>(),
    transition = transitions?.getTransition(T::class),
    content = content
)

/**
 * Destinations not matched below get no deep links. Each subPath goes through navDeepLink<T>,
 * which adds the route arguments of T to the path. Each subPathPattern is used as a fixed URI
 * pattern, and its {name} segments are matched to arguments by name.
 */
inline fun <reified T : OctopusDestination> deepLinks(): List<NavDeepLink> {
    val deepLinks = when (T::class) {
        OctopusDestination.Home::class ->
            OctopusDeepLinks(subPaths = listOf("", "home"))

        // "post" carries PostDetails' own arguments. The pattern form also accepts a comment id
        // placed in the path.
        OctopusDestination.PostDetails::class ->
            OctopusDeepLinks(
                subPaths = listOf("post"),
                subPathPatterns = listOf("post/{postId}/comment/{commentId}"),
            )

        OctopusDestination.CreatePost::class ->
            OctopusDeepLinks(subPaths = listOf("post/create"))

        // Two patterns are needed because selectedIndex is an optional trailing segment.
        OctopusDestination.PostMedias::class ->
            OctopusDeepLinks(
                subPathPatterns = listOf(
                    "post/{postId}/medias",
                    "post/{postId}/medias/{selectedIndex}"
                )
            )

        // The same shape as PostDetails: typed "comment" plus a path form that targets a reply.
        OctopusDestination.CommentDetails::class ->
            OctopusDeepLinks(
                subPaths = listOf("comment"),
                subPathPatterns = listOf("comment/{commentId}/reply/{replyId}"),
            )

        OctopusDestination.CommentMedias::class ->
            OctopusDeepLinks(
                subPathPatterns = listOf(
                    "comment/{commentId}/medias",
                    "comment/{commentId}/medias/{selectedIndex}",
                )
            )

        OctopusDestination.ReplyMedias::class ->
            OctopusDeepLinks(
                subPathPatterns = listOf(
                    "reply/{replyId}/medias",
                    "reply/{replyId}/medias/{selectedIndex}",
                )
            )

        OctopusDestination.ValidateNickname::class ->
            OctopusDeepLinks(subPaths = listOf("validate-nickname"))

        OctopusDestination.CurrentUserProfileSummary::class ->
            OctopusDeepLinks(subPaths = listOf("current-profile"))

        OctopusDestination.CurrentUserProfileEdit::class ->
            OctopusDeepLinks(subPaths = listOf("current-profile/edit"))

        OctopusDestination.HowToReportContent::class ->
            OctopusDeepLinks(subPaths = listOf("settings/how-to-report-content"))
        OctopusDestination.ProfileSummary::class ->
            OctopusDeepLinks(subPaths = listOf("profile"))
        // There is only a pattern form here, so userId must appear in the path.
        OctopusDestination.ProfileAvatar::class ->
            OctopusDeepLinks(subPathPatterns = listOf("profile/{userId}/avatar"))

        else -> OctopusDeepLinks()
    }

    // SDK scheme links first, then the same links under each app base path
    return deepLinks.subPaths.map { path ->
        navDeepLink<T>(basePath = "octopus-sdk://$path")
    } + deepLinks.subPathPatterns.map { pattern ->
        navDeepLink { uriPattern = "octopus-sdk://$pattern" }
    } + OctopusSDK.appDeepLinkBasePaths.map { appBasePath ->
        val basePath = if (appBasePath.endsWith("/")) appBasePath else "$appBasePath/"
        // A base path without a trailing slash gets one, so "base" plus "post" gives "base/post"
        // and not "basepost". For each base path, subPaths come before patterns, and flatten()
        // joins the per-base lists.
        deepLinks.subPaths.map { path ->
            navDeepLink<T>(basePath = "$basePath$path")
        } + deepLinks.subPathPatterns.map { pattern ->
            navDeepLink { uriPattern = "$basePath$pattern" }
        }
    }.flatten()
}

/**
 * DSL builder to create a composable NavGraph destination.
 */
inline fun <reified T : OctopusDestination> NavGraphBuilder.octopusComposable(
    noinline container: @Composable (
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
        content: @Composable () -> Unit
    ) -> Unit,
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    transition: OctopusTransition? = null,
    noinline content: @Composable AnimatedContentScope.(backStackEntry: NavBackStackEntry) -> Unit
) =
    composable<T>(
        typeMap = typeMap,
        deepLinks = deepLinks,
        enterTransition = transition?.enterTransition,
        exitTransition = transition?.exitTransition,
        popEnterTransition = transition?.popEnterTransition,
        popExitTransition = transition?.popExitTransition,
    ) { entry ->
        container(this, entry, { content(entry) })
    }

/**
 * Navigate to the Octopus main screen
 */
fun NavController.navigateToOctopusHome(
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    navigate(
        route = OctopusDestination.Home,
        navOptions = navOptions,
        navigatorExtras = navigatorExtras
    )
}

/**
 * Navigate to a post thread.
 *
 * @param[postId] The post identifier.
 */
fun NavController.navigateToOctopusPost(
    postId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // This is tagged with the CLIENT_APP origin to mark navigation started by the host app.
    navigate(
        route = OctopusDestination.PostDetails(postId, origin = OctopusDestination.Origin.CLIENT_APP),
        navOptions = navOptions,
        navigatorExtras = navigatorExtras
    )
}

/**
 * Navigate to a group.
 *
 * @param[groupId] The group identifier.
 */
fun NavController.navigateToOctopusGroup(
    groupId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // This is tagged with the CLIENT_APP origin. GroupDetails has no entry in deepLinks(), so it
    // is reachable only through this call.
    navigate(
        route = OctopusDestination.GroupDetails(groupId, origin = OctopusDestination.Origin.CLIENT_APP),
        navOptions = navOptions,
        navigatorExtras = navigatorExtras
    )
}
