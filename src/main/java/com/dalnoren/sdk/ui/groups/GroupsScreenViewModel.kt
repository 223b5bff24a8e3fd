package com.dalnoren.sdk.ui.groups

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.launch

/** The groups screen's frame; the list itself has its own view model. */
internal class GroupsScreenViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
) : OctopusViewModel(commonParameters) {
    init {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.Groups) }
    }
}
