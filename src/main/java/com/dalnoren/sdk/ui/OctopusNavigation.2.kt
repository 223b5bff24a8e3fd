package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navDeepLink

import com.dalnoren.sdk.OctopusSDK

/**
 * Registers the current-user profile graph. Each screen's content goes through screenWrapper, so
 * every screen gets the same wrapping around its own content.
 */
internal fun NavGraphBuilder.octopusComposables(
    navController: NavHostController,
    transitions: OctopusTransitions? = null,
    screenWrapper: @Composable AnimatedContentScope.(
        NavBackStackEntry,
        @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) -> Unit,
) {
    // Navigating to CurrentUserProfile opens CurrentUserProfileSummary first, since it is the
    // start destination.
    navigation<OctopusDestination.CurrentUserProfile>(
        startDestination = OctopusDestination.CurrentUserProfileSummary
    ) {
        // Current user profile summary
        val profileSummaryContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            CurrentUserProfileSummaryScreen(navController = navController)
        }
        // subPaths become typed deep links whose arguments come from the destination type.
        // subPathPatterns are used as raw URI patterns.
        val profileSummaryLinks = OctopusDeepLinks(listOf("current-profile"))
        // Links on the SDK scheme first, then the same links on every app base path
        val profileSummaryDeepLinks =
            profileSummaryLinks.subPaths.map { subPath ->
                navDeepLink<OctopusDestination.CurrentUserProfileSummary>(basePath = "octopus-sdk://$subPath")
            } + profileSummaryLinks.subPathPatterns.map { pattern ->
                navDeepLink { uriPattern = "octopus-sdk://$pattern" }
            } + OctopusSDK.appDeepLinkBasePaths.map { path ->
                val basePath = if (!path.endsWith("/")) "$path/" else path
                // The trailing slash was ensured above, so a base path "host/app" plus
                // "current-profile" gives "host/app/current-profile", not
                // "host/appcurrent-profile". If appDeepLinkBasePaths is empty, only the
                // octopus-sdk links remain.
                profileSummaryLinks.subPaths.map { subPath ->
                    navDeepLink<OctopusDestination.CurrentUserProfileSummary>(basePath = basePath + subPath)
                } + profileSummaryLinks.subPathPatterns.map { pattern ->
                    navDeepLink { uriPattern = basePath + pattern }
                }
            }.flatten()
        // With no transitions, or no entry for this destination, every transition below is null
        // and the NavHost defaults apply.
        val profileSummaryTransition =
            transitions?.getTransition(OctopusDestination.CurrentUserProfileSummary::class)
        // Deep link order matches the list built above: SDK scheme links first, then app base
        // paths.
        composable<OctopusDestination.CurrentUserProfileSummary>(
            deepLinks = profileSummaryDeepLinks,
            enterTransition = profileSummaryTransition?.enterTransition,
            exitTransition = profileSummaryTransition?.exitTransition,
            popEnterTransition = profileSummaryTransition?.popEnterTransition,
            popExitTransition = profileSummaryTransition?.popExitTransition,
        ) { backStackEntry ->
            screenWrapper(backStackEntry, profileSummaryContent)
        }

        // Current user profile edition
        val profileEditContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            CurrentUserProfileEditScreen(navController = navController)
        }
        val profileEditLinks = OctopusDeepLinks(listOf("current-profile/edit"))
        // Built the same way as the summary links. A change to one block's base path handling must
        // be copied to the other two, or the screens will accept different URIs.
        val profileEditDeepLinks =
            profileEditLinks.subPaths.map { subPath ->
                navDeepLink<OctopusDestination.CurrentUserProfileEdit>(basePath = "octopus-sdk://$subPath")
            } + profileEditLinks.subPathPatterns.map { pattern ->
                navDeepLink { uriPattern = "octopus-sdk://$pattern" }
            } + OctopusSDK.appDeepLinkBasePaths.map { path ->
                val basePath = if (!path.endsWith("/")) "$path/" else path
                profileEditLinks.subPaths.map { subPath ->
                    navDeepLink<OctopusDestination.CurrentUserProfileEdit>(basePath = basePath + subPath)
                } + profileEditLinks.subPathPatterns.map { pattern ->
                    navDeepLink { uriPattern = basePath + pattern }
                }
            }.flatten()
        val profileEditTransition =
            transitions?.getTransition(OctopusDestination.CurrentUserProfileEdit::class)
        composable<OctopusDestination.CurrentUserProfileEdit>(
            deepLinks = profileEditDeepLinks,
            enterTransition = profileEditTransition?.enterTransition,
            exitTransition = profileEditTransition?.exitTransition,
            popEnterTransition = profileEditTransition?.popEnterTransition,
            popExitTransition = profileEditTransition?.popExitTransition,
        ) { backStackEntry ->
            screenWrapper(backStackEntry, profileEditContent)
        }

        // How to report content
        val howToReportContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            HowToReportContentScreen(navController = navController)
        }
        // The deep link shares the "settings/" prefix, but the screen stays inside the profile
        // graph.
        val howToReportLinks = OctopusDeepLinks(listOf("settings/how-to-report-content"))
        val howToReportDeepLinks =
            howToReportLinks.subPaths.map { subPath ->
                navDeepLink<OctopusDestination.HowToReportContent>(basePath = "octopus-sdk://$subPath")
            } + howToReportLinks.subPathPatterns.map { pattern ->
                navDeepLink { uriPattern = "octopus-sdk://$pattern" }
            } + OctopusSDK.appDeepLinkBasePaths.map { path ->
                val basePath = if (!path.endsWith("/")) "$path/" else path
                howToReportLinks.subPaths.map { subPath ->
                    navDeepLink<OctopusDestination.HowToReportContent>(basePath = basePath + subPath)
                } + howToReportLinks.subPathPatterns.map { pattern ->
                    navDeepLink { uriPattern = basePath + pattern }
                }
            }.flatten()
        val howToReportTransition =
            transitions?.getTransition(OctopusDestination.HowToReportContent::class)
        composable<OctopusDestination.HowToReportContent>(
            deepLinks = howToReportDeepLinks,
            enterTransition = howToReportTransition?.enterTransition,
            exitTransition = howToReportTransition?.exitTransition,
            popEnterTransition = howToReportTransition?.popEnterTransition,
            popExitTransition = howToReportTransition?.popExitTransition,
        ) { backStackEntry ->
            screenWrapper(backStackEntry, howToReportContent)
        }
    }
}
