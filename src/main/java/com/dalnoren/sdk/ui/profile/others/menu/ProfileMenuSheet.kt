/*
 * Shows a bottom menu for another member's profile and runs the report and block flows that start
 * from it. The profile argument is pushed into the view model on every change. The view model's
 * state decides which menu entries appear and whether the block confirmation dialog is showing.
 * Report taps come back as one-shot events, which set local state. While that state holds a report
 * target, the report sheet replaces the menu sheet. Dismissing the report sheet clears the target
 * and also calls onDismiss.
 */
package com.dalnoren.sdk.ui.profile.others.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.MenuItem
import com.dalnoren.sdk.ui.components.OctopusConfirmAlertDialog
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusMenuSheet
import com.dalnoren.sdk.ui.report.common.ReportSheet
import com.dalnoren.sdk.ui.report.common.ReportTarget
import org.koin.compose.viewmodel.koinViewModel

/**
 * Menu sheet shown for another user's profile. Displays the report and block options when they are allowed.
 * Handles report flow via ReportSheet and block flow via OctopusConfirmAlertDialog.
 */
@Composable
public fun ProfileMenuSheet(
    profile: Profile?,
    onDismiss: () -> Unit,
    onBlocked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OctopusContent {
        // The view model comes from Koin; its state flow drives the entries and the dialog, while
        // its events flow carries report requests.
        val viewModel = koinViewModel<ProfileMenuSheetViewModel>()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Null means no report flow is active; a non-null target hides the menu sheet and shows
        // ReportSheet instead.
        var reportTarget by remember { mutableStateOf<ReportTarget?>(null) }
        // Passed to ReportSheet as the member it may offer to block; it stays null when blocking
        // is not allowed.
        var reportBlockUserId by remember { mutableStateOf<String?>(null) }

        // Runs again whenever the profile argument changes, including to null, so the view model
        // always follows the shown profile.
        LaunchedEffect(profile) {
            viewModel.setProfile(profile)
        }

        // Lets the long-lived event collector below read the newest profile without restarting
        // whenever the profile changes.
        val currentProfile by rememberUpdatedState(profile)

        // Keyed on the view model, so the collection starts once per instance rather than on each
        // recomposition.
        LaunchedEffect(viewModel) {
            viewModel.events.collect { event ->
                when (event) {
                    is ProfileMenuSheetViewModel.Event.OpenReport -> {
                        // The block target is stored alongside the report target, so the
                        // ReportSheet that opens for this event can offer to block the member.
                        reportBlockUserId = viewModel.state.value.run { currentProfile?.userId?.takeIf { canBlock } }
                        reportTarget = event.target
                    }
                }
            }
        }

        // Rebuilt on each recomposition from state; for example, canReport true and canBlock false
        // gives a single report entry. It is empty when no profile is loaded.
        val items = buildList {
            val loadedProfile = state.profile
            if (loadedProfile != null) {
                if (state.canReport) {
                    add(
                        MenuItem(
                            imageSource = com.dalnoren.sdk.ui.OctopusTheme.icons.profile.report(),
                            title = stringResource(R.string.moderation_profile_button),
                            onItemTap = remember(viewModel) { { viewModel.reportUser() } },
                            destructive = true
                        )
                    )
                }
                if (state.canBlock) {
                    add(
                        MenuItem(
                            imageSource = com.dalnoren.sdk.ui.OctopusTheme.icons.profile.blockUser(),
                            title = stringResource(R.string.block_profile_button),
                            onItemTap = remember(viewModel) { { viewModel.showConfirmBlock() } },
                            destructive = true
                        )
                    )
                }
            }
        }

        // Show menu sheet only if no report flow is active
        if (reportTarget == null && items.isNotEmpty()) {
            // Reached only when at least one entry exists, so a profile with neither permission
            // shows no sheet.
            OctopusMenuSheet(
                onDismiss = onDismiss,
                items = items,
                modifier = modifier
            )
        }

        // Report flow
        reportTarget?.let { target ->
            ReportSheet(
                target = target,
                onDismiss = remember(onDismiss) { { reportTarget = null; onDismiss() } },
                blockUserId = reportBlockUserId,
                onBlocked = onBlocked,
            )
        }

        // Block confirm dialog
        if (state.showConfirmBlock) {
            val title = stringResource(R.string.block_profile_alert_title)
            val message = stringResource(R.string.block_profile_alert_message)
            val actionText = stringResource(R.string.common_continue)
            val cancelText = stringResource(R.string.common_cancel)
            val isBlocking = state.isBlocking
            // A null blockError leaves the dialog without an error message.
            val error = state.blockError?.asString()

            // Confirming starts the block with onBlocked as its completion callback, and
            // dismissing only clears the confirm flag. isLoading mirrors the view model's
            // isBlocking while the request runs.
            OctopusConfirmAlertDialog(
                title = title,
                text = message,
                confirmButtonText = actionText,
                dismissButtonText = cancelText,
                onConfirm = remember(viewModel, onBlocked) { { viewModel.blockProfile(onBlocked) } },
                onDismiss = remember(viewModel) { { viewModel.showConfirmBlock(false) } },
                isLoading = isBlocking,
                error = error
            )
        }
    }
}

/**
 * Renders only the theme wrapper, with nothing inside it.
 */
@Preview
@Composable
private fun ProfileMenuSheetPreview() {
    OctopusTheme {
    }
}
