/*
 * Renders the aggregated post info row for the empty case, with no reaction counts, zero comments
 * and zero views, and tap callbacks that do nothing.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable

/**
 * The content id is a fixed label, so nothing here reads real reaction data.
 */
internal val PostAggregatedInfoEmptyPreviewContent: @Composable () -> Unit = {
    PostAggregatedInfo(
        contentId = "preview",
        reactions = emptyList(),
        commentCount = 0,
        viewCount = 0,
        onCommentCountTap = {},
        onViewCountTap = {},
        tooltipState = rememberTooltipState()
    )
}
