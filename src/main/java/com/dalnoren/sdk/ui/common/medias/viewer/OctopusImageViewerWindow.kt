/*
 * Shows one image full-screen in a dialog. It opens by flying a memory-cached bitmap out of its
 * on-screen source, by fading in, or at once, and it closes in reverse when the geometry still
 * matches. OctopusImageViewerWindow takes a snapshot of the opening state and owns the shared
 * state: progress, mode, exiting and dismissed flags, and chrome visibility. It hands that state
 * to exitViewer, the predictive back handler and ViewerContent. ViewerContent draws the backdrop,
 * the zoomable and flick-dismissable image, a retry panel and the close button, while HeroCanvas
 * draws the moving bitmap whenever mode is Flying. Both exitViewer and the flick path end in
 * finishViewer, whose flag lets onDismissed run at most once.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import android.content.Context
import kotlinx.coroutines.flow.Flow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.animation.core.AnimationVector1D
import androidx.activity.BackEventCompat
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.memory.MemoryCache
import com.dalnoren.sdk.data.utils.ImageRequestBuilder
import com.dalnoren.sdk.data.utils.getImageCacheKey
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.saket.telephoto.flick.FlickToDismiss
import me.saket.telephoto.flick.FlickToDismissState
import me.saket.telephoto.flick.rememberFlickToDismissState
import me.saket.telephoto.zoomable.ZoomSpec
import me.saket.telephoto.zoomable.ZoomableState
import me.saket.telephoto.zoomable.rememberZoomableImageState
import me.saket.telephoto.zoomable.rememberZoomableState
import me.saket.telephoto.zoomable.coil3.ZoomableAsyncImage
import org.koin.compose.koinInject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Scale reached at full predictive back progress, applied through backScale; a back progress of
 * 0.5 gives 1 - 0.1 * 0.5 = 0.95.
 */
private const val BACK_MIN_SCALE = 0.9f
/**
 * Enter duration shared by the hero and fade openings; the exit below is 50 ms shorter.
 */
private const val ENTER_DURATION_MS = 300
private const val EXIT_DURATION_MS = 250

/** Scale the content starts from (and returns to) when fading in or out. */
private const val FADE_MIN_SCALE = 0.90f
/**
 * Share of the container's width or height moved by one accessibility pan action; in a 1080 px
 * wide container, move left pans by -270 px.
 */
private const val PAN_STEP_FRACTION = 0.25f
/**
 * The spinner waits this long, so an image or placeholder that appears sooner never flashes it.
 */
private const val SPINNER_DELAY_MS = 400L
/**
 * Factor for one accessibility zoom step; zoom out divides by the same 1.5, so one step in and one
 * out cancel when neither hits a zoom limit.
 */
private const val ZOOM_STEP = 1.5f

/**
 * Both bar types in one mask, so showing or hiding the chrome always moves the status and
 * navigation bars together.
 */
internal val STATUS_AND_NAVIGATION_BARS = WindowInsetsCompat.Type.statusBars() or
    WindowInsetsCompat.Type.navigationBars()

/**
 * Full-screen image viewer dialog with hero or fade transitions, zoom, flick-to-dismiss and predictive back.
 */
@Composable
public fun OctopusImageViewerWindow(
    media: Media.Image,
    source: ImageViewerSource?,
    noAnimation: Boolean,
    contentDescription: String?,
    onDismissed: () -> Unit,
) {
    // Runs once per viewer. On dispose it also clears the source's hidden flag, so the thumbnail
    // comes back even when the viewer leaves composition in the middle of a hero flight.
    DisposableEffect(Unit) {
        ImageViewerSession.onOpened()
        onDispose {
            ImageViewerSession.onClosed()
            source?.isHidden = false
        }
    }
    val context = LocalContext.current
    val layoutDirection = LocalLayoutDirection.current
    val configuration = LocalConfiguration.current
    // The same loader serves two roles: heroBitmap reads its memory cache for the flying bitmap,
    // and ZoomableAsyncImage loads the full image with it.
    val imageLoader: ImageLoader = koinInject()
    val imageRequestBuilder: ImageRequestBuilder = koinInject()
    // A key exists only when the media data is a String; any other data gives null, which turns
    // off both the hero bitmap and the placeholder cache key.
    val cacheKey = remember(media) { (media.source.data as? String)?.let { getImageCacheKey(it) } }

    // One-time snapshot of the opening state.
    val open = remember {
        // With noAnimation both the bitmap and the bounds are null, so the hero geometry check
        // fails and the transition is resolved as restored.
        val bitmap = if (noAnimation) null else heroBitmap(imageLoader, cacheKey)
        val bounds = if (noAnimation) null else source?.boundsInScreen()
        val metrics = context.resources.displayMetrics
        // Screen rectangle in raw pixels, used only as the hero's target when checking whether the
        // geometry is usable at open.
        val screen = Rect(0f, 0f, metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat())
        val imageSize = bitmap?.let { Size(it.width.toFloat(), it.height.toFloat()) }
        // Orientation and screen size in dp are stored so exitViewer can refuse a hero exit once
        // the configuration has changed, for example after a rotation.
        OpenState(
            heroBitmap = bitmap,
            transition = resolveImageViewerTransition(
                durationScale = animatorDurationScale(context),
                heroUsable = isHeroGeometryUsable(bounds, screen, imageSize),
                restored = noAnimation,
            ),
            sourceBounds = bounds,
            orientation = configuration.orientation,
            screenWidthDp = configuration.screenWidthDp,
            screenHeightDp = configuration.screenHeightDp,
        )
    }
    val transition = open.transition

    // Progress runs from 0 to 1 on enter and back to 0 on exit. Instant starts at 1, so the
    // content is fully opaque and full size with no animation.
    val progress = remember {
        Animatable(if (transition == ImageViewerTransition.Instant) 1f else 0f)
    }
    val mode = remember {
        mutableStateOf(
            when (transition) {
                ImageViewerTransition.Hero -> ViewerMode.Flying
                ImageViewerTransition.Fade -> ViewerMode.Fading
                ImageViewerTransition.Instant -> ViewerMode.Settled
            },
        )
    }
    // The bounds live in state so exitViewer can swap in freshly read bounds; HeroCanvas reads
    // them through a lambda at draw time.
    val sourceBoundsState = remember { mutableStateOf(open.sourceBounds) }
    val isExiting = remember { mutableStateOf(false) }
    val isDismissed = remember { mutableStateOf(false) }
    val backProgress = remember { mutableFloatStateOf(0f) }
    // Saveable, so the chosen chrome visibility survives recreation; it starts hidden, and the
    // LaunchedEffect below then hides the system bars.
    val chromeVisible = rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Allows zooming up to five times.
    val zoomableState = rememberZoomableState(zoomSpec = ZoomSpec(maxZoomFactor = 5f))
    val flickToDismissState = rememberFlickToDismissState()

    fun finish() = finishViewer(isDismissed, source, onDismissed)

    // Runs the enter animation once. For a hero opening the source is hidden during the flight so
    // only one copy shows. If exitViewer calls animateTo meanwhile, Animatable cancels this call
    // with a CancellationException and the remaining lines are skipped. The mode becomes Settled
    // only when no exit has begun; otherwise the exit path owns the mode.
    LaunchedEffect(Unit) {
        when (transition) {
            ImageViewerTransition.Instant -> Unit
            ImageViewerTransition.Hero -> {
                source?.isHidden = true
                progress.animateTo(1f, tween(ENTER_DURATION_MS, easing = FastOutSlowInEasing))
                source?.isHidden = false
            }
            ImageViewerTransition.Fade -> {
                progress.animateTo(1f, tween(ENTER_DURATION_MS, easing = FastOutSlowInEasing))
            }
        }
        if (!isExiting.value) {
            mode.value = ViewerMode.Settled
        }
    }

    fun exit() = exitViewer(
        coroutineScope, isExiting, isDismissed, chromeVisible, source, transition, open,
        zoomableState, configuration, progress, sourceBoundsState, mode, onDismissed,
    )

    // A drag counts as dismissing once the flick library reports Dismissing or Dismissed.
    val dragState = flickToDismissState.gestureState
    val isDragging = dragState is FlickToDismissState.GestureState.Dismissing ||
        dragState is FlickToDismissState.GestureState.Dismissed
    // On a flick, exiting is set first, which disables the back handler and makes exitViewer
    // return early. The effect then waits out the library's own dismiss animation when one is
    // reported; if the state is already Dismissed, it finishes at once.
    LaunchedEffect(isDragging) {
        if (isDragging) {
            isExiting.value = true
            chromeVisible.value = false
            val duration = (flickToDismissState.gestureState as? FlickToDismissState.GestureState.Dismissing)
                ?.animationDuration
            if (duration != null) delay(duration)
            finish()
        }
    }

    // The platform's dismiss request goes through the animated exit. Outside taps are ignored, and
    // the dialog is full width and edge to edge.
    Dialog(
        onDismissRequest = { exit() },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val view = LocalView.current
        // The window comes from the DialogWindowProvider parent. When the parent is not one,
        // window is null, so both the styling and the bar control are skipped.
        val window = (view.parent as? DialogWindowProvider)?.window
        DisposableEffect(window) {
            window?.applyViewerWindowStyle()
            onDispose {}
        }
        val insetsController = remember(window) {
            window?.let { w -> WindowCompat.getInsetsController(w, w.decorView) }
        }
        // Re-runs whenever the chrome flag flips, so the system bars follow the viewer chrome.
        LaunchedEffect(insetsController, chromeVisible.value) {
            val controller = insetsController ?: return@LaunchedEffect
            if (chromeVisible.value) {
                controller.show(STATUS_AND_NAVIGATION_BARS)
            } else {
                controller.hide(STATUS_AND_NAVIGATION_BARS)
            }
            @Suppress("DEPRECATION")
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
        }

        // Provide the host's layout direction and the dialog's back dispatcher to the content.
        val backOwner = view.findViewTreeOnBackPressedDispatcherOwner()
        CompositionLocalProvider(
            *listOfNotNull<ProvidedValue<*>>(
                LocalLayoutDirection provides layoutDirection,
                backOwner?.let { LocalOnBackPressedDispatcherOwner provides it },
            ).toTypedArray(),
        ) {
            // Disabled once any exit or flick has started, so a back gesture during the closing
            // animation cannot start a second one.
            PredictiveBackHandler(
                enabled = !isExiting.value,
                onBack = onPredictiveBack(
                    coroutineScope, backProgress, isExiting, isDismissed, chromeVisible, source,
                    transition, open, zoomableState, configuration, progress, sourceBoundsState,
                    mode, onDismissed,
                ),
            )
            // Progress, back progress and source bounds are passed as lambdas and read inside draw
            // and graphics-layer blocks, so animation frames invalidate drawing without
            // recomposing this call.
            ViewerContent(
                media = media,
                cacheKey = cacheKey,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                imageRequestBuilder = imageRequestBuilder,
                zoomableState = zoomableState,
                flickToDismissState = flickToDismissState,
                heroBitmap = open.heroBitmap,
                sourceBounds = { sourceBoundsState.value },
                showCircularClip = source?.isCircle == true,
                mode = mode.value,
                progress = { progress.value },
                backProgress = { backProgress.floatValue },
                chromeVisible = chromeVisible.value,
                onChromeVisibleChange = { chromeVisible.value = it },
                onDismiss = { exit() },
            )
        }
    }
}

// Guarded because both an exit and the flick can reach this; onDismissed runs at most once.
internal fun finishViewer(
    dismissed: MutableState<Boolean>,
    source: ImageViewerSource?,
    onDismissed: () -> Unit,
) {
    // The flag is set before onDismissed runs, so any later call, from the flick or from an exit,
    // returns here.
    if (dismissed.value) return
    dismissed.value = true
    source?.isHidden = false
    onDismissed()
}

/**
 * Animates the viewer out (back onto its source when it can, else a fade), then dismisses it.
 * A second call while exiting or after dismissal is ignored, so back, close and outside requests
 * cannot start overlapping animations.
 */
@Suppress("LongParameterList")
internal fun exitViewer(
    scope: CoroutineScope,
    exiting: MutableState<Boolean>,
    dismissed: MutableState<Boolean>,
    chromeVisible: MutableState<Boolean>,
    source: ImageViewerSource?,
    transition: ImageViewerTransition,
    openState: OpenState,
    zoomableState: ZoomableState,
    configuration: Configuration,
    progress: Animatable<Float, AnimationVector1D>,
    heroSourceBounds: MutableState<Rect?>,
    mode: MutableState<ViewerMode>,
    onDismissed: () -> Unit,
) {
    // The first call wins; later requests from back, close or dialog dismissal return here while
    // an exit is running or after dismissal.
    if (exiting.value || dismissed.value) return
    exiting.value = true
    chromeVisible.value = false
    scope.launch {
        // Re-read the source bounds so the reverse hero lands on the source's current position.
        val currentBounds = source?.boundsInScreen()
        // A hero exit needs an animated opening, a cached bitmap, a source that still reports
        // bounds, the image at fit scale, and the same orientation and dp size as at open. A
        // rotated device or a zoomed image therefore falls back to a fade.
        val canHeroExit = transition != ImageViewerTransition.Instant &&
            openState.heroBitmap != null &&
            currentBounds != null &&
            isAtFitScale(zoomableState.zoomFraction) &&
            configuration.orientation == openState.orientation &&
            configuration.screenWidthDp == openState.screenWidthDp &&
            configuration.screenHeightDp == openState.screenHeightDp
        // For an Instant opening there is no exit animation, and the viewer finishes straight away
        // inside the launched coroutine.
        if (transition != ImageViewerTransition.Instant) {
            if (canHeroExit) {
                // The fresh bounds become the hero's target, and the source is hidden so it
                // doesn't show beside the landing bitmap. Flying sets the content alpha to 0 and
                // shows HeroCanvas, which then plays progress backward from its current value to
                // 0.
                heroSourceBounds.value = currentBounds
                source?.isHidden = true
                mode.value = ViewerMode.Flying
                progress.animateTo(0f, tween(EXIT_DURATION_MS, easing = FastOutSlowInEasing))
            } else {
                // Fall back to a fade when the hero can't fly back to the source.
                mode.value = ViewerMode.Fading
                progress.animateTo(0f, tween(EXIT_DURATION_MS, easing = FastOutSlowInEasing))
            }
        }
        // Reached only after the animation completes; if the coroutine is cancelled first, the
        // dispose effect still un-hides the source.
        finishViewer(dismissed, source, onDismissed)
    }
}

/** The predictive-back handler of the viewer: see [BackGestureHandler]. */
@Suppress("LongParameterList")
internal fun onPredictiveBack(
    scope: CoroutineScope,
    backProgress: MutableFloatState,
    exiting: MutableState<Boolean>,
    dismissed: MutableState<Boolean>,
    chromeVisible: MutableState<Boolean>,
    source: ImageViewerSource?,
    transition: ImageViewerTransition,
    openState: OpenState,
    zoomableState: ZoomableState,
    configuration: Configuration,
    progress: Animatable<Float, AnimationVector1D>,
    heroSourceBounds: MutableState<Rect?>,
    mode: MutableState<ViewerMode>,
    onDismissed: () -> Unit,
): suspend (Flow<BackEventCompat>) -> Unit = BackGestureHandler(
    scope, backProgress, exiting, dismissed, chromeVisible, source, transition, openState,
    zoomableState, configuration, progress, heroSourceBounds, mode, onDismissed,
)::run

/** The viewer's own dismiss request (close button, outside tap): see [ExitViewerAction]. */
@Suppress("LongParameterList")
internal fun onDismissFromViewer(
    scope: CoroutineScope,
    exiting: MutableState<Boolean>,
    dismissed: MutableState<Boolean>,
    chromeVisible: MutableState<Boolean>,
    source: ImageViewerSource?,
    transition: ImageViewerTransition,
    openState: OpenState,
    zoomableState: ZoomableState,
    configuration: Configuration,
    progress: Animatable<Float, AnimationVector1D>,
    heroSourceBounds: MutableState<Rect?>,
    mode: MutableState<ViewerMode>,
    onDismissed: () -> Unit,
): () -> Unit = ExitViewerAction(
    scope, exiting, dismissed, chromeVisible, source, transition, openState, zoomableState,
    configuration, progress, heroSourceBounds, mode, onDismissed,
)

/**
 * Lays out the backdrop, the flick-dismissable zoomable image, the spinner and error panel, the
 * hero overlay, and then the close button on top.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ViewerContent(
    media: Media.Image,
    cacheKey: String?,
    contentDescription: String?,
    imageLoader: ImageLoader,
    imageRequestBuilder: ImageRequestBuilder,
    zoomableState: ZoomableState,
    flickToDismissState: FlickToDismissState,
    heroBitmap: ImageBitmap?,
    sourceBounds: () -> Rect?,
    showCircularClip: Boolean,
    mode: ViewerMode,
    progress: () -> Float,
    backProgress: () -> Float,
    chromeVisible: Boolean,
    onChromeVisibleChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Scope for the suspend zoom and pan calls started by accessibility actions.
    val coroutineScope = rememberCoroutineScope()
    // Used as a key below; raising it discards the request, image state and spinner timer, forcing
    // a fresh load.
    var retryCount by remember { mutableIntStateOf(0) }
    var loadFailed by remember { mutableStateOf(false) }
    // Updated on every pointer event and fed to isFlickToDismissEnabled along with the zoom
    // fraction.
    var pressedPointerCount by remember { mutableIntStateOf(0) }
    // After a load failure the close control stays visible even with the chrome hidden, so there
    // is always a way out.
    val showCloseControl = chromeVisible || loadFailed
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .drawWithContent {
                    // Backdrop alpha is enter progress times (1 - flick offset fraction) times (1
                    // - half the back progress). With progress 1, flick 0.4 and no back gesture,
                    // alpha is 0.6; a full back gesture alone gives 0.5.
                    val backgroundAlpha = progress() *
                        (1f - flickToDismissState.offsetFraction.coerceIn(0f, 1f)) *
                        (1f - backProgress() / 2f)
                    drawRect(Color.Black.copy(alpha = backgroundAlpha.coerceIn(0f, 1f)))
                    drawContent()
                },
        contentAlignment = Alignment.TopStart,
    ) {
        // Flicking is allowed only once the viewer has settled, and only when the helper accepts
        // the current zoom and pointer count.
        val flickToDismissEnabled =
            mode == ViewerMode.Settled &&
                isFlickToDismissEnabled(zoomableState.zoomFraction, pressedPointerCount)
        FlickToDismiss(
            state = flickToDismissState,
            modifier =
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Track how many pointers are down so multi-touch gestures don't start a flick.
                        awaitPointerEventScope {
                            // Listens on the Initial pass without consuming anything, so it sees
                            // each event before the zoom and flick handlers. The loop ends when
                            // the pointerInput coroutine is cancelled.
                            while (true) {
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                pressedPointerCount = event.changes.count { it.pressed }
                            }
                        }
                    }
                    .graphicsLayer {
                        // In Fading mode, alpha follows progress and scale goes from 0.9 to 1;
                        // progress 0.5 gives alpha 0.5 and scale 0.95. In Flying mode alpha is 0,
                        // so only HeroCanvas is visible. Back scale multiplies on top in every
                        // mode.
                        val enter = if (mode == ViewerMode.Fading) progress() else 1f
                        val base = if (mode == ViewerMode.Fading) {
                            FADE_MIN_SCALE + (1f - FADE_MIN_SCALE) * enter
                        } else {
                            1f
                        }
                        val scale = base * backScale(backProgress())
                        alpha = if (mode == ViewerMode.Flying) 0f else enter
                        scaleX = scale
                        scaleY = scale
                    },
            enabled = flickToDismissEnabled,
        ) {
            // Labels are resolved here in composition because the semantics block cannot call
            // stringResource.
            val zoomIn = stringResource(R.string.accessibility_image_zoom_in)
            val zoomOut = stringResource(R.string.accessibility_image_zoom_out)
            val moveLeft = stringResource(R.string.accessibility_image_move_left)
            val moveRight = stringResource(R.string.accessibility_image_move_right)
            val moveUp = stringResource(R.string.accessibility_image_move_up)
            val moveDown = stringResource(R.string.accessibility_image_move_down)
            // Filled from the image's layout and read when an accessibility pan action runs, so
            // each pan step matches the current size.
            val containerSize = remember { mutableStateOf(IntSize.Zero) }

            key(retryCount) {
                // The request's remember is inside key(retryCount), so a retry rebuilds it. The
                // thumbnail's cache key is set as the placeholder memory cache key, so a cached
                // thumbnail shows while the full image loads. The listener sets or clears
                // loadFailed.
                val request = remember(media, cacheKey) {
                    imageRequestBuilder
                        .create(media.source.data, isThumbnail = false)
                        .apply {
                            cacheKey?.let { placeholderMemoryCacheKey(MemoryCache.Key(it)) }
                        }
                        .listener(
                            onError = { _, _ -> loadFailed = true },
                            onSuccess = { _, _ -> loadFailed = false },
                        )
                        .build()
                }
                // Wraps the shared zoomableState, so the zoom fraction read by exitViewer and the
                // flick check belongs to this image.
                val imageState = rememberZoomableImageState(zoomableState)
                val showSpinner = remember { mutableStateOf(false) }
                // Being inside the key block, the spinner delay restarts on each retry.
                LaunchedEffect(Unit) {
                    delay(SPINNER_DELAY_MS)
                    showSpinner.value = true
                }

                ZoomableAsyncImage(
                    model = request,
                    contentDescription = contentDescription,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .onGloballyPositioned { containerSize.value = it.size }
                            .semantics {
                                // Six actions in all. Each one launches its suspend zoom or pan
                                // call and reports success right away, before the motion finishes.
                                customActions = listOf(
                                    zoomAction(zoomIn, coroutineScope) {
                                        zoomableState.zoomBy(ZOOM_STEP)
                                    },
                                    zoomAction(zoomOut, coroutineScope) {
                                        zoomableState.zoomBy(1f / ZOOM_STEP)
                                    },
                                    zoomAction(moveLeft, coroutineScope) {
                                        // Pans by a quarter of the container width; a positive x
                                        // moves right, so move left uses a negative one.
                                        zoomableState.panBy(
                                            Offset(-containerSize.value.width * PAN_STEP_FRACTION, 0f),
                                        )
                                    },
                                    zoomAction(moveRight, coroutineScope) {
                                        zoomableState.panBy(
                                            Offset(containerSize.value.width * PAN_STEP_FRACTION, 0f),
                                        )
                                    },
                                    zoomAction(moveUp, coroutineScope) {
                                        zoomableState.panBy(
                                            Offset(0f, -containerSize.value.height * PAN_STEP_FRACTION),
                                        )
                                    },
                                    zoomAction(moveDown, coroutineScope) {
                                        zoomableState.panBy(
                                            Offset(0f, containerSize.value.height * PAN_STEP_FRACTION),
                                        )
                                    },
                                )
                            },
                    state = imageState,
                    imageLoader = imageLoader,
                    onClick = { onChromeVisibleChange(!chromeVisible) },
                )

                // The spinner appears only after its delay, when the load has not failed, and
                // while neither the image nor the placeholder is on screen.
                if (showSpinner.value &&
                    !loadFailed &&
                    !imageState.isImageDisplayed &&
                    !imageState.isPlaceholderDisplayed
                ) {
                    OctopusProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }

            // The Retry button clears the failure and raises retryCount, which rebuilds the whole
            // key block above.
            if (loadFailed) {
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.error_unknown),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                    Button(onClick = {
                        loadFailed = false
                        retryCount += 1
                    }) {
                        Text(text = stringResource(R.string.common_retry))
                    }
                }
            }
        }

        // Drawn on top of the content, which is at zero alpha while Flying. Without a cached
        // bitmap nothing flies, so the exit path uses Fading instead.
        if (mode == ViewerMode.Flying && heroBitmap != null) {
            HeroCanvas(
                bitmap = heroBitmap,
                sourceBounds = sourceBounds,
                isCircle = showCircularClip,
                progress = progress,
                scale = { backScale(backProgress()) },
            )
        }

        // Placed last so it draws above the hero. The padding uses insets that ignore bar
        // visibility, so the button does not jump when the bars are toggled.
        CloseButton(
            visible = showCloseControl,
            onReveal = { onChromeVisibleChange(true) },
            onClick = onDismiss,
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .windowInsetsPadding(WindowInsets.safeDrawing.union(WindowInsets.systemBarsIgnoringVisibility))
                    .padding(8.dp),
        )
    }
}

// Draws the bitmap flying between the source bounds and its fitted position in the viewer.
@Composable
private fun HeroCanvas(
    bitmap: ImageBitmap,
    sourceBounds: () -> Rect?,
    isCircle: Boolean,
    progress: () -> Float,
    scale: () -> Float,
) {
    // Holds the canvas's layout coordinates from the last positioning pass, so the draw block can
    // map screen bounds into canvas space.
    val holder = remember { CoordinatesHolder() }
    Canvas(
        modifier =
            Modifier
                .fillMaxSize()
                .onGloballyPositioned { coords -> holder.value = coords },
    ) {
        // The hero's target is the whole canvas; it is scaled about its center by the back gesture
        // scale, and the image is fitted inside it.
        val imageSize = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
        val endRect = Rect(Offset.Zero, size)
        // Coordinates are used only while attached. The source's screen bounds are converted point
        // by point into canvas-local space, and there is no start rectangle when either is
        // missing.
        val coords = holder.value?.takeIf { it.isAttached }
        val start = sourceBounds()?.let { bounds ->
            coords?.let { local -> screenRectToLocal(bounds) { local.screenToLocal(it) } }
        }
        val enter = progress()
        val current = scaleAboutCenter(endRect, scale())

        // Without usable geometry the bitmap is fitted into the target rectangle and faded in by
        // progress instead of flying.
        if (!isHeroGeometryUsable(start, endRect, imageSize) || start == null) {
            drawBitmapIn(bitmap, fitRect(current, imageSize), alpha = enter)
        } else {
            val frame = heroFrame(start, current, imageSize, isCircle, enter)
            // Corner radius is cornerPercent of the clip's shorter side; a 100 by 100 clip at 50
            // percent gets radius 50, which is a full circle.
            val radius = min(
                frame.clipRect.right - frame.clipRect.left,
                frame.clipRect.bottom - frame.clipRect.top,
            ) * frame.cornerPercent / 100f
            val clip = Path().apply { addRoundRect(RoundRect(frame.clipRect, CornerRadius(radius))) }
            // Inside the rounded clip the bitmap is drawn fully opaque, so the visible shape comes
            // only from the clip.
            withTransform({
                clipPath(clip, ClipOp.Intersect)
            }) {
                drawBitmapIn(bitmap, frame.imageRect, alpha = 1f)
            }
        }
    }
}

private fun DrawScope.drawBitmapIn(bitmap: ImageBitmap, rect: Rect, alpha: Float) {
    // Rounds the rectangle to whole pixels. Width and height are kept at least 1 px, and alpha is
    // clamped to 0..1.
    drawImage(
        image = bitmap,
        dstOffset = IntOffset(rect.left.roundToInt(), rect.top.roundToInt()),
        dstSize = IntSize(
            (rect.right - rect.left).roundToInt().coerceAtLeast(1),
            (rect.bottom - rect.top).roundToInt().coerceAtLeast(1),
        ),
        alpha = alpha.coerceIn(0f, 1f),
    )
}

// 48dp close button that keeps its touch target while hidden; a touch or focus reveals the chrome.
@Composable
private fun CloseButton(
    visible: Boolean,
    onReveal: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While hidden, each gesture's first down is consumed and reveals the chrome. The handler is
    // keyed on visible, so it restarts when visibility changes and does nothing while visible.
    // Gaining focus also reveals the chrome.
    val revealModifier = modifier
        .size(48.dp)
        .pointerInput(visible) {
            if (visible) return@pointerInput
            awaitEachGesture {
                awaitFirstDown().consume()
                onReveal()
            }
        }
        .onFocusChanged { if (it.isFocused) onReveal() }
    // When hidden, drawWithContent skips drawing, but the 48 dp layout, touch target and semantics
    // remain.
    IconButton(
        onClick = onClick,
        modifier = revealModifier.drawWithContent { if (visible) drawContent() },
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = Color.Black.copy(alpha = 0.4f),
            contentColor = Color.White,
        ),
        shape = CircleShape,
    ) {
        Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
}

/**
 * Wraps a suspend action for accessibility. It launches the block on the given scope and returns
 * true at once, without waiting for the block to finish.
 */
private fun zoomAction(
    label: String,
    scope: CoroutineScope,
    block: suspend () -> Unit,
): CustomAccessibilityAction =
    CustomAccessibilityAction(label) {
        scope.launch { block() }
        true
    }

private fun Window.applyViewerWindowStyle() {
    // Full-size window with no window animation, since the viewer animates itself. It has no dim
    // and a transparent background, and its status and navigation bars are transparent.
    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    setWindowAnimations(0)
    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    setDimAmount(0f)
    setBackgroundDrawableResource(android.R.color.transparent)
    statusBarColor = android.graphics.Color.TRANSPARENT
    navigationBarColor = android.graphics.Color.TRANSPARENT
    // The contrast-enforcement properties exist only from Android Q, so older versions skip them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isStatusBarContrastEnforced = false
        isNavigationBarContrastEnforced = false
    }
}

private fun heroBitmap(
    imageLoader: ImageLoader,
    cacheKey: String?,
): ImageBitmap? {
    // Reads only the memory cache, never the network or disk. It returns null when there is no
    // key, no memory cache, no entry, or an entry that is not a bitmap.
    if (cacheKey == null) return null
    val image = imageLoader.memoryCache?.get(MemoryCache.Key(cacheKey))?.image
    return (image as? BitmapImage)?.bitmap?.asImageBitmap()
}

private fun animatorDurationScale(context: Context): Float =
    runCatching {
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    }.getOrDefault(1f)

/**
 * Linear in back progress: 0 gives 1, 0.5 gives 0.95 and 1 gives BACK_MIN_SCALE.
 */
private fun backScale(backProgress: Float): Float = 1f - (1f - BACK_MIN_SCALE) * backProgress
