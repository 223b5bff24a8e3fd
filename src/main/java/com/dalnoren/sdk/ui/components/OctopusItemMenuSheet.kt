/*
 * Shows an item's action menu as a bottom sheet, with confirm dialogs for deleting and blocking
 * and a report sheet that takes over once a report starts. The first overload reads a view model's
 * state flow and event flow, and routes taps back to view model methods. The second overload is
 * stateless: it draws the same menu and dialogs from a given UiState and passes every tap to
 * caller callbacks. Both place the caller's items first, then delete, report and block, each only
 * when its state flag allows it.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemMenuSheetViewModel
import com.dalnoren.sdk.ui.report.common.ReportSheet
import com.dalnoren.sdk.ui.report.common.ReportTarget
import com.dalnoren.sdk.ui.report.common.userIdToBlockAfterReport

/**
 * View model driven version: while reportTarget is null it shows the menu and its dialogs, and
 * once an OpenReport event sets reportTarget it shows only the ReportSheet.
 */
@Composable
fun <T : OctopusItem> OctopusItemMenuSheet(
    viewModel: OctopusItemMenuSheetViewModel<T>,
    deleteText: String,
    reportText: String,
    confirmDeleteText: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    list: List<MenuItem> = emptyList(),
) {
    // Collection follows the host lifecycle, so state stops updating while the screen is below the
    // started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Setting this to non-null hides the menu and dialogs on the next recomposition and shows the
    // report sheet instead.
    var reportTarget by remember { mutableStateOf<ReportTarget?>(null) }
    var reportBlockUserId by remember { mutableStateOf<String?>(null) }

    // Keyed on viewModel, so a new view model cancels this collector and starts one on its events;
    // a recomposition alone does not restart it.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // A Dismiss event that arrives while the report sheet is open is dropped, so that
                // sheet can finish before onDismiss runs.
                OctopusItemMenuSheetViewModel.Event.Dismiss -> {
                    // The report sheet handles its own dismissal
                    if (reportTarget == null) {
                        onDismiss()
                    }
                }

                is OctopusItemMenuSheetViewModel.Event.OpenReport -> {
                    // The user id to block is taken from the state at the moment of the event and
                    // set before reportTarget, so the report sheet already has it on its first
                    // composition.
                    reportBlockUserId = state.item.userIdToBlockAfterReport(state.currentUserProfile)
                    reportTarget = event.target
                }
            }
        }
    }

    if (reportTarget == null) {
        // Remembering against viewModel keeps each lambda the same instance across recompositions,
        // so menu items and dialogs receive unchanged callbacks.
        val deleteAction = remember(viewModel) { { viewModel.confirmDelete() } }
        val reportAction = remember(viewModel) { { viewModel.report() } }
        val blockAction = remember(viewModel) { { viewModel.confirmBlock() } }
        val showDeleteAction = remember(viewModel) { { viewModel.showConfirmDelete() } }
        val dismissDeleteAction = remember(viewModel) { { viewModel.dismissConfirmDelete() } }
        val showBlockAction = remember(viewModel) { { viewModel.showConfirmBlock() } }
        val dismissBlockAction = remember(viewModel) { { viewModel.dismissConfirmBlock() } }

        // Built again on each recomposition; for example, two caller items with canDelete and
        // canBlock true give four entries, with delete third and block fourth.
        val menuItems = mutableListOf<MenuItem>().apply {
            addAll(list)
            if (state.canDelete) {
                add(MenuItem(
                    title = deleteText,
                    onItemTap = showDeleteAction,
                    imageSource = OctopusTheme.icons.content.delete(),
                    true,
                ))
            }
            if (state.canReport) {
                add(MenuItem(
                    title = reportText,
                    onItemTap = reportAction,
                    imageSource = OctopusTheme.icons.content.report(),
                    true
                ))
            }
            if (state.canBlock) {
                add(MenuItem(
                    title = stringResource(R.string.block_profile_button),
                    onItemTap = showBlockAction,
                    imageSource = OctopusTheme.icons.profile.blockUser(),
                    true
                ))
            }
        }
        // With no caller items and no flags set, no sheet is drawn, although a confirm dialog can
        // still appear if its flag is set.
        if (menuItems.isNotEmpty()) {
            OctopusMenuSheet(
                onDismiss = onDismiss,
                items = menuItems,
                modifier = modifier,
            )
        }

        // isLoading and error come from the same state, so the dialog stays open while the delete
        // runs and shows any failure text in place.
        if (state.showConfirmDelete) {
            OctopusConfirmAlertDialog(
                text = confirmDeleteText,
                confirmButtonText = stringResource(R.string.common_delete),
                dismissButtonText = stringResource(R.string.common_cancel),
                onConfirm = deleteAction,
                onDismiss = dismissDeleteAction,
                isLoading = state.isDeleting,
                error = state.deleteError?.asString()
            )
        }

        if (state.showConfirmBlock) {
            OctopusConfirmAlertDialog(
                title = stringResource(R.string.block_profile_alert_title),
                text = stringResource(R.string.block_profile_alert_message),
                confirmButtonText = stringResource(R.string.common_continue),
                dismissButtonText = stringResource(R.string.common_cancel),
                onConfirm = blockAction,
                onDismiss = dismissBlockAction,
                isLoading = state.isBlocking,
                error = state.blockError?.asString()
            )
        }


    }
    // Clearing reportTarget before calling onDismiss brings back the menu branch if the caller
    // keeps this composable in place.
    reportTarget?.let { target ->
        val dismissReportAction = remember(onDismiss) { { reportTarget = null; onDismiss() } }
        ReportSheet(
            target = target,
            onDismiss = dismissReportAction,
            blockUserId = reportBlockUserId
        )
    }
}

/**
 * Stateless version: nothing is remembered here and there is no report sheet, so onReportContent
 * must handle reporting itself.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun <T : OctopusItem> OctopusItemMenuSheet(
    state: OctopusItemMenuSheetViewModel.UiState<T>,
    deleteText: String,
    reportText: String,
    confirmDeleteText: String,
    onShowConfirmDelete: () -> Unit,
    onDismissConfirmDelete: () -> Unit,
    onDelete: () -> Unit,
    onReportContent: () -> Unit,
    onShowConfirmBlock: () -> Unit,
    onDismissConfirmBlock: () -> Unit,
    onBlockAuthor: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    list: List<MenuItem> = emptyList(),
) {
    // The order of entries matches the view model version: caller items first, then delete, report
    // and block.
    val menuItems = mutableListOf<MenuItem>().apply {
        addAll(list)
        if (state.canDelete) {
            add(MenuItem(
                title = deleteText,
                onItemTap = onShowConfirmDelete,
                imageSource = OctopusTheme.icons.content.delete(),
                true,
            ))
        }
        if (state.canReport) {
            add(MenuItem(
                title = reportText,
                onItemTap = onReportContent,
                imageSource = OctopusTheme.icons.content.report(),
                true
            ))
        }
        if (state.canBlock) {
            add(MenuItem(
                title = stringResource(R.string.block_profile_button),
                onItemTap = onShowConfirmBlock,
                imageSource = OctopusTheme.icons.profile.blockUser(),
                true
            ))
        }
    }
    // As in the view model version, the confirm dialogs below do not depend on this sheet being
    // shown.
    if (menuItems.isNotEmpty()) {
        OctopusMenuSheet(
            onDismiss = onDismiss,
            items = menuItems,
            modifier = modifier,
        )
    }

    if (state.showConfirmDelete) {
        OctopusConfirmAlertDialog(
            text = confirmDeleteText,
            confirmButtonText = stringResource(R.string.common_delete),
            dismissButtonText = stringResource(R.string.common_cancel),
            onConfirm = onDelete,
            onDismiss = onDismissConfirmDelete,
            isLoading = state.isDeleting,
            error = state.deleteError?.asString()
        )
    }

    // Choosing continue calls onBlockAuthor, and the dialog shows state.isBlocking and
    // state.blockError until the caller's state changes.
    if (state.showConfirmBlock) {
        OctopusConfirmAlertDialog(
            title = stringResource(R.string.block_profile_alert_title),
            text = stringResource(R.string.block_profile_alert_message),
            confirmButtonText = stringResource(R.string.common_continue),
            dismissButtonText = stringResource(R.string.common_cancel),
            onConfirm = onBlockAuthor,
            onDismiss = onDismissConfirmBlock,
            isLoading = state.isBlocking,
            error = state.blockError?.asString()
        )
    }
}

/**
 * Preview that draws only an empty OctopusTheme and calls neither overload.
 */
@Preview()
@Composable
private fun OctopusItemMenuSheetPreview() {
    OctopusTheme {
    }
}
