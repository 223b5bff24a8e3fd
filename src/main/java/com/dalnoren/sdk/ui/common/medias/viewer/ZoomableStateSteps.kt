// telephoto 0.7.1 (the version served) keeps programmatic zoom and pan on its internal
// transformable state; later versions expose them as ZoomableState.zoomBy/panBy.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.foundation.MutatePriority
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import me.saket.telephoto.zoomable.RealZoomableState
import me.saket.telephoto.zoomable.ZoomableState

/** Multiplies the zoom by [zoomFactor] around the viewport centre, then settles it into the zoom range. */
internal suspend fun ZoomableState.zoomBy(zoomFactor: Float) {
    val state = this as? RealZoomableState ?: return
    state.transformableState.transform(MutatePriority.UserInput) {
        transformBy(zoomChange = zoomFactor, centroid = state.contentLayoutSize.center)
    }
    state.smoothlySettleZoomOnGestureEnd()
}

/** Moves the content by [offset], kept within its bounds as a drag would be. */
internal suspend fun ZoomableState.panBy(offset: Offset) {
    val state = this as? RealZoomableState ?: return
    state.transformableState.transform(MutatePriority.UserInput) { transformBy(panChange = offset) }
}
