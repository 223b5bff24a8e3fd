/*
 * Renders the post creation content inside a scaffold's inner padding. Type, group and prefill
 * values are passed on unchanged, so the caller supplies only the padding when it invokes this.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.dalnoren.sdk.domain.model.Post

/**
 * Holds every argument except the padding, so one instance can be built per destination and
 * invoked later with just the padding.
 */
internal class CreatePostScreenContent(
    private val navController: NavHostController,
    private val type: Post.Draft.Type,
    private val groupId: String?,
    private val prefilledText: String?,
    private val prefilledImageUri: String?,
    private val prefilledCustomActionLabel: String?,
    private val prefilledCustomActionUrl: String?,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Padding is applied and then consumed as window insets, so nested content that handles
        // insets doesn't add the same space a second time.
        val modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .consumeWindowInsets(innerPadding)

        CreatePostContent(
            navController = navController,
            type = type,
            groupId = groupId,
            prefilledText = prefilledText,
            prefilledImageUri = prefilledImageUri,
            prefilledCustomActionLabel = prefilledCustomActionLabel,
            prefilledCustomActionUrl = prefilledCustomActionUrl,
            modifier = modifier,
        )
    }
}
