/*
 * Suspends while the sheet hides, then calls the dismiss callback once hide returns.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.report.common

import androidx.compose.material3.SheetState

internal suspend fun SheetState.hideSheetAndDismiss(
    onDismissRequest: () -> Unit,
) {
    hide()
    onDismissRequest()
}
