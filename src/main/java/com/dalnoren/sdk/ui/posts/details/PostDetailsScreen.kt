/*
 * Provides two public entry points for showing a post's details, plus a preview. Both pass the
 * same post id, origin, back-button flag, target comment id and comment/focus flags through to an
 * internal body. One wraps that body with navController.OctopusContent; the other uses
 * OctopusScreenContent with IME-safe padding.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.utils.safeImePadding

/**
 * origin is passed on under the name request, and the caller's modifier goes to the inner content
 * rather than to OctopusContent.
 */
@Composable
fun PostDetailsScreen(
    navController: NavHostController,
    postId: String,
    modifier: Modifier = Modifier,
    commentId: String? = null,
    openComments: Boolean = false,
    focusInput: Boolean = false,
    origin: OctopusDestination.Origin = OctopusDestination.Origin.SDK,
    showBackButton: Boolean = false,
) =
    navController.OctopusContent(
        content = {
            PostDetailsScreenContent(
                postId = postId,
                request = origin,
                showBackButton = showBackButton,
                modifier = modifier,
                navController = navController,
                commentId = commentId,
                openComments = openComments,
                focusInput = focusInput,
            )
        },
    )

/**
 * Unlike PostDetailsScreen, this applies safeImePadding to the caller's modifier and gives it to
 * OctopusScreenContent rather than to the body.
 */
@Composable
fun PostDetailsContent(
    navController: NavHostController,
    postId: String,
    modifier: Modifier = Modifier,
    commentId: String? = null,
    openComments: Boolean = false,
    focusInput: Boolean = false,
    origin: OctopusDestination.Origin = OctopusDestination.Origin.SDK,
    showBackButton: Boolean = false,
) =
    OctopusScreenContent(navController = navController, modifier = modifier.safeImePadding()) {
        PostDetailsContentBody(
            postId = postId,
            request = origin, showBackButton = showBackButton,
            navController = navController,
            openComments = openComments, commentId = commentId, focusInput = focusInput,
        )
    }

@Preview
@Composable
private fun PostDetailsScreenPreview() = OctopusTheme {
    // Uses a fresh NavController and an empty postId, and leaves every other parameter at its
    // default.
    PostDetailsScreen(
        navController = rememberNavController(),
        postId = ""
    )
}
