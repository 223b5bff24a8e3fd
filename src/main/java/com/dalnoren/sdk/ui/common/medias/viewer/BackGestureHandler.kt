/*
 * Drives the viewer's response to a predictive back gesture. Each back event's progress is
 * mirrored into a shared float state. When the event flow completes, the viewer exit starts
 * through exitViewer, using the same states and callbacks this handler holds. A cancelled gesture
 * instead animates the progress back to zero and lets the cancellation propagate.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import android.content.res.Configuration
import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import me.saket.telephoto.zoomable.ZoomableState

internal class BackGestureHandler(
    private val scope: CoroutineScope,
    private val backProgress: MutableFloatState,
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
) {
    suspend fun run(flow: Flow<BackEventCompat>) {
        try {
            flow.collect(BackProgressCollector(backProgress))
            // Reached only when collection ends without throwing, so the exit starts only after
            // the last back event has been applied.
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
        } catch (ce: CancellationException) {
            // The reset is launched in scope because the current coroutine is already cancelled,
            // and a suspending animation inside it would fail at once.
            scope.launch { BackProgressReset(backProgress).run() }
            // Rethrowing keeps the calling coroutine cancelled, as structured concurrency expects.
            throw ce
        }
    }
}
