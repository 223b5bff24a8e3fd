/*
 * Divides the zoom by 1.5, reversing one zoomIn step; 3x becomes 2x.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import me.saket.telephoto.zoomable.ZoomableState

internal suspend fun zoomOut(
    zoomableState: ZoomableState,
) {
    zoomableState.zoomBy(1f / 1.5f)
}
