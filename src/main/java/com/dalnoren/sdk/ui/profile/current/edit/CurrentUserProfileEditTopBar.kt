/*
 * Opts the whole file into experimental Material 3 APIs and draws the profile edit top bar, whose
 * back and save actions call the view model directly.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.profile.current.edit

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusTextButton
import com.dalnoren.sdk.ui.components.OctopusTopAppBar

/** Back (asking before unsaved edits are lost), the title and the save button. */
@Composable
internal fun CurrentUserProfileEditTopBar(
    viewModel: CurrentUserProfileEditViewModel,
    state: State<CurrentUserProfileEditViewModel.UiState>,
) {
    // The save button reads canSave and isSaving from state inside the actions lambda, so it
    // updates when either changes; back goes to viewModel.onBack.
    OctopusTopAppBar(
        title = stringResource(R.string.common_edit),
        onNavigationIconClick = viewModel::onBack,
        actions = {
            OctopusTextButton(
                onClick = { viewModel.save() },
                text = stringResource(R.string.common_save),
                enabled = state.value.canSave,
                loading = state.value.isSaving,
            )
        },
    )
}
