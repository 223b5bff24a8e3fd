/*
 * Declares the modifier element for RevealWhenAddedNode, which creates the node from a block, a
 * revealer and a scroll state, and later passes changed values into the existing node.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal data class RevealWhenAddedElement(
    val block: AddedBlock,
    val revealer: AddedBlockRevealer,
    val scrollState: ScrollState,
) : ModifierNodeElement<RevealWhenAddedNode>() {
    override fun create(): RevealWhenAddedNode = RevealWhenAddedNode(block, revealer, scrollState)

    /**
     * Compose calls this when the new element is not equal to the old one; data-class equality
     * compares all three properties.
     */
    override fun update(node: RevealWhenAddedNode) {
        node.update(block, revealer, scrollState)
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "revealWhenAdded"
        properties["block"] = block
        properties["revealer"] = revealer
        properties["scrollState"] = scrollState
    }
}
