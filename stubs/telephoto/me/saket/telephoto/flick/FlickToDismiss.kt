/*
 * Stand-in for the parts of telephoto (me.saket.telephoto) that the package registry does not
 * serve: its flick module, with only what the image viewer calls. Compiled with the library's
 * sources, left out of its jar.
 */
package me.saket.telephoto.flick

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Lets [content] be dragged up or down; released far enough or fast enough, it flies off the
 * screen and [state] turns [FlickToDismissState.GestureState.Dismissed], else it springs back.
 */
@Composable
fun FlickToDismiss(
    state: FlickToDismissState,
    modifier: Modifier,
    enabled: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .onSizeChanged { state.contentHeight = it.height }
            .draggable(
                state = state.draggableState,
                orientation = Orientation.Vertical,
                enabled = enabled,
                onDragStarted = { state.gestureState = FlickToDismissState.GestureState.Dragging },
                onDragStopped = { velocity -> state.settle(velocity) },
            )
            .offset { IntOffset(0, state.offset.roundToInt()) },
        content = content,
    )
}

@Composable
fun rememberFlickToDismissState(): FlickToDismissState = remember { FlickToDismissState() }

/** Where a [FlickToDismiss] content is dragged to, and what its gesture is doing. */
@Stable
class FlickToDismissState internal constructor() {
    internal var offset by mutableFloatStateOf(0f)
    internal var contentHeight by mutableIntStateOf(0)
    internal val draggableState = DraggableState { delta -> offset += delta }

    /** How far the content is dragged, from 0 (in place) to 1 (its whole height). */
    val offsetFraction: Float by derivedStateOf {
        if (contentHeight == 0) 0f else (abs(offset) / contentHeight).coerceIn(0f, 1f)
    }

    var gestureState: GestureState by mutableStateOf(GestureState.Idle)
        internal set

    internal suspend fun settle(velocity: Float) {
        if (offsetFraction >= DISMISS_FRACTION || abs(velocity) >= DISMISS_VELOCITY) {
            val direction = sign(if (offset != 0f) offset else velocity)
            gestureState = GestureState.Dismissing(DISMISS_DURATION_MS.milliseconds)
            animate(offset, direction * contentHeight, animationSpec = tween(DISMISS_DURATION_MS)) { value, _ ->
                offset = value
            }
            gestureState = GestureState.Dismissed
        } else {
            gestureState = GestureState.Resetting
            animate(offset, 0f, animationSpec = spring()) { value, _ -> offset = value }
            gestureState = GestureState.Idle
        }
    }

    sealed interface GestureState {
        data object Idle : GestureState
        data object Dragging : GestureState
        data object Resetting : GestureState

        /** Flying off the screen, for [animationDuration]. */
        data class Dismissing(val animationDuration: Duration) : GestureState
        data object Dismissed : GestureState
    }

    private companion object {
        const val DISMISS_FRACTION = 0.3f
        const val DISMISS_VELOCITY = 2000f
        const val DISMISS_DURATION_MS = 200
    }
}
