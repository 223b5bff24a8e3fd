package com.dalnoren.sdk.ui.profile.current.avatar

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CurrentUserProfileAvatarViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
) : OctopusViewModel(commonParameters) {

    data class UiState(
        val profile: CurrentUserProfile? = null,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // collectLatest keeps the state on the newest profile, so profile stays null until the
            // flow first emits.
            currentUserProfile.collectLatest { profile ->
                _state.update { state ->
                    state.copy(
                        profile = profile,
                    )
                }
            }
        }
    }

    /**
     * Once authenticated, navigates to the current user's destination, taking into account
     * whether they have unseen notifications.
     */
    fun viewCurrentUserProfile(unifiedProfileEnabled: Boolean) {
        checkAuthenticated(UserAction.ViewOwnProfile) { profile ->
            val notSeenNotificationsCount = profile.notSeenNotificationsCount
            // Any count other than zero, negative included, opens the destination as having unseen
            // notifications.
            navigateTo(
                currentUserActivityDestination(
                    unifiedProfileEnabled,
                    notSeenNotificationsCount != 0,
                ),
            )
        }
    }
}

/**
 * Where the current user's avatar leads: their activity (with its notifications tab) when the
 * host app handles profiles or when notifications wait unseen, otherwise their profile.
 */
internal fun currentUserActivityDestination(
    unifiedProfileEnabled: Boolean,
    hasNotSeenNotifications: Boolean,
): OctopusDestination =
    if (unifiedProfileEnabled || hasNotSeenNotifications) OctopusDestination.Activity() else OctopusDestination.CurrentUserProfile
