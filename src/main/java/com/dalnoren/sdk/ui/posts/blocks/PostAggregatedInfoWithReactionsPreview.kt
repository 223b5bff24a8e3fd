/*
 * Renders the same aggregated info row filled with counts, so the populated layout can be compared
 * with the empty one.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem

/**
 * Passes two reaction kinds with counts of 120 and 50, plus 42 comments and 1300 views, all as raw
 * numbers; any formatting of them is left to PostAggregatedInfo.
 */
internal val PostAggregatedInfoWithReactionsPreview: @Composable () -> Unit = {
    PostAggregatedInfo(
        contentId = "preview",
        reactions = listOf(
            OctopusItem.ReactionCount(OctopusItem.Reaction.Kind.Heart, 120),
            OctopusItem.ReactionCount(OctopusItem.Reaction.Kind.Joy, 50)
        ),
        commentCount = 42,
        viewCount = 1300,
        onCommentCountTap = {},
        onViewCountTap = {},
        tooltipState = rememberTooltipState()
    )
}
