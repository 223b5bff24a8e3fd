/*
 * Renders the post action bar once with no current user reaction, the comment button shown and
 * callbacks that do nothing.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable

/**
 * The tooltip state is remembered inside the lambda, so each composition of it keeps its own
 * state.
 */
internal val PostActionBarPreviewContent: @Composable () -> Unit = {
    PostActionBar(
        reaction = null,
        showCommentButton = true,
        onReactionClick = {},
        onCommentClick = {},
        tooltipState = rememberTooltipState()
    )
}
