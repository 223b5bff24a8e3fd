package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.Post
import kotlin.reflect.KType

public fun NavController.navigateToOctopusActivity(
    userId: String,
    navOptions: NavOptions?,
    navigatorExtras: Navigator.Extras?
) {
    navigate(route = OctopusDestination.Activity(userId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusActivityByClientUserId(
    clientUserId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // Same destination as navigateToOctopusActivity, but the user is given by clientUserId instead
    // of userId.
    navigate(route = OctopusDestination.Activity(clientUserId = clientUserId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusProfile(
    userId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    navigate(route = OctopusDestination.ProfileSummary(userId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusProfileByClientUserId(
    clientUserId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // Same destination as navigateToOctopusProfile, but the user is given by clientUserId instead
    // of userId.
    navigate(route = OctopusDestination.ProfileSummary(clientUserId = clientUserId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusCreatePost(
    info: CreatePostScreenInfo = CreatePostScreenInfo(),
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // The provider cannot be carried in the route, which holds only strings, so it is stored on
    // the SDK before navigating and replaced on every call.
    OctopusSDK.bridgeShareTokenProvider = info.bridgeShareTokenProvider
    // The prefilled post is flattened into nullable route arguments: image and CTA URL are passed
    // as strings, any missing part becomes null, and the draft type is always TEXT.
    navigate(route = OctopusDestination.CreatePost(Post.Draft.Type.TEXT, info.prefilledPost?.topicId, info.prefilledPost?.text, info.prefilledPost?.image?.toString(), info.prefilledPost?.cta?.label, info.prefilledPost?.cta?.url?.toString()), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

/**
 * Wrapper for the `composable` extension on [NavGraphBuilder] which defines the deep links and the
 * transitions of the destination [T].
 *
 * @param container A composable that will contain the SDK's [content].
 * It must be called with the SDK's [content] as a composable content.
 * @param typeMap A map of the destination's arguments with its corresponding [androidx.navigation.NavType]. Empty by default.
 * @param transitions A set of transitions for this destination.
 * @param content The content of the destination.
 */
public inline fun <reified T : OctopusDestination> NavGraphBuilder.octopusComposable(
    noinline container: @Composable AnimatedVisibilityScope.(NavBackStackEntry, @Composable () -> Unit) -> Unit,
    typeMap: Map<KType, NavType<*>> = emptyMap(),
    transitions: OctopusTransitions? = null,
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Matches the exact class of T, so a destination not listed here gets no deep links at all.
    val links = when (T::class) {
        OctopusDestination.Home::class -> OctopusDeepLinks(listOf("", "home"))
        // Sub-paths go through navDeepLink<T>, which adds T's route arguments after the base path;
        // the patterns add extra URI forms with their own placeholders.
        OctopusDestination.PostDetails::class -> OctopusDeepLinks(listOf("post"), listOf("post/{postId}/comment/{commentId}"))
        OctopusDestination.CreatePost::class -> OctopusDeepLinks(listOf("post/create"))
        OctopusDestination.PostMedias::class -> OctopusDeepLinks(subPathPatterns = listOf("post/{postId}/medias", "post/{postId}/medias/{selectedIndex}"))
        OctopusDestination.CommentDetails::class -> OctopusDeepLinks(listOf("comment"), listOf("comment/{commentId}/reply/{replyId}"))
        OctopusDestination.CommentMedias::class -> OctopusDeepLinks(subPathPatterns = listOf("comment/{commentId}/medias", "comment/{commentId}/medias/{selectedIndex}"))
        OctopusDestination.ReplyMedias::class -> OctopusDeepLinks(subPathPatterns = listOf("reply/{replyId}/medias", "reply/{replyId}/medias/{selectedIndex}"))
        OctopusDestination.ValidateNickname::class -> OctopusDeepLinks(listOf("validate-nickname"))
        OctopusDestination.CurrentUserProfileSummary::class -> OctopusDeepLinks(listOf("current-profile"))
        OctopusDestination.CurrentUserProfileEdit::class -> OctopusDeepLinks(listOf("current-profile/edit"))
        OctopusDestination.HowToReportContent::class -> OctopusDeepLinks(listOf("settings/how-to-report-content"))
        OctopusDestination.ProfileSummary::class -> OctopusDeepLinks(listOf("profile"))
        OctopusDestination.ProfileAvatar::class -> OctopusDeepLinks(subPathPatterns = listOf("profile/{userId}/avatar"))
        else -> OctopusDeepLinks()
    }
    // Null when no transitions are given; null transitions fall back to the NavHost defaults.
    val transition = transitions?.getTransition(T::class)
    composable<T>(
        typeMap = typeMap,
        deepLinks = links.let { deepLink ->
            // Deep links on the SDK's built-in scheme, then on every base path of the host app
            deepLink.subPaths.map { subPath -> navDeepLink<T>(basePath = "octopus-sdk://$subPath") } +
                deepLink.subPathPatterns.map { pattern -> navDeepLink { uriPattern = "octopus-sdk://$pattern" } } +
                OctopusSDK.appDeepLinkBasePaths.flatMap { basePath ->
                    val appDeepLinkBasePath = if (basePath.endsWith('/')) basePath else "$basePath/"
                    // Each base path gets exactly one trailing slash before the sub-path, so
                    // "base" and "base/" both yield "base/post".
                    deepLink.subPaths.map { subPath -> navDeepLink<T>(basePath = appDeepLinkBasePath + subPath) } +
                        deepLink.subPathPatterns.map { pattern -> navDeepLink { uriPattern = appDeepLinkBasePath + pattern } }
                }
        },
        enterTransition = transition?.enterTransition,
        exitTransition = transition?.exitTransition,
        popEnterTransition = transition?.popEnterTransition,
        popExitTransition = transition?.popExitTransition,
        content = { backStackEntry ->
            container(backStackEntry) { content(backStackEntry) }
        }
    )
}
