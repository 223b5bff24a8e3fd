package com.dalnoren.sdk.ui.access

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The screen shown instead of the community while the server closes it to the user. */
class CommunityAccessDeniedViewModel(commonParameters: CommonParameters) : OctopusViewModel(commonParameters) {
    /** The server's explanation, null when it gave none. */
    val accessDeniedMessage: StateFlow<String?> = connectionRepository.userConfigFlow
        .map { it?.accessDeniedMessage?.takeIf(String::isNotBlank) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
