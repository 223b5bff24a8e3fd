package com.dalnoren.sdk.ui.settings.about

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.launch

/** The About settings: the community's legal links and how to report content. */
class AboutViewModel(commonParameters: CommonParameters) : OctopusViewModel(commonParameters) {

    init {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.SettingsList) }
    }

    fun openHowToReportContent() = navigateTo(OctopusDestination.HowToReportContent)
}
