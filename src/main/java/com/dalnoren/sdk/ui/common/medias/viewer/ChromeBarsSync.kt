package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Applies the viewer's chrome state to the Android system bars via
 * `WindowInsetsControllerCompat`: transient bars on swipe, dark bar icons, and the status and
 * navigation bars shown or hidden according to [chromeVisible].
 */
internal class ChromeBarsSync(
    private val insetsController: WindowInsetsControllerCompat?,
    private val chromeVisible: MutableState<Boolean>,
) {
    /**
     * Reads chromeVisible at call time only, so it must be called again whenever that state
     * changes. A null controller makes this a no-op.
     */
    fun sync() {
        insetsController?.apply {
            // While the bars are hidden, an edge swipe shows them temporarily without touching
            // chromeVisible.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
            if (chromeVisible.value) {
                show(STATUS_AND_NAVIGATION_BARS)
            } else {
                hide(STATUS_AND_NAVIGATION_BARS)
            }
        }
    }
}
