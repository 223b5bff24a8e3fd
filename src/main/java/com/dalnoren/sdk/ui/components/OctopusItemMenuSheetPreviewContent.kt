/*
 * Shows the item menu sheet for a fixed UI state built from the default mock post, and wires every
 * action to an empty local handler. The state's flags decide which of the Delete, Report and Block
 * entries go into the list. The sheet is composed only when that list is not empty. Separate flags
 * decide whether the delete and block confirmation dialogs appear, and each dialog reads its error
 * text and progress flag from the same state.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemMenuSheetViewModel

/**
 * Item menu sheet built from a mock post state: lists the available actions
 * (Delete, Report, Block) and shows the delete and block confirmation dialogs.
 */
internal class OctopusItemMenuSheetPreviewContent {
    @Composable
    operator fun invoke() {
        // The state depends only on MockPosts.default and is never changed here, so every
        // recomposition shows the same entries and dialogs.
        val uiState = OctopusItemMenuSheetViewModel.UiState(
            MockPosts.default,
        )

        // These handlers have empty bodies and are passed by reference below, so a click leaves
        // uiState as it is.
        fun onDeleteClicked() {}

        fun onDismissDeleteConfirmationRequested() {}

        fun onConfirmDeleteClicked() {}

        fun onReportClicked() {}

        fun onShowBlockConfirmationClicked() {}

        fun onDismissBlockConfirmationRequested() {}

        fun onConfirmBlockConfirmationRequested() {}

        fun onMenuDismiss() {}

        // Entries are added in the order Delete, Report, Block, so with only canReport and
        // canBlock true the list holds two entries: Report, then Block.
        val items = mutableListOf<MenuItem>().apply {
            if (uiState.canDelete) {
                add(
                    MenuItem(
                        "Delete",
                        ::onDeleteClicked,
                        OctopusTheme.icons.content.delete(),
                        true,
                    )
                )
            }
            if (uiState.canReport) {
                add(
                    MenuItem(
                        "Report",
                        ::onReportClicked,
                        OctopusTheme.icons.content.report(),
                        true,
                    )
                )
            }
            if (uiState.canBlock) {
                // Unlike the Delete and Report labels, which are literal text, the Block label
                // comes from a string resource.
                val blockIcon = OctopusTheme.icons.profile.blockUser()
                add(
                    MenuItem(
                        stringResource(R.string.block_profile_button),
                        ::onShowBlockConfirmationClicked,
                        blockIcon,
                        true,
                    )
                )
            }
        }

        // If no flag allows an entry, nothing is composed, not even an empty sheet.
        if (items.isNotEmpty()) {
            OctopusMenuSheet(
                ::onMenuDismiss,
                items,
                Modifier
            )
        }

        // Delete confirmation dialog
        if (uiState.showConfirmDelete) {
            // Delete passes its question first and null in the sixth slot. The block dialog uses
            // that slot for its separate title. The error text is null whenever deleteError is
            // null.
            OctopusConfirmAlertDialog(
                "Are you sure?",
                stringResource(R.string.common_delete),
                stringResource(R.string.common_cancel),
                { onConfirmDeleteClicked() },
                ::onDismissDeleteConfirmationRequested,
                null,
                uiState.deleteError?.asString(),
                uiState.isDeleting
            )
        }

        // Block confirmation dialog
        if (uiState.showConfirmBlock) {
            // The title string is resolved before the call and passed in the sixth argument, after
            // the two handlers.
            val title = stringResource(R.string.block_profile_alert_title)
            OctopusConfirmAlertDialog(
                stringResource(R.string.block_profile_alert_message),
                stringResource(R.string.common_continue),
                stringResource(R.string.common_cancel),
                ::onConfirmBlockConfirmationRequested,
                ::onDismissBlockConfirmationRequested,
                title,
                uiState.blockError?.asString(),
                uiState.isBlocking
            )
        }
    }
}
