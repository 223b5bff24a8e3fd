/*
 * Shows the SDK's alert, confirm and loading dialogs from a nullable dialog state, or from slots
 * and strings the caller passes directly. The view-model overload collects the alert state and
 * hands it to the state-based overload. That overload picks one dialog for each state subtype and
 * shows nothing for null. Alert and confirm dialogs end up in OctopusPreviewableAlertDialog, with
 * each slot wrapped in OctopusLocaleWrapper. The loading dialog uses a bare BasicAlertDialog
 * holding only a spinner.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.OctopusDialogState
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

@Composable
internal fun OctopusAlertDialog(
    viewModel: OctopusViewModel,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each
    // newly emitted state recomposes this call and replaces the dialog on screen.
    val state = viewModel.alertState.collectAsStateWithLifecycle().value
    OctopusAlertDialog(
        dialogState = state,
    )
}

@Composable
fun OctopusAlertDialog(
    dialogState: OctopusDialogState?
) {
    // Each state subtype maps to exactly one dialog. A null state renders nothing, so clearing the
    // state in the view model removes whatever dialog was showing.
    when (dialogState) {
        is OctopusDialogState.Alert -> {
            OctopusAlertDialog(
                text = dialogState.text,
                title = dialogState.title,
                onDismiss = dialogState.onDismiss,
            )
        }

        is OctopusDialogState.Confirm -> {
            // The confirm dialog takes plain strings, so the UiText values are resolved here
            // inside composition. A missing title stays null and produces no title slot.
            OctopusConfirmAlertDialog(
                title = dialogState.title?.asString(),
                text = dialogState.text.asString(),
                confirmButtonText = dialogState.confirmButtonText.asString(),
                dismissButtonText = dialogState.dismissButtonText.asString(),
                onConfirm = dialogState.onConfirm,
                onDismiss = dialogState.onDismiss,
            )
        }

        is OctopusDialogState.Loading -> {
            // canDismiss comes straight from the state and decides whether back press or an
            // outside tap can close the spinner.
            OctopusLoadingDialog(
                canDismiss = dialogState.canDismiss,
                onDismiss = dialogState.onDismiss,
            )
        }

        null -> Unit
    }
}

@Composable
fun OctopusAlertDialog(
    text: UiText,
    title: UiText? = null,
    onDismiss: () -> Unit = {},
) {
    // A null title becomes a null slot rather than an empty Text, so the dialog is laid out
    // without a title area.
    OctopusAlertDialog(
        title = title?.let { { Text(it.asString()) } },
        text = { Text(text.asString()) },
        onDismiss = onDismiss,
    )
}

@Composable
fun OctopusAlertDialog(
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    onDismiss: () -> Unit = {},
) {
    // Each non-null slot is wrapped in OctopusLocaleWrapper. The only button is OK, and it calls
    // onDismiss, so tapping OK and dismissing from outside or with back run the same callback.
    OctopusPreviewableAlertDialog(
        onDismiss = onDismiss,
        title = title?.let { title ->
            {
                OctopusLocaleWrapper { title() }
            }
        },
        text = text?.let { text ->
            {
                OctopusLocaleWrapper { text() }
            }
        },
        confirmButton = {
            OctopusLocaleWrapper {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.common_ok))
                }
            }
        },
    )
}

/**
 * While isLoading is true, both buttons are disabled and the confirm label is replaced by a 16dp
 * spinner. The default button labels are read from string resources during composition.
 */
@Composable
fun OctopusConfirmAlertDialog(
    text: String,
    confirmButtonText: String = stringResource(R.string.common_ok),
    dismissButtonText: String = stringResource(R.string.common_cancel),
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    title: String? = null,
    error: String? = null,
    isLoading: Boolean = false,
) {
    // The dismiss guard is remembered with isLoading and onDismiss as keys, so it is rebuilt
    // whenever either changes and never reads a stale flag. For example, with isLoading true an
    // outside tap reaches the guard, which returns without calling onDismiss.
    OctopusPreviewableAlertDialog(
        title = title?.let { title ->
            {
                OctopusLocaleWrapper { Text(title) }
            }
        },
        text = {
            OctopusLocaleWrapper {
                Column {
                    Text(text)
                    // The error line appears below the body text, in the theme's error colour,
                    // only when error is non-null.
                    error?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
            }
        },
        confirmButton = {
            OctopusLocaleWrapper {
                TextButton(
                    onClick = onConfirm,
                    enabled = !isLoading,
                ) {
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(confirmButtonText)
                    }
                }
            }
        },
        dismissButton = {
            OctopusLocaleWrapper {
                TextButton(
                    onClick = onDismiss,
                    enabled = !isLoading,
                ) {
                    Text(dismissButtonText)
                }
            }
        },
        containerColor = OctopusTheme.colorScheme.onHover,
        // Can't dismiss loading dialog
        onDismiss = remember(isLoading, onDismiss) {
            { if (!isLoading) onDismiss() }
        },
    )
}

/**
 * The Material alert dialog in the Octopus colours; an empty title or text slot is left out.
 */
@Composable
internal fun OctopusPreviewableAlertDialog(
    onDismiss: () -> Unit,
    confirmButton: @Composable () -> Unit,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    dismissButton: (@Composable () -> Unit)? = null,
    containerColor: Color = OctopusTheme.colorScheme.background,
) {
    // Title and text colours are always gray900 and gray700, whatever the caller passes. A null
    // title, text or dismissButton leaves that area out of the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        title = title,
        text = text,
        containerColor = containerColor,
        titleContentColor = OctopusTheme.colorScheme.gray900,
        textContentColor = OctopusTheme.colorScheme.gray700,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OctopusLoadingDialog(
    canDismiss: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // The dialog is a fixed 96dp square with the onHover background. With canDismiss false, the
    // default, DialogProperties disables back-press and outside-tap dismissal, so neither triggers
    // onDismissRequest.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .size(96.dp)
            .background(
                color = OctopusTheme.colorScheme.onHover,
            ),
        properties = DialogProperties(
            dismissOnBackPress = canDismiss,
            dismissOnClickOutside = canDismiss,
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // No progress value is passed, so the spinner is indeterminate and centred in the 96dp
            // box.
            CircularProgressIndicator()
        }
    }
}
