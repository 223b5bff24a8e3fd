/*
 * Keeps an added block scrolled into view while a shared revealer targets it. observeRevealer
 * reads the target, the reveal count and the viewport height inside observeReads, so a change to
 * any of them calls onObservedReadsChanged. Layout callbacks record the block's size and top.
 * While the node is armed, a change to any of these values launches one bringIntoView request,
 * whose bounds come from visibleBounds.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.relocation.bringIntoView
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Brings the block into view while the revealer targets it, again whenever the block moves,
// resizes, the reveal count changes or the viewport shrinks.
internal class RevealWhenAddedNode(
    private var block: AddedBlock,
    private var revealer: AddedBlockRevealer,
    private var scrollState: ScrollState,
) : Modifier.Node(),
    LayoutAwareModifierNode,
    ObserverModifierNode {
    private var armed = false
    private var revealCount = 0
    private var viewportHeight = 0
    private var size: IntSize? = null
    private var top: Float? = null
    private var request: Job? = null

    /**
     * Off because update already calls observeRevealer itself, so the node is not invalidated on
     * every element update.
     */
    override val shouldAutoInvalidate: Boolean = false

    fun update(
        block: AddedBlock,
        revealer: AddedBlockRevealer,
        scrollState: ScrollState,
    ) {
        this.block = block
        this.revealer = revealer
        this.scrollState = scrollState
        observeRevealer()
    }

    override fun onAttach() {
        observeRevealer()
    }

    override fun onDetach() {
        // The node's coroutine scope is cancelled on detach, so the job is dropped here without
        // cancelling it.
        request = null
        size = null
        top = null
        // Stops the revealer only while it still targets this block, so detaching does not cancel
        // a reveal meant for another block.
        if (revealer.target == block) revealer.stop()
    }

    override fun onObservedReadsChanged() {
        // Keeps the old values before observeRevealer overwrites the fields, so the checks below
        // compare old against new.
        val previousRevealCount = revealCount
        val previousViewportHeight = viewportHeight
        observeRevealer()
        if (!armed) {
            cancelRequest()
        } else if (revealCount != previousRevealCount) {
            requestReveal()
        } else if (viewportHeight < previousViewportHeight) {
            // A shrinking viewport changes the target's visible part.
            requestReveal()
        }
    }

    override fun onRemeasured(size: IntSize) {
        // A remeasure to the same size does not trigger another reveal.
        if (size == this.size) return
        this.size = size
        if (armed) requestReveal()
    }

    override fun onPlaced(coordinates: LayoutCoordinates) {
        val nextTop = coordinates.positionInParent().y
        if (nextTop == top) return
        top = nextTop
        if (armed) requestReveal()
    }

    private fun observeRevealer() {
        observeReads {
            armed = revealer.target == block
            revealCount = revealer.revealCount
            viewportHeight = scrollState.viewportSize
        }
    }

    private fun requestReveal() {
        // No reveal is requested before the first measure, because visibleBounds needs a size.
        if (size == null) return
        // New triggers are dropped while a request is still running. The running request reads its
        // bounds through the visibleBounds reference.
        if (request?.isActive == true) return
        request = coroutineScope.launch { bringIntoView(::visibleBounds) }
    }

    private fun cancelRequest() {
        request?.cancel()
        request = null
    }

    private fun visibleBounds(): Rect? {
        val measuredSize = size ?: return null
        val measuredViewportHeight = scrollState.viewportSize
        // A viewport of 0 falls back to the block's own height. For example, a 300x900 block with
        // a 600 viewport yields Rect(0, 0, 300, 600), so only the top part that fits is revealed.
        // With a viewport of 0, bottom is 900.
        val viewportHeight =
            if (measuredViewportHeight > 0) {
                measuredViewportHeight
            } else {
                measuredSize.height
            }
        return Rect(
            left = 0f,
            top = 0f,
            right = measuredSize.width.toFloat(),
            bottom = minOf(measuredSize.height, viewportHeight).toFloat(),
        )
    }
}
