/*
 * Renders the post action bar once with no current user reaction, reactions enabled and callbacks
 * that do nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable

/**
 * The tooltip state is remembered inside the lambda, so each composition of it keeps its own
 * state.
 */
internal val ComposableSingletonsPostActionBarKt1: @Composable () -> Unit = {
    PostActionBar(
        currentUserReaction = null,
        reactable = true,
        onReactionClick = {},
        onToggleReactionSelector = {},
        tooltipState = rememberTooltipState()
    )
}
