package com.dalnoren.sdk.ui

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.dalnoren.sdk.OctopusSDK

/**
 * The deep links of one destination, relative to a base path: each of [subPaths] becomes a typed
 * link that carries the destination's arguments; each of [subPathPatterns] is a URI pattern whose
 * {name} segments are matched to arguments by name.
 */
@PublishedApi
internal data class OctopusDeepLinks(
    val subPaths: List<String> = emptyList(),
    val subPathPatterns: List<String> = emptyList(),
)

@PublishedApi
internal inline fun <reified T : OctopusDestination> octopusDeepLinks(): OctopusDeepLinks {
    // The match is on T's exact class, and any destination not listed falls to else, which yields
    // an empty OctopusDeepLinks and therefore no deep links.
    val baseDeepLinks = when (T::class) {
        OctopusDestination.Home::class -> OctopusDeepLinks(
            subPaths = listOf(
                "", // base path itself
                "home"
            )
        )

        OctopusDestination.PostDetails::class -> OctopusDeepLinks(
            subPaths = listOf("post"),
            subPathPatterns = listOf("post/{postId}/comment/{commentId}")
        )

        OctopusDestination.CreatePost::class -> OctopusDeepLinks(
            subPaths = listOf("post/create")
        )

        OctopusDestination.PostMedias::class -> OctopusDeepLinks(
            subPathPatterns = listOf(
                "post/{postId}/medias",
                "post/{postId}/medias/{selectedIndex}"
            )
        )

        OctopusDestination.CommentDetails::class -> OctopusDeepLinks(
            subPaths = listOf("comment"),
            subPathPatterns = listOf("comment/{commentId}/reply/{replyId}")
        )

        OctopusDestination.CommentMedias::class -> OctopusDeepLinks(
            subPathPatterns = listOf(
                "comment/{commentId}/medias",
                "comment/{commentId}/medias/{selectedIndex}"
            )
        )

        OctopusDestination.ReplyMedias::class -> OctopusDeepLinks(
            subPathPatterns = listOf(
                "reply/{replyId}/medias",
                "reply/{replyId}/medias/{selectedIndex}"
            )
        )

        OctopusDestination.ValidateNickname::class -> OctopusDeepLinks(
            subPaths = listOf("validate-nickname")
        )

        OctopusDestination.CurrentUserProfileSummary::class -> OctopusDeepLinks(
            subPaths = listOf("current-profile")
        )

        OctopusDestination.CurrentUserProfileEdit::class -> OctopusDeepLinks(
            subPaths = listOf("current-profile/edit")
        )

        OctopusDestination.HowToReportContent::class -> OctopusDeepLinks(
            subPaths = listOf("settings/how-to-report-content")
        )

        OctopusDestination.ProfileSummary::class -> OctopusDeepLinks(
            subPaths = listOf("profile")
        )

        OctopusDestination.ProfileAvatar::class -> OctopusDeepLinks(
            subPathPatterns = listOf("profile/{userId}/avatar"),
        )

        else -> OctopusDeepLinks()
    }

    return baseDeepLinks
}

@PublishedApi
internal inline fun <reified T : OctopusDestination> octopusNavDeepLinks(
    basePath: String,
): List<NavDeepLink> {
    val deepLinks = octopusDeepLinks<T>()

    // Plain sub-paths go through navDeepLink<T>, so the library derives the argument part of the
    // URI from T.
    val navDeepLinks = deepLinks.subPaths.map { subPath ->
        navDeepLink<T>(basePath = "$basePath$subPath")
    }

    val patternDeepLinks = deepLinks.subPathPatterns.map { subPathPattern ->
        navDeepLink {
            uriPattern = "$basePath$subPathPattern"
        }
    }

    return navDeepLinks + patternDeepLinks
}

@PublishedApi
internal inline fun <reified T : OctopusDestination> octopusAppNavDeepLinks(): List<NavDeepLink> = OctopusSDK.appDeepLinkBasePaths.map { appBasePath ->
    // Add trailing slash if necessary
    val addSlash = !appBasePath.endsWith("/")
    val basePath = if (addSlash) "$appBasePath/" else appBasePath

    // Per-base-path lists are flattened in the order of appDeepLinkBasePaths, and an empty
    // base-path list gives no links.
    octopusNavDeepLinks<T>(basePath)
}.flatten()

@PublishedApi
internal inline fun <reified T : OctopusDestination> octopusNavDeepLinks(): List<NavDeepLink> {
    val ownNavDeepLinks = octopusNavDeepLinks<T>("octopus-sdk://")

    val appNavDeepLinks = octopusAppNavDeepLinks<T>()

    // The fixed-scheme links come before the app base-path links.
    return ownNavDeepLinks + appNavDeepLinks
}

@PublishedApi
internal inline fun <reified T : OctopusDestination> octopusInternalNavDeepLinks(): List<NavDeepLink> = octopusNavDeepLinks<T>("octopus-sdk://")
