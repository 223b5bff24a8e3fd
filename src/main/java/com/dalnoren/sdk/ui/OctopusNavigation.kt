/*
 * Wires the SDK's screens into a host app's Navigation Compose graph and gives the app typed calls
 * to open them. The public octopusComposables overload with callbacks feeds the lower one, which
 * registers each OctopusDestination through octopusComposable and then adds the nested
 * current-user profile graph via the internal overload. On that path each screen is nested as the
 * app's container, then octopusNavigationContent with the callbacks, then the screen itself.
 * octopusComposable finds a destination's deep links and its transition from the reified type
 * argument. deepLinks maps destination classes to sub-paths and URI patterns, expanding them under
 * the octopus-sdk scheme and each entry of OctopusSDK.appDeepLinkBasePaths, while the navigateTo
 * helpers push Home, a post or a group onto any NavController.
 */
package com.dalnoren.sdk.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.comments.details.CommentDetailsScreen
import com.dalnoren.sdk.ui.comments.medias.CommentMediasScreen
import com.dalnoren.sdk.ui.comments.replies.medias.ReplyMediasScreen
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy
import com.dalnoren.sdk.ui.groups.GroupsScreen
import com.dalnoren.sdk.ui.groups.details.GroupDetailsScreen
import com.dalnoren.sdk.ui.home.OctopusHomeScreen
import com.dalnoren.sdk.ui.posts.create.CreatePostScreen
import com.dalnoren.sdk.ui.posts.details.PostDetailsScreen
import com.dalnoren.sdk.ui.posts.medias.PostMediasScreen
import com.dalnoren.sdk.ui.profile.activity.ActivityScreen
import com.dalnoren.sdk.ui.profile.avatar.ProfileAvatarScreen
import com.dalnoren.sdk.ui.profile.current.nickname.ValidateNicknameScreen
import com.dalnoren.sdk.ui.profile.others.summary.ProfileSummaryScreen
import kotlin.reflect.KType

/**
 * Registers the Octopus destinations inside an existing [NavHost], forwarding the navigation callbacks
 * to the Octopus content and wrapping that content into [container].
 *
 * For more control, use the lower-level [octopusComposables] overload that only takes [onBack] and a
 * [container] composable.
 */
fun NavGraphBuilder.octopusComposables(
    navController: NavHostController,
    transitions: OctopusTransitions? = null,
    onNavigateToLogin: (() -> Unit)? = null,
    onNavigateToProfileEdit: ((field: ProfileField?) -> Unit)? = null,
    onNavigateToClientObject: ((clientObjectPath: String) -> Unit)? = null,
    onGroupAccessDenied: ((groupId: String) -> Unit)? = null,
    onNavigateToUrl: (url: String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
    onNavigateToProfile: ((userId: String) -> Unit)? = null,
    onBack: () -> Unit = { navController.navigateUp() },
    container: @Composable (
        AnimatedVisibilityScope,
        NavBackStackEntry,
        @Composable () -> Unit,
    ) -> Unit = { _, _, content -> content() }
) = octopusComposables(
    navController = navController,
    transitions = transitions,
    onBack = onBack,
    container = { backStackEntry, content ->
        container(
            this,
            backStackEntry,
            {
                // Runs inside the app's container, so the app's wrapper sits outside
                // octopusNavigationContent. That function gets the callbacks and, as its own
                // container, the screen content from the lower overload. onBack is the same lambda
                // Home receives, which defaults to navController.navigateUp().
                octopusNavigationContent(
                    onNavigateToLogin = onNavigateToLogin,
                    onNavigateToProfileEdit = onNavigateToProfileEdit,
                    onNavigateToClientObject = onNavigateToClientObject,
                    onGroupAccessDenied = onGroupAccessDenied,
                    onNavigateToProfile = onNavigateToProfile,
                    onNavigateToUrl = onNavigateToUrl,
                    onBack = onBack,
                    container = content,
                )
            },
        )
    }
)

/**
 * Registers every Octopus destination with its screen, each drawn inside [container], and the
 * current-user profile graph. [onBack] is the back action of Home, the start destination.
 */
fun NavGraphBuilder.octopusComposables(
    navController: NavHostController,
    transitions: OctopusTransitions?,
    onBack: () -> Unit,
    container: @Composable AnimatedVisibilityScope.(NavBackStackEntry, @Composable () -> Unit) -> Unit,
) {
    // Home is the only destination given onBack; every other screen here receives navController
    // and route fields only.
    octopusComposable<OctopusDestination.Home>(container, transitions = transitions) {
        OctopusHomeScreen(navController = navController, onBack = onBack)
    }
    octopusComposable<OctopusDestination.Groups>(container, transitions = transitions) {
        GroupsScreen(navController)
    }
    // toRoute rebuilds the typed GroupDetails from the entry's arguments, whether they came from
    // navigate(GroupDetails(...)) or from a matching deep link.
    octopusComposable<OctopusDestination.GroupDetails>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.GroupDetails>()
        GroupDetailsScreen(navController, route.groupId, route.origin)
    }
    // All five route fields reach the screen under the screen's own parameter names, so
    // scrollToLatestComment becomes openComments and focusCommentInputField becomes focusInput.
    octopusComposable<OctopusDestination.PostDetails>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.PostDetails>()
        // The screen is always pushed over Home here, so it shows its back button.
        PostDetailsScreen(
            navController,
            route.postId,
            commentId = route.commentId,
            openComments = route.scrollToLatestComment,
            focusInput = route.focusCommentInputField,
            origin = route.origin,
            showBackButton = true,
        )
    }
    // The route's text, imageUri, ctaLabel and ctaUrl are forwarded unchanged to the screen's
    // prefilled parameters, together with type and groupId.
    octopusComposable<OctopusDestination.CreatePost>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.CreatePost>()
        CreatePostScreen(
            navController,
            type = route.type,
            groupId = route.groupId,
            prefilledText = route.text,
            prefilledImageUri = route.imageUri,
            prefilledCustomActionLabel = route.ctaLabel,
            prefilledCustomActionUrl = route.ctaUrl,
        )
    }
    // selectedIndex is forwarded as is; the shorter medias deep-link pattern has no index segment,
    // so such links leave it to the route's own value.
    octopusComposable<OctopusDestination.PostMedias>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.PostMedias>()
        PostMediasScreen(navController, route.postId, selectedIndex = route.selectedIndex)
    }
    octopusComposable<OctopusDestination.CommentDetails>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.CommentDetails>()
        // Notifications name the post and, for a reply, the replied comment; a comment opened away
        // from its post offers a way to it.
        val fromNotification = route.isCommentNavigation
        // Worked case: a notification route with postId "p" and commentId null opens post "p" with
        // comments open, while the same route with commentId "c" opens comment "c" with the
        // view-post button shown.
        if (fromNotification && route.commentId == null) {
            // A null postId reaches the screen as an empty string rather than preventing the
            // screen from being shown.
            PostDetailsScreen(navController, route.postId.orEmpty(), openComments = true, showBackButton = true)
        } else {
            // Reached for every non-notification route and for notifications that name a comment;
            // showViewPostButton mirrors isCommentNavigation, and replyId may stay null.
            CommentDetailsScreen(
                navController,
                route.commentId.orEmpty(),
                replyId = route.replyId,
                showViewPostButton = fromNotification,
                focusReplyInputField = route.openKeyboard,
            )
        }
    }
    // Same pattern as PostMedias, keyed by commentId; the reply version below is keyed by replyId.
    octopusComposable<OctopusDestination.CommentMedias>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.CommentMedias>()
        CommentMediasScreen(navController, route.commentId, selectedIndex = route.selectedIndex)
    }
    octopusComposable<OctopusDestination.ReplyMedias>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.ReplyMedias>()
        ReplyMediasScreen(navController, route.replyId, selectedIndex = route.selectedIndex)
    }
    // No route fields are read; the screen works from navController alone.
    octopusComposable<OctopusDestination.ValidateNickname>(container, transitions = transitions) {
        ValidateNicknameScreen(navController)
    }
    // Activity and ProfileSummary read the same pair from their routes, userId plus clientUserId.
    octopusComposable<OctopusDestination.Activity>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.Activity>()
        ActivityScreen(navController, route.userId, clientUserId = route.clientUserId)
    }
    octopusComposable<OctopusDestination.ProfileSummary>(container, transitions = transitions) { entry ->
        val route = entry.toRoute<OctopusDestination.ProfileSummary>()
        ProfileSummaryScreen(navController, route.userId, clientUserId = route.clientUserId)
    }
    octopusComposable<OctopusDestination.ProfileAvatar>(container, transitions = transitions) { entry ->
        ProfileAvatarScreen(navController, entry.toRoute<OctopusDestination.ProfileAvatar>().userId)
    }
    // The profile graph wraps each screen as OctopusContent { container(entry) { screen } }.
    octopusComposables(navController, transitions, screenWrapper = { backStackEntry, content ->
        OctopusComposableContentLambda(container, content).invoke(this, backStackEntry)
    })
}

/**
 * Builds the nested current-user profile graph. Each of its three destinations pairs a content
 * lambda with its deep links and transition. screenWrapper decides how the content is drawn: it
 * receives the entry and the lambda, and the screen appears only if the wrapper invokes that
 * lambda. The public overload passes a wrapper that applies the app's container.
 */
internal fun NavGraphBuilder.octopusComposables(
    navController: NavHostController,
    transitions: OctopusTransitions? = null,
    screenWrapper: @Composable AnimatedContentScope.(
        NavBackStackEntry,
        @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) -> Unit,
) {
    // Navigating to CurrentUserProfile lands on CurrentUserProfileSummary, built with its
    // no-argument constructor as the start destination.
    navigation<OctopusDestination.CurrentUserProfile>(
        startDestination = OctopusDestination.CurrentUserProfileSummary()
    ) {
        // Current user profile summary
        val profileSummaryContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            OctopusProfileSummaryScreenLambda(navController).invoke(this, it)
        }
        // The deep links come from the one table, octopusDeepLinks.
        val profileSummaryDeepLinks = octopusNavDeepLinks<OctopusDestination.CurrentUserProfileSummary>()
        // Looked up by KClass; when transitions is null the result is null, all four transition
        // lambdas below are null, and the NavHost's own transitions apply.
        val profileSummaryTransition =
            transitions?.getTransition(OctopusDestination.CurrentUserProfileSummary::class)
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
            OctopusProfileEditScreenLambda(navController).invoke(this, it)
        }
        val profileEditDeepLinks = octopusNavDeepLinks<OctopusDestination.CurrentUserProfileEdit>()
        val profileEditTransition =
            transitions?.getTransition(OctopusDestination.CurrentUserProfileEdit::class)
        // Same shape as the summary destination; only the class, the content lambda and the deep
        // links differ.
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
            OctopusHowToReportScreenLambda(navController).invoke(this, it)
        }
        val howToReportDeepLinks = octopusNavDeepLinks<OctopusDestination.HowToReportContent>()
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

/**
 * DSL builder to create a composable NavGraph destination.
 * It adds the deep links matching the destination type [T].
 *
 * @param container A composable that will contain the SDK's [content].
 * It must be called with the SDK's [content] as a composable content.
 * @param typeMap A map of the destination's arguments with its corresponding [androidx.navigation.NavType]. Empty by default.
 * @param transitions A set of transitions for this destination.
 * @param content The content of the destination.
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
    deepLinks = octopusNavDeepLinks<T>(),
    transition = transitions?.getTransition(T::class),
    content = content
)

/**
 * Returns every deep link for destination T. The when compares T::class against each known
 * destination, which needs the reified type. Sub-paths go through navDeepLink<T>, which appends
 * T's serializable arguments to the base path. Sub-path patterns are fixed uriPattern strings
 * whose placeholders must match T's field names. Worked count: Home has two sub-paths and no
 * patterns, so with two app base paths it yields 2 + 2×2 = 6 links.
 */
inline fun <reified T : OctopusDestination> deepLinks(): List<NavDeepLink> {
    val deepLinks = when (T::class) {
        // The empty sub-path makes the bare scheme root, and each bare app base path, open Home,
        // alongside the home sub-path.
        OctopusDestination.Home::class ->
            OctopusDeepLinks(subPaths = listOf("", "home"))

        // Two forms: the post sub-path with PostDetails arguments generated from the class, and an
        // explicit pattern carrying postId and commentId as path segments.
        OctopusDestination.PostDetails::class ->
            OctopusDeepLinks(
                subPaths = listOf("post"),
                subPathPatterns = listOf("post/{postId}/comment/{commentId}"),
            )

        OctopusDestination.CreatePost::class ->
            OctopusDeepLinks(subPaths = listOf("post/create"))

        // Patterns only, so every link names postId in the path; listing both entries makes the
        // trailing selectedIndex segment optional.
        OctopusDestination.PostMedias::class ->
            OctopusDeepLinks(
                subPathPatterns = listOf(
                    "post/{postId}/medias",
                    "post/{postId}/medias/{selectedIndex}"
                )
            )

        // Mirrors PostDetails: generated arguments under comment, plus a path form carrying
        // commentId and replyId.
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

        // The three profile-graph destinations use plain sub-paths, so any arguments they take can
        // only come from what navDeepLink<T> generates.
        OctopusDestination.CurrentUserProfileSummary::class ->
            OctopusDeepLinks(subPaths = listOf("current-profile"))

        OctopusDestination.CurrentUserProfileEdit::class ->
            OctopusDeepLinks(subPaths = listOf("current-profile/edit"))

        OctopusDestination.HowToReportContent::class ->
            OctopusDeepLinks(subPaths = listOf("settings/how-to-report-content"))
        OctopusDestination.ProfileSummary::class ->
            OctopusDeepLinks(subPaths = listOf("profile"))
        // The avatar link must name userId in the path; there is no sub-path form for it.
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
        // Base paths are first made to end in a slash, so a base path ending in community becomes
        // community/ and joins post as community/post, while one already ending in a slash is left
        // as is. Each base path gives its own list, and flatten joins those lists in the order of
        // appDeepLinkBasePaths.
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
    // The Home object itself is the route; navOptions and navigatorExtras pass straight to
    // NavController.navigate and may be null.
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
    // Tagged Origin.CLIENT_APP, which PostDetailsScreen receives as origin through the PostDetails
    // registration; the other route fields keep their constructor defaults.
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
    // Same as the post helper: GroupDetails carries CLIENT_APP as origin, which GroupDetailsScreen
    // receives from its route.
    navigate(
        route = OctopusDestination.GroupDetails(groupId, origin = OctopusDestination.Origin.CLIENT_APP),
        navOptions = navOptions,
        navigatorExtras = navigatorExtras
    )
}
