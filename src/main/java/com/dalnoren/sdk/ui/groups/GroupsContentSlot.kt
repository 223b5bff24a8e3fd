package com.dalnoren.sdk.ui.groups

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.OctopusPoweredBy

/** The foot of the groups list: the community's "powered by" mark. */
@Composable
internal fun groupsContentSlot(state: OctopusScreenViewModel.UiState) {
    OctopusPoweredBy(state.communityConfig, Modifier.fillMaxWidth())
}
