/*
 * On dispose, marks the viewer session closed and unhides the source image when one exists.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.DisposableEffectResult

private class ImageViewerSourceDisposable(
    private val source: ImageViewerSource?,
) : DisposableEffectResult {
    override fun dispose() {
        ImageViewerSession.onClosed()
        source?.isHidden = false
    }
}
