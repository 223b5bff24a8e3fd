package com.dalnoren.sdk.ui.common.medias.viewer

import com.dalnoren.sdk.domain.model.Media
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Timeout for restoring the image viewer.
 */
internal val IMAGE_VIEWER_RESTORE_TIMEOUT: Duration = 10.toDuration(DurationUnit.SECONDS)

/**
 * Zoom fractions at or below this count as fit scale.
 */
internal const val FIT_SCALE_ZOOM_FRACTION = 0.01f

/**
 * Picks how the viewer should appear, from what is known before the animation starts.
 */
internal fun resolveImageViewerTransition(
    durationScale: Float,
    heroUsable: Boolean,
    restored: Boolean = false,
): ImageViewerTransition = when {
    // Animations are off, or the viewer is being restored.
    durationScale <= 0f || restored -> ImageViewerTransition.Instant
    // Hero is chosen only when animations run and nothing is being restored; an unusable hero
    // falls back to Fade.
    heroUsable -> ImageViewerTransition.Hero
    else -> ImageViewerTransition.Fade
}

/**
 * Whether the image is at (or within rounding of) its fit scale; an unknown zoom counts as fit.
 */
internal fun isAtFitScale(zoomFraction: Float?): Boolean =
    zoomFraction == null || zoomFraction <= FIT_SCALE_ZOOM_FRACTION

/**
 * Flick-to-dismiss only applies at fit scale and with at most one pointer down.
 */
internal fun isFlickToDismissEnabled(
    zoomFraction: Float?,
    pressedPointers: Int,
): Boolean = isAtFitScale(zoomFraction) && pressedPointers <= 1

/**
 * Resolves what to render: the loaded image, else close if one had been loaded before, else the
 * initial image, else close once timed out, otherwise keep waiting.
 */
internal fun resolveImageViewerContent(
    loaded: Media.Image?,
    initial: Media.Image?,
    hadLoaded: Boolean,
    timedOut: Boolean,
): ImageViewerContent = when {
    loaded != null -> ImageViewerContent.Show(loaded)
    // After a load, losing the image closes the viewer rather than falling back to the stale
    // initial image.
    hadLoaded -> ImageViewerContent.Close
    // Before any load, the initial image shows straight away instead of waiting.
    initial != null -> ImageViewerContent.Show(initial)
    // With no image at all, Pending holds until timedOut becomes true.
    timedOut -> ImageViewerContent.Close
    else -> ImageViewerContent.Pending
}

/** Resumes only if the player was set to play when the viewer opened, and has not ended since. */
internal fun shouldResumeAfterViewer(
    playWhenReady: Boolean,
    isEnded: Boolean,
): Boolean = playWhenReady && !isEnded
