/*
 * Scrolls a lazy list to an index. When the target is far away, it first jumps close to it, so the
 * animation only covers a few items.
 */
package com.dalnoren.sdk.ui.utils

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.ranges.coerceIn

internal suspend fun LazyListState.animateScrollToItemOrInterrupt(index: Int) {
    try {
        scrollAnimationStartIndex(
            currentIndex = firstVisibleItemIndex,
            targetIndex = index,
            visibleItemCount = layoutInfo.visibleItemsInfo.size,
        )?.let { startIndex ->
            scrollToItem(startIndex)
        }
        animateScrollToItem(index)
    } catch (error: CancellationException) {
        // An interrupted scroll is swallowed only while the caller's coroutine is still active.
        // Real cancellation is rethrown.
        if (!coroutineContext.isActive) throw error
    }
}

internal fun scrollAnimationStartIndex(
    currentIndex: Int,
    targetIndex: Int,
    visibleItemCount: Int,
): Int? {
    // Long keeps the subtraction from overflowing at extreme indices.
    val distance = targetIndex.toLong() - currentIndex
    if (distance <= OctopusMotion.MAX_ANIMATED_SCROLL_ITEMS && distance >= -OctopusMotion.MAX_ANIMATED_SCROLL_ITEMS) {
        return null
    }

    // Example: current 0, target 50, 4 items visible gives distance 50 (over 10) and lead 4, so
    // the list jumps to 46 and animates the last 4 items.
    val lead = visibleItemCount.coerceIn(1, OctopusMotion.MAX_ANIMATED_SCROLL_ITEMS)
    return if (distance > 0) targetIndex - lead else targetIndex + lead
}
