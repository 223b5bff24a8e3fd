package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect

/**
 * bringIntoView suspends until handled; for example, a cursor bottom of 300f is requested as 364f.
 */
internal suspend fun bringCursorIntoView(requester: BringIntoViewRequester, cursorRect: Rect) {
    // Extend the cursor rect downwards so some space below the cursor is also shown
    requester.bringIntoView(
        cursorRect.copy(bottom = cursorRect.bottom + 64f),
    )
}
