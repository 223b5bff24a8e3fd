/*
 * Renders OctopusSnackbar with a literal message, an error event carrying the unknown-error string
 * resource and a no-op retry, and the localized retry label.
 */
package com.dalnoren.sdk.ui.common.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents

@Composable
private fun OctopusSnackbarPreview1() {
    val retryText = stringResource(R.string.common_retry)
    OctopusSnackbar(
        message = "Something went wrong. Please try again.",
        event =
            OctopusSnackbarEvents.Event.Error(
                message = UiText.StringResource(R.string.error_unknown),
                onRetry = remember { {} },
            ),
        actionLabel = retryText,
    )
}
