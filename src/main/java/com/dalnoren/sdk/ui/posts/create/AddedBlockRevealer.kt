package com.dalnoren.sdk.ui.posts.create

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Compose state for revealing a newly added block.
 * [reveal] stores the requested block and increments [revealCount]; [stop] clears
 * the target.
 */
class AddedBlockRevealer {
    /** Block awaiting its reveal, or `null` when no reveal is pending. */
    var target by mutableStateOf<AddedBlock?>(null)
        private set

    /**
     * Incremented on every request, so asking for the same block twice still changes state even
     * when target stays equal.
     */
    var revealCount by mutableIntStateOf(0)
        private set

    fun reveal(block: AddedBlock) {
        target = block
        revealCount++
    }

    /** Clear the pending reveal. */
    fun stop() {
        // revealCount is left unchanged; only target tells whether a reveal is pending.
        target = null
    }
}
