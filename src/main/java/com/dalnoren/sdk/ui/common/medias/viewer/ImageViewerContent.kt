/*
 * Models the viewer's three states: waiting for content, showing one image, or closing.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import com.dalnoren.sdk.domain.model.Media

sealed interface ImageViewerContent {
    data object Pending : ImageViewerContent
    data class Show(val media: Media.Image) : ImageViewerContent
    data object Close : ImageViewerContent
}
