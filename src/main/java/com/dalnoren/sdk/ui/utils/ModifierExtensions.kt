/*
 * Compose modifier helpers that report scroll direction, keyboard visibility and on-screen overlap
 * through callbacks, and keep the window's soft-input mode set to resize while IME padding is in
 * use. Every safeImePadding caller shares the single imeResizeLeases object, so each acquire is
 * matched by a release when its effect is disposed. The callbacks run as side effects, and none of
 * these helpers change layout apart from the IME padding.
 */
package com.dalnoren.sdk.ui.utils

import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Lease holder shared by all safeImePadding callers; the two lambdas let it read and set a
 * window's soft-input mode.
 */
internal val imeResizeLeases =
    SoftInputModeLeases<Window>(
        readMode = { window -> window.attributes?.softInputMode },
        writeMode = { window, mode -> window.setSoftInputMode(mode) },
    )

fun Modifier.onScrollDownChanged(
    threshold: Float = 50f,
    onDirectionChanged: (goingDown: Boolean) -> Unit,
): Modifier =
    composed {
        // Remembered so the running sum survives recomposition; it resets to zero after each
        // reported crossing.
        var accumulator by remember { mutableFloatStateOf(0f) }
        val connection =
            remember {
                object : NestedScrollConnection {
                    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                        // Accumulate vertical scroll until it crosses the threshold in either direction
                        accumulator += available.y
                        // Example with threshold 50: pre-scrolls of -30 then -25 sum to -55 and
                        // report true, then the sum resets. A sum reaching +50 reports false
                        // instead.
                        if (accumulator <= -threshold) {
                            onDirectionChanged(true)
                            accumulator = 0f
                        } else if (accumulator >= threshold) {
                            onDirectionChanged(false)
                            accumulator = 0f
                        }
                        // Nothing is consumed, so the full scroll still reaches the child and the
                        // parent.
                        return Offset.Zero
                    }
                }
            }
        this.nestedScroll(connection)
    }

@Composable
fun Modifier.safeImePadding(): Modifier {
    val activity = LocalActivity.current
    // Keyed on the activity, so a new activity releases the old lease and acquires a new one.
    DisposableEffect(activity) {
        val window = activity?.window
        if (window != null) {
            imeResizeLeases.acquire(window, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            onDispose { imeResizeLeases.release(window) }
        } else {
            // With no window, only the IME padding below takes effect.
            onDispose {}
        }
    }

    return this.then(Modifier.imePadding())
}

fun Modifier.onKeyboardVisibilityChanged(onVisibilityChanged: (isVisible: Boolean) -> Unit): Modifier =
    composed {
        val view = LocalView.current
        // Keyed on the callback too, so passing a new lambda removes the old listener and
        // registers a new one.
        DisposableEffect(view, onVisibilityChanged) {
            val listener =
                ViewTreeObserver.OnGlobalLayoutListener {
                    // Missing root insets count as the keyboard being hidden.
                    val isVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                    // Runs on every global layout, so the same value can be reported many times in
                    // a row.
                    onVisibilityChanged(isVisible)
                }
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            onDispose {
                // Removing a listener from an observer that is no longer alive throws, so the
                // check avoids that.
                if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        this
    }

/**
 * Detects when a composable overlaps its parent's bounds in the window.
 * Fires [onVisibilityChanged] with `true` when visible, `false` when invisible.
 * Returns result via side-effect and does not modify the layout.
 */
fun Modifier.onVisibilityChanged(onVisibilityChanged: (isVisible: Boolean) -> Unit): Modifier =
    composed {
        var isVisible by remember { mutableStateOf(false) }
        // Keyed on the state, so the callback fires once with false at first composition and then
        // only when the value changes.
        LaunchedEffect(isVisible) {
            onVisibilityChanged(isVisible)
        }
        this.onGloballyPositioned { coordinates ->
            val parent = coordinates.parentLayoutCoordinates
            // A node with no parent always counts as not visible.
            val visible = parent?.boundsInWindow()?.overlaps(coordinates.boundsInWindow()) ?: false
            isVisible = visible
        }
    }
