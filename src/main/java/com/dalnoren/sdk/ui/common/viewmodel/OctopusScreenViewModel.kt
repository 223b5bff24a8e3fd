package com.dalnoren.sdk.ui.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The view model of every community screen's frame: it reports the screen's visibility to the
 * session tracking and decides when the gamification sheet shows. The sheet opens by itself once,
 * on the first screen asking for it ([GamificationAutoPrompt]) seen during a community session of
 * a community with gamification.
 */
class OctopusScreenViewModel(
    commonParameters: CommonParameters,
    private val preferencesRepository: PreferenceRepository,
    sessionRepository: SessionRepository,
) : OctopusViewModel(commonParameters) {

    data class UiState(
        val communityConfig: CommunityConfig? = null,
        val showGamificationSheet: Boolean = false,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    /** The auto prompt of the screen while it is visible, null while it is not. */
    private val visiblePrompt = MutableStateFlow<GamificationAutoPrompt?>(null)

    init {
        viewModelScope.launch {
            configRepository.communityConfigFlow.collect { config ->
                _state.update { it.copy(communityConfig = config) }
            }
        }
        viewModelScope.launch {
            combine(
                visiblePrompt,
                configRepository.communityConfigFlow,
                sessionRepository.getOctopusSessionFlow(),
            ) { prompt, config, session ->
                prompt != null && prompt != GamificationAutoPrompt.None &&
                    config?.gamification != null && !session.isStopped()
            }.collect { shouldPrompt ->
                if (shouldPrompt && !preferencesRepository.getHasDisplayedGamificationSheet()) {
                    showGamificationSheet()
                }
            }
        }
    }

    fun onOctopusScreenStarted() = lifecycleEvents.onOctopusScreenStarted()

    fun onOctopusScreenStopped() = lifecycleEvents.onOctopusScreenStopped()

    fun setGamificationScreenVisible(visible: Boolean, autoPrompt: GamificationAutoPrompt) {
        visiblePrompt.value = autoPrompt.takeIf { visible }
    }

    fun showGamificationSheet(show: Boolean = true) {
        _state.update { it.copy(showGamificationSheet = show) }
    }

    /** Called while the sheet is on screen; from then on it no longer opens by itself. */
    fun onGamificationSheetShown() {
        if (!preferencesRepository.getHasDisplayedGamificationSheet()) {
            preferencesRepository.setHasDisplayedGamificationSheet(true)
        }
    }
}
