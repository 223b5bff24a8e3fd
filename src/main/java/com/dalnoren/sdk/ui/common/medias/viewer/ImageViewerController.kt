/*
 * Tracks which viewer is open through a shared key state, together with the image request that
 * opened it. A call to open is ignored while a key is already set, and onClosed makes the
 * request's source visible again before clearing both.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.dalnoren.sdk.domain.model.Media

// Holds the open viewer key and the pending open request.
internal class ImageViewerController(
    keyState: MutableState<ImageViewerKey?>
) {
    private val keyState = keyState

    val key: ImageViewerKey? get() = keyState.value
    var request: ImageViewerOpenRequest? by mutableStateOf(null)
        private set

    fun open(key: ImageViewerKey, media: Media.Image?, source: ImageViewerSource?) {
        if (keyState.value != null) return // a viewer is already open
        // A null media leaves no request, so the viewer opens by key alone.
        request = if (media != null) ImageViewerOpenRequest(media, source) else null
        keyState.value = key
    }

    fun onClosed() {
        request?.source?.let { it.isHidden = false }
        request = null
        keyState.value = null
    }
}
