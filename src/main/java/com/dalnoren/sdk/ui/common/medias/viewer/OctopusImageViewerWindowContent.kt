/*
 * Composes the full-screen image viewer's window content, a predictive-back handler plus the
 * zoomable viewer, inside the locale wrapper. All mutable state comes in through the constructor,
 * so the caller holds it and sees each write made here or by the viewer. The back callback and the
 * viewer's dismiss callback are built from the same state objects and the same onDismissed. A back
 * gesture and a dismiss from inside the viewer therefore drive one shared exit state.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import android.content.res.Configuration
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import coil3.ImageLoader
import com.dalnoren.sdk.data.utils.ImageRequestBuilder
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.components.OctopusLocaleWrapper
import kotlinx.coroutines.CoroutineScope
import me.saket.telephoto.flick.FlickToDismissState
import me.saket.telephoto.zoomable.ZoomableState

/**
 * Bundles the viewer's state and collaborators so Content takes no parameters. It holds nothing
 * beyond these references.
 */
@Suppress("LongParameterList")
private class OctopusImageViewerWindowContent(
    private val chromeVisible: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val source: ImageViewerSource?,
    private val transition: ImageViewerTransition,
    private val openState: OpenState,
    private val zoomableState: ZoomableState,
    private val configuration: Configuration,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val onDismissed: () -> Unit,
    private val media: Media.Image,
    private val cacheKey: String,
    private val contentDescription: String,
    private val imageLoader: ImageLoader,
    private val imageRequestBuilder: ImageRequestBuilder,
    private val flickState: FlickToDismissState,
    private val exiting: MutableState<Boolean>,
    private val dismissed: MutableState<Boolean>,
    private val backProgress: MutableFloatState,
    private val heroSourceBounds: MutableState<Rect?>,
    private val mode: MutableState<ViewerMode>,
) {
    /**
     * Reads exiting, dismissed, mode and chromeVisible directly, so changes to them recompose this
     * content. Progress, backProgress and heroSourceBounds are only read inside lambdas, so their
     * changes are seen where the viewer invokes those lambdas, not here.
     */
    @Composable
    fun Content() {
        // Both callbacks are rebuilt on each composition from the same state objects, except that
        // only the back callback also gets backProgress.
        OctopusLocaleWrapper {
            // Back gestures are only handled while the viewer is still open
            PredictiveBackHandler(
                enabled = !exiting.value && !dismissed.value,
                onBack = onPredictiveBack(
                    scope = scope,
                    backProgress = backProgress,
                    exiting = exiting,
                    dismissed = dismissed,
                    chromeVisible = chromeVisible,
                    source = source,
                    transition = transition,
                    openState = openState,
                    zoomableState = zoomableState,
                    configuration = configuration,
                    progress = progress,
                    heroSourceBounds = heroSourceBounds,
                    mode = mode,
                    onDismissed = onDismissed
                )
            )

            // The circular clip shows only when a source exists and is a circle, so a null source
            // means no clip. Chrome visibility goes down as a value and comes back through
            // onChromeVisibleChange, so the viewer never owns it.
            ViewerContent(
                media = media,
                cacheKey = cacheKey,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                imageRequestBuilder = imageRequestBuilder,
                zoomableState = zoomableState,
                flickToDismissState = flickState,
                heroBitmap = openState.heroBitmap,
                sourceBounds = { heroSourceBounds.value },
                showCircularClip = source?.isCircle == true,
                mode = mode.value,
                progress = { progress.value },
                backProgress = { backProgress.floatValue },
                chromeVisible = chromeVisible.value,
                onChromeVisibleChange = { chromeVisible.value = it },
                onDismiss = onDismissFromViewer(
                    scope = scope,
                    exiting = exiting,
                    dismissed = dismissed,
                    chromeVisible = chromeVisible,
                    source = source,
                    transition = transition,
                    openState = openState,
                    zoomableState = zoomableState,
                    configuration = configuration,
                    progress = progress,
                    heroSourceBounds = heroSourceBounds,
                    mode = mode,
                    onDismissed = onDismissed
                )
            )
        }
    }
}
