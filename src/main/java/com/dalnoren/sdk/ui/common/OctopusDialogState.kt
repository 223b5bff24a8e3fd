/*
 * Describes which dialog to show as a closed set of immutable states (loading, alert or confirm),
 * each carrying its own text and callbacks.
 */
package com.dalnoren.sdk.ui.common

import androidx.compose.runtime.Immutable
import com.dalnoren.sdk.ui.R

@Immutable
sealed class OctopusDialogState {

    /**
     * By default, loading cannot be dismissed and its dismiss callback does nothing.
     */
    @Immutable
    data class Loading(
        val canDismiss: Boolean = false,
        val onDismiss: () -> Unit = {},
    ) : OctopusDialogState()

    @Immutable
    data class Alert(
        val text: UiText,
        val title: UiText? = null,
        val onDismiss: () -> Unit = {},
    ) : OctopusDialogState()

    /**
     * The button labels default to the shared OK and cancel string resources.
     */
    @Immutable
    data class Confirm(
        val text: UiText,
        val title: UiText? = null,
        val confirmButtonText: UiText = UiText.StringResource(R.string.common_ok),
        val dismissButtonText: UiText = UiText.StringResource(R.string.common_cancel),
        val onConfirm: () -> Unit = {},
        val onDismiss: () -> Unit = {},
    ) : OctopusDialogState()
}
