package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Remember an [AddedBlockRevealer] for this screen. A drag started on
 * [scrollState] stops any pending reveal.
 */
@Composable
fun rememberAddedBlockRevealer(
    scrollState: ScrollState,
): AddedBlockRevealer {
    val revealer = remember { AddedBlockRevealer() }
    // Keyed on both, so a new scroll state or revealer restarts collection against the current
    // pair.
    LaunchedEffect(scrollState, revealer) {
        // collect never returns; it runs until the effect leaves composition or its keys change.
        scrollState.interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start) {
                revealer.stop()
            }
        }
    }
    return revealer
}

/**
 * Stop any pending reveal when a pointer goes down. The Initial pass is observed
 * without consuming the event, so child pointer input and scrolling are kept.
 */
fun Modifier.endsRevealOnTouch(
    revealer: AddedBlockRevealer,
): Modifier = pointerInput(revealer) {
    // awaitEachGesture loops for every gesture, so each new touch stops a pending reveal again.
    awaitEachGesture {
        // requireUnconsumed = false, so a down already consumed elsewhere still stops the reveal.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        revealer.stop()
    }
}

/**
 * Reveal this composable in [scrollState] when [revealer] requests [block].
 */
fun Modifier.revealWhenAdded(
    block: AddedBlock,
    revealer: AddedBlockRevealer,
    scrollState: ScrollState,
): Modifier = this then RevealWhenAddedElement(block, revealer, scrollState)
