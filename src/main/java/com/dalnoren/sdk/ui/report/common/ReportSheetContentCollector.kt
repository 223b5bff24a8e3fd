/*
 * Turns report events into UI state: a sent report shows the confirmation dialog, while a block
 * result, whether it succeeded or failed, hides that dialog and runs the done callback.
 */
package com.dalnoren.sdk.ui.report.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ReportSheetContentCollector(
    private val showSentDialog: MutableState<Boolean>,
    private val currentOnDone: State<() -> Unit>,
) : FlowCollector<ReportViewModel.Event> {
    override suspend fun emit(value: ReportViewModel.Event) {
        when (value) {
            ReportViewModel.Event.Sent -> showSentDialog.value = true
            ReportViewModel.Event.Blocked,
            is ReportViewModel.Event.BlockFailed,
            -> {
                showSentDialog.value = false
                // The callback is read from State when the event arrives, so the newest one runs.
                currentOnDone.value.invoke()
            }
        }
    }
}
