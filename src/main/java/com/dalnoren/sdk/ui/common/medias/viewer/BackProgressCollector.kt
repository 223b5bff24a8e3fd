/*
 * Mirrors each back event's progress, a fraction from 0 to 1, into a Compose float state that the
 * viewer reads while the gesture moves.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

internal class BackProgressCollector(
    private val backProgress: MutableFloatState,
) : FlowCollector<BackEventCompat> {
    override suspend fun emit(value: BackEventCompat) {
        backProgress.floatValue = value.progress
    }
}
