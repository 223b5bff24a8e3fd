/*
 * Runs the given suspend block once in the caller's coroutine and returns when it finishes.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runZoomAction(
    block: suspend () -> Unit,
) {
    block()
}
