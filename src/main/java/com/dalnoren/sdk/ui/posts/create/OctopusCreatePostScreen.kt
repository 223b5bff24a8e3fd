/*
 * Public entry composable for creating a post. It publishes the caller's share token provider to
 * the SDK, then opens the create screen as a text post, unpacking any prefilled post into separate
 * values.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme

@Composable
fun OctopusCreatePostScreen(
    navController: NavHostController,
    info: CreatePostScreenInfo = CreatePostScreenInfo(),
    modifier: Modifier = Modifier,
) {
    // Keyed on the provider, so the global assignment is redone only when a different provider is
    // passed, not on every recomposition.
    LaunchedEffect(info.bridgeShareTokenProvider) {
        OctopusSDK.bridgeShareTokenProvider = info.bridgeShareTokenProvider
    }

    // Image and action URIs are passed on as strings, and the prefilled topic id becomes the group
    // to preselect.
    CreatePostScreen(
        navController = navController,
        modifier = modifier,
        type = Post.Draft.Type.TEXT,
        groupId = info.prefilledPost?.topicId,
        prefilledText = info.prefilledPost?.text,
        prefilledImageUri = info.prefilledPost?.image?.toString(),
        prefilledCustomActionLabel = info.prefilledPost?.cta?.label,
        prefilledCustomActionUrl = info.prefilledPost?.cta?.url?.toString(),
    )
}

@Composable
@Preview
private fun OctopusCreatePostScreenPreview() {
    OctopusTheme {
    }
}
