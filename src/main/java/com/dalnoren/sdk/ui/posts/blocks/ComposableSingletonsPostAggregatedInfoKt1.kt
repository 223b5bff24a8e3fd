/*
 * Renders the aggregated post info row for the empty case, with no reaction counts, zero comments
 * and zero views, and toggle callbacks that do nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable

/**
 * The overlapping-reactions argument is a fixed label, so nothing here reads real reaction data.
 */
internal val ComposableSingletonsPostAggregatedInfoKt1: @Composable () -> Unit = {
    PostAggregatedInfo(
        overlappingReactions = "preview",
        reactionsCounts = emptyList(),
        commentCounts = 0,
        views = 0,
        onTogglePostReactionsSummary = {},
        onTogglePostViewsSummary = {},
        tooltipState = rememberTooltipState()
    )
}
