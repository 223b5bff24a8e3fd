package com.dalnoren.sdk.ui.common.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents

@Composable
private fun OctopusSnackbarPreview2() {
    val retryText = stringResource(R.string.common_retry)
    // The message text is a literal, while the event message points at the no-network string resource.
    OctopusSnackbar(
        message = "No internet connection.",
        event =
            OctopusSnackbarEvents.Event.Error(
                message = UiText.StringResource(R.string.error_no_network),
                onRetry = remember { {} },
            ),
        actionLabel = retryText,
    )
}
