/*
 * Multiplies the current zoom by 1.5; for example, 2x becomes 3x.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import me.saket.telephoto.zoomable.ZoomableState

internal suspend fun zoomIn(
    zoomableState: ZoomableState,
) {
    zoomableState.zoomBy(1.5f)
}
