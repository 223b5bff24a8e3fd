/*
 * Animates the shared back progress from its current value down to zero with the default spring,
 * writing every frame's value into the state.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState

internal class BackProgressReset(
    private val backProgress: MutableFloatState,
) {
    suspend fun run() {
        animate(
            initialValue = backProgress.floatValue,
            targetValue = 0f,
        ) { value, _ -> backProgress.floatValue = value }
    }
}
