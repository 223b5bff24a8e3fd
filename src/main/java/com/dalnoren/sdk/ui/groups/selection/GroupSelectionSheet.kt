/*
 * Shows a full-height modal bottom sheet with a centered title above a selectable list of groups,
 * marking the currently chosen one. The caller's `visible` flag drives a local `showSheet` flag
 * through an effect, so hiding plays the sheet's exit animation before the sheet leaves the
 * composition. Group clicks and dismissals go straight to the caller's callbacks, and the sheet
 * stays open until the caller sets `visible` to false.
 */
package com.dalnoren.sdk.ui.groups.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusModalBottomSheet
import com.dalnoren.sdk.ui.groups.list.GroupsList
import com.dalnoren.sdk.ui.semiBold

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GroupSelectionSheet(
    selectedGroup: OctopusGroup?,
    visible: Boolean,
    onGroupSelected: (OctopusGroup) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Skipping the partial state makes the sheet open straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Seeded from `visible` only on first composition; after that only the effect below changes
    // it.
    var showSheet by remember { mutableStateOf(visible) }

    // Let the sheet animate out before removing it from the composition
    LaunchedEffect(visible) {
        if (visible) {
            showSheet = true
        } else {
            // If the user already swiped the sheet away, there is nothing to animate, so hide() is
            // skipped.
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            // If `visible` turns true again mid-animation, the effect restarts and cancels hide(),
            // so this line is skipped and the new run keeps the sheet shown.
            showSheet = false
        }
    }

    if (showSheet) {
        // Dismissal only reports to the caller, and `showSheet` is left unchanged here.
        OctopusModalBottomSheet(
            onDismiss,
            state = sheetState,
            modifier = modifier.fillMaxHeight(),
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(OctopusTheme.colorScheme.background)
                    .padding(horizontal = 16.dp, vertical = 13.dp),
                text = stringResource(R.string.create_post_groups_picker_title),
                color = OctopusTheme.colorScheme.gray900,
                textAlign = TextAlign.Center,
                style = OctopusTheme.typography.body2.semiBold,
            )

            // A null selected group leaves every row unmarked.
            GroupsList(
                modifier = Modifier.fillMaxSize(),
                false,
                selectedGroupId = selectedGroup?.id,
                selectable = true,
                onGroupClick = onGroupSelected,
            )
        }
    }
}
