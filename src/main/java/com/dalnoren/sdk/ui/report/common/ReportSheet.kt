/*
 * Shows a full-height modal bottom sheet where the user picks report reasons for a content item or
 * a profile and sends the report through a view model chosen by the target kind. The sheet content
 * reads that model's state flow for the reasons, the selection, the sending and blocking flags and
 * any error, and it passes the model's one-off events to a collector built from the saved dialog
 * flag and the latest done callback. Once the sent dialog is dismissed, the sheet animates out and
 * only then calls the caller's onDismiss. Preview functions render the dialogs inside a Material
 * theme wrapped by OctopusTheme.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.report.common

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.uiText
import com.dalnoren.sdk.ui.components.OctopusAlertDialog
import com.dalnoren.sdk.ui.components.OctopusButton
import com.dalnoren.sdk.ui.components.OctopusConfirmAlertDialog
import com.dalnoren.sdk.ui.components.OctopusModalBottomSheet
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.report.content.ReportContentViewModel
import com.dalnoren.sdk.ui.report.user.ReportUserViewModel
import com.dalnoren.sdk.ui.semiBold
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet to report a content or a profile.
 *
 * Once the report is sent, a confirmation dialog is shown. When [blockUserId] is set,
 * that dialog also offers to block the user, and [onBlocked] is called once blocked.
 */
@Composable
fun ReportSheet(
    target: ReportTarget,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    blockUserId: String? = null,
    onBlocked: () -> Unit = {},
) {
    // Skipping the partially expanded state makes the sheet open straight to full height, which
    // matches the fillMaxHeight modifier below.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is tied to the composition, so it can run the suspending hide() from the plain
    // onDone callback and is cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()

    OctopusModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.fillMaxHeight(),
        state = sheetState,
    ) {
        // The content calls onDone once the sent dialog is dismissed, so that dismissal is the
        // step that closes the sheet.
        ReportSheetContent(
            target = target,
            blockUserId = blockUserId,
            onBlocked = onBlocked,
            onDone = {
                scope.launch {
                    // Hiding first lets the sheet animate out. Calling onDismiss first
                    // would remove the sheet from composition without that animation.
                    sheetState.hide()
                    onDismiss()
                }
            },
        )
    }
}

@Composable
private fun ReportSheetContent(
    target: ReportTarget,
    blockUserId: String?,
    onBlocked: () -> Unit,
    onDone: () -> Unit,
) {
    // The key holds the target id, plus the kind for content, so each target gets its own model in
    // the store. For example, content "42" of some kind K gets key "reportContent_42_K". Without
    // the key, opening the sheet for another target under the same owner could return the earlier
    // model. The parametersOf block only takes effect when a model is created.
    val reportModel: ReportViewModel = when (target) {
        is ReportTarget.Content -> koinViewModel<ReportContentViewModel>(key = "reportContent_${target.contentId}_${target.contentKind}") {
            parametersOf(target.contentId, target.contentKind)
        }

        is ReportTarget.Profile -> koinViewModel<ReportUserViewModel>(key = "reportProfile_${target.profileId}") {
            parametersOf(target.profileId)
        }
    }
    // Collection pauses while the lifecycle is below STARTED, so the UI shows the latest state
    // only while it is visible.
    val state by reportModel.state.collectAsStateWithLifecycle()
    // The MutableState object itself is kept so the event collector can write to it. Because it is
    // saveable, an open sent dialog survives configuration changes.
    val showSentDialogState = rememberSaveable { mutableStateOf(false) }
    var showSentDialog by showSentDialogState
    // The long-running effect below reads this holder, so it always calls the newest onDone
    // without restarting collection when the lambda changes.
    val currentOnDone = rememberUpdatedState(newValue = onDone)

    // Keyed on the model instance, the collection restarts only when a different model is
    // resolved, such as for a new target.
    LaunchedEffect(reportModel) {
        reportModel.events.collect(ReportSheetContentCollector(showSentDialogState, currentOnDone))
    }

    val explanationRes = when (target) {
        is ReportTarget.Content -> R.string.moderation_content_explanation
        is ReportTarget.Profile -> R.string.moderation_profile_explanation
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.moderation_common_title),
            modifier = Modifier
                .fillMaxWidth()
                .background(OctopusTheme.colorScheme.background)
                .padding(horizontal = 16.dp, vertical = 13.dp),
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2.semiBold,
            textAlign = TextAlign.Center,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = stringResource(explanationRes),
                color = OctopusTheme.colorScheme.gray900,
                style = OctopusTheme.typography.body1.semiBold.lineHeight150Trimmed,
            )
            Text(
                text = stringResource(R.string.moderation_common_caption),
                color = OctopusTheme.colorScheme.gray500,
                style = OctopusTheme.typography.caption1,
            )
        }
        // The weight gives the reason list the height left over between the header and the button,
        // and the list scrolls inside that space so the button stays visible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // A row's selected look comes only from state.selectedReasons, so a tap changes the
            // row only after the model publishes new state.
            state.reasons.forEach { reason ->
                ReasonRow(
                    text = reason.uiText.asString(),
                    selected = reason in state.selectedReasons,
                    onClick = { reportModel.toggleSelectedReason(reason) },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both enabled and loading come straight from the model state, so while a send is in
            // progress the button shows loading instead of being driven locally.
            OctopusButton(
                text = stringResource(R.string.common_continue),
                onClick = reportModel::send,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSend,
                loading = state.isSending,
            )
        }
    }

    // The dialog is drawn over the sheet content, which stays composed beneath it.
    if (showSentDialog) {
        ReportSentDialog(
            blockUserId = blockUserId,
            isBlocking = state.isBlocking,
            onBlock = { userId ->
                reportModel.blockUser(
                    userId = userId,
                    onBlocked = onBlocked,
                )
            },
            onDismiss = {
                // The dialog stays open while a block is in progress
                if (!state.isBlocking) {
                    showSentDialog = false
                    // The flag is cleared before onDone runs, so the dialog is not shown again
                    // while the sheet is animating out.
                    onDone()
                }
            },
        )
    }

    // The alert is shown for as long as state.error is non-null. Its dismiss action goes to the
    // model's dismissError.
    state.error?.let { message ->
        OctopusAlertDialog(
            text = { Text(text = message.asString()) },
            onDismiss = reportModel::dismissError,
        )
    }
}

/**
 * Confirmation shown once a report is sent. With a [blockUserId], it also offers to block that user.
 */
@Composable
fun ReportSentDialog(
    blockUserId: String?,
    isBlocking: Boolean,
    onBlock: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // With no user to block, a plain alert is shown. The return keeps the confirm dialog from also
    // being composed.
    if (blockUserId == null) {
        OctopusAlertDialog(
            title = { Text(text = stringResource(R.string.moderation_common_done_title)) },
            text = { Text(text = stringResource(R.string.moderation_common_done_message)) },
            onDismiss = onDismiss,
        )
        return
    }
    // Here blockUserId is smart-cast to non-null, so onConfirm passes that id. isLoading shows
    // progress while the block call runs.
    OctopusConfirmAlertDialog(
        title = stringResource(R.string.moderation_common_done_title),
        text = buildString {
            append(stringResource(R.string.moderation_common_done_message))
            // The blank line separates the sent message from the block question in the same text.
            append("\n\n")
            append(stringResource(R.string.moderation_common_done_block_question))
        },
        confirmButtonText = stringResource(R.string.block_profile_button),
        dismissButtonText = stringResource(R.string.common_not_now),
        onConfirm = { onBlock(blockUserId) },
        onDismiss = onDismiss,
        isLoading = isBlocking,
    )
}

/**
 * This preview shows the variant that offers to block, with its two buttons.
 */
@ReportAlertPreviews
@Composable
private fun ReportSentWithBlockPreview() {
    ReportAlertPreviewTheme {
        ReportSentDialog(blockUserId = "preview-user", isBlocking = false, onBlock = {}, onDismiss = {})
    }
}

/**
 * This preview shows the plain alert used when no user can be blocked.
 */
@ReportAlertPreviews
@Composable
private fun ReportSentWithoutBlockPreview() {
    ReportAlertPreviewTheme {
        ReportSentDialog(blockUserId = null, isBlocking = false, onBlock = {}, onDismiss = {})
    }
}

/**
 * This preview shows the same alert the sheet uses for state.error, filled with a fixed message.
 */
@ReportAlertPreviews
@Composable
private fun ReportBlockErrorPreview() {
    ReportAlertPreviewTheme {
        OctopusAlertDialog(
            text = { Text(text = "Preview error") },
            onDismiss = {},
        )
    }
}

@Composable
private fun ReportAlertPreviewTheme(content: @Composable () -> Unit) {
    // The Material scheme follows the system dark setting, and OctopusTheme is applied inside it
    // so the previews use the same colors and typography as the SDK.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
    ) { OctopusTheme { content() } }
}

@Composable
private fun ReasonRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is the click target, and the RadioButton role exposes its selected state to
    // accessibility services.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the row's selectable semantics and its text
        // already describe it.
        Icon(
            painter = painterResource(
                if (selected) R.drawable.ic_octopus_report_choice_on
                else R.drawable.ic_octopus_report_choice_off,
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (selected) OctopusTheme.colorScheme.primary
            else OctopusTheme.colorScheme.gray300,
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2.lineHeight150Trimmed,
        )
    }
}
