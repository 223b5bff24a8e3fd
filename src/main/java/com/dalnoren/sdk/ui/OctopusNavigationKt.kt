/*
 * Extension functions on NavController that open SDK screens (activity, profile summary, post
 * creation) by building OctopusDestination route objects and passing the caller's navOptions and
 * navigatorExtras through unchanged. The activity and profile screens each have two entry points:
 * one passes the id as the first positional argument, the other as the named clientUserId
 * argument.
 */
package com.dalnoren.sdk.ui

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.Post

public fun NavController.navigateToOctopusActivity(
    userId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    navigate(route = OctopusDestination.Activity(userId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusActivityByClientUserId(
    clientUserId: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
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
    navigate(route = OctopusDestination.ProfileSummary(clientUserId = clientUserId), navOptions = navOptions, navigatorExtras = navigatorExtras)
}

public fun NavController.navigateToOctopusCreatePost(
    info: CreatePostScreenInfo = CreatePostScreenInfo(),
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // The token provider is stored in a field on the OctopusSDK object rather than in the route,
    // so each call replaces the value left by any earlier call.
    OctopusSDK.bridgeShareTokenProvider = info.bridgeShareTokenProvider
    // The draft type is always TEXT. Every prefilled field is read null-safely, so a default info
    // with no prefilledPost sends null for all five remaining arguments. The image and CTA URL
    // become strings through toString.
    navigate(route = OctopusDestination.CreatePost(Post.Draft.Type.TEXT, info.prefilledPost?.topicId, info.prefilledPost?.text, info.prefilledPost?.image?.toString(), info.prefilledPost?.cta?.label, info.prefilledPost?.cta?.url?.toString()), navOptions = navOptions, navigatorExtras = navigatorExtras)
}
