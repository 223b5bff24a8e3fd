package com.dalnoren.sdk.ui.common.medias.viewer

/** How the viewer appears, decided from what is known before animating. */
internal enum class ImageViewerTransition { Instant, Hero, Fade }
