package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Handles a tap on the close button overlay.
 *
 * Both the down and the up events are consumed on the [PointerEventPass.Initial] pass, so
 * handlers further down the hierarchy don't react to the same tap. [onReveal] is only
 * invoked when the gesture ends with an up event rather than a cancellation.
 */
internal class CloseButtonTapHandler(
    private val onReveal: () -> Unit,
) {
    suspend fun AwaitPointerEventScope.handleTap() {
        awaitFirstDown(pass = PointerEventPass.Initial).consume()
        // consume() returns Unit rather than null, so run fires exactly when an up change arrived;
        // a cancellation yields null and stops the chain before onReveal.
        waitForUpOrCancellation(PointerEventPass.Initial)?.consume()?.run { onReveal() }
    }
}
