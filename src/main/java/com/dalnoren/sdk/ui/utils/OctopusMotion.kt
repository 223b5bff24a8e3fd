/*
 * Shared animation durations and the cap on animated scroll distance.
 */
package com.dalnoren.sdk.ui.utils

internal object OctopusMotion {
    const val SHORT_DURATION_MS = 200
    const val MEDIUM_DURATION_MS = 300
    const val MAX_ANIMATED_SCROLL_ITEMS = 10
}
