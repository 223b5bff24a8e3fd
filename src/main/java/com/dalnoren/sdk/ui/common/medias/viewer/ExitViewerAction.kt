/*
 * Wraps the viewer exit as a plain no-argument function, so it can be passed wherever an ordinary
 * callback is expected. The scope, the shared viewer states, the transition data and onDismissed
 * are captured at construction. Each invoke forwards them unchanged to exitViewer, the same call
 * the back gesture path makes.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import android.content.res.Configuration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import me.saket.telephoto.zoomable.ZoomableState

/**
 * The MutableState fields are holders rather than snapshots, so each call passes whatever values
 * they hold at that moment.
 */
internal class ExitViewerAction(
    private val scope: CoroutineScope,
    private val exiting: MutableState<Boolean>,
    private val dismissed: MutableState<Boolean>,
    private val chromeVisible: MutableState<Boolean>,
    private val source: ImageViewerSource?,
    private val transition: ImageViewerTransition,
    private val openState: OpenState,
    private val zoomableState: ZoomableState,
    private val configuration: Configuration,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val heroSourceBounds: MutableState<Rect?>,
    private val mode: MutableState<ViewerMode>,
    private val onDismissed: () -> Unit,
) : () -> Unit {
    /**
     * This is not suspending, so it can be called from non-coroutine code and returns once
     * exitViewer returns.
     */
    override fun invoke() {
        exitViewer(
            scope,
            exiting,
            dismissed,
            chromeVisible,
            source,
            transition,
            openState,
            zoomableState,
            configuration,
            progress,
            heroSourceBounds,
            mode,
            onDismissed,
        )
    }
}
