package com.dalnoren.sdk.ui.settings.profile

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.launch

/**
 * The profile settings: the member's e-mail and the way to their profile edition. Accounts are
 * managed by the host app, so there is no log out or account deletion here.
 */
class ProfileSettingsViewModel(commonParameters: CommonParameters) : OctopusViewModel(commonParameters) {
    init {
        viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.SettingsAccount) }
    }
}
