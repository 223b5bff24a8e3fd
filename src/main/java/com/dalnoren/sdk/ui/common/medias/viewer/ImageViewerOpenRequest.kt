package com.dalnoren.sdk.ui.common.medias.viewer

import com.dalnoren.sdk.domain.model.Media

/**
 * A request to open the image viewer.
 * Pairs the media being shown with the source that owns its hero transition.
 */
internal class ImageViewerOpenRequest(
    val media: Media.Image,
    val source: ImageViewerSource?,
)
