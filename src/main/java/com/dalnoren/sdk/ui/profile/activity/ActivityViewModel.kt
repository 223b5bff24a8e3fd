/*
 * Drives the activity screen for either the connected user or another user and exposes everything
 * through one UiState flow. At construction, parallel coroutines mirror the community config and
 * group list into state, refresh on events, and work out which user to show, first looking up the
 * client user id if one was given. Once the mode is known, one profile flow is collected and a
 * ScreenDisplayed event is emitted. refresh and retryProfileLoad fetch the profile again and route
 * failures either to showError or to a full-screen failure flag, and both do nothing while the
 * client id lookup is pending.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.getOrNull
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActivityViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    groupRepository: GroupRepository,
    private val profileRepository: ProfileRepository,
    private val userId: String?,
    private val clientUserId: String? = null,
) : OctopusViewModel(commonParameters) {

    data class UiState(
        val profile: Profile? = null,
        val communityConfig: CommunityConfig? = null,
        /** Chargé depuis le groupe. */
        val canCreatePost: Boolean = true,
        val isOtherUser: Boolean = false,
        val isGuest: Boolean = false,
        val isLoading: Boolean = false,
        /** Échec du chargement du profil : bloc plein écran + Réessayer. */
        val hasProfileLoadFailure: Boolean = false,
        /** `true` si l’échec profil est `NoNetwork`. */
        val loadFailureIsNoNetwork: Boolean = false,
        /** Onglet initial pour l'utilisateur connecté. */
        val connectedUserInitialTabIndex: Int? = null,
    )

    /**
     * Giving either id starts the screen as loading and as another user, so no connected-user
     * content shows before resolution. For example, userId null and clientUserId "c" gives
     * isLoading true and isOtherUser true until the mode update below.
     */
    private val _state: MutableStateFlow<UiState> = MutableStateFlow(
        UiState(
            isLoading = userId != null || clientUserId != null,
            isOtherUser = userId != null || clientUserId != null,
            canCreatePost = true,
        ),
    )
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Starts as the requested userId but is overwritten once the mode is known; refresh uses it to
     * pick the connected or other-user branch.
     */
    private var otherUserId: String? = userId
    /** Vrai tant que l'identifiant client n'a pas été résolu en identifiant utilisateur. */
    private var isResolvingByClientUserId = userId == null && clientUserId != null

    init {
        viewModelScope.launch {
            configRepository.communityConfigFlow.collectLatest { config ->
                _state.update { it.copy(communityConfig = config) }
            }
        }
        viewModelScope.launch {
            eventRepository.eventsFlow.collect { event ->
                if (event !is OctopusEvent.ScreenDisplayed) {
                    // ScreenDisplayed events are skipped, so this screen's own emissions below do
                    // not loop back into a refresh.
                    refresh()
                }
            }
        }

        viewModelScope.launch {
            // Post creation is allowed only while at least one group exists.
            groupRepository.groupsFlow.collect { groups ->
                _state.update { it.copy(canCreatePost = groups.isNotEmpty()) }
            }
        }

        viewModelScope.launch {
            val resolvedUserId = if (userId != null) {
                userId
            } else if (clientUserId != null) {
                // A failed lookup gives null here, which the mode resolution receives as
                // resolvedUserId.
                profileRepository.fetchProfileByClientUserId(clientUserId).getOrNull()?.userId
            } else {
                null
            }

            val connectedProfile = connectionRepository.getProfile()
            val connectedUserId = connectedProfile?.userId
            // Cleared only after the connected profile has been read, so refresh and
            // retryProfileLoad calls before this point return early.
            isResolvingByClientUserId = false
            val activityMode = resolveActivityMode(
                requestedUserId = userId,
                requestedClientUserId = clientUserId,
                resolvedUserId = resolvedUserId,
                connectedUserId = connectedUserId,
            )
            // Stays null unless the mode is OTHER_USER, which sends later refreshes down the
            // connected-user branch.
            otherUserId = resolvedUserId.takeIf { activityMode == ActivityMode.OTHER_USER }

            _state.update {
                it.copy(
                    isOtherUser = activityMode != ActivityMode.CONNECTED_USER,
                    isLoading = if (activityMode == ActivityMode.CLIENT_LOOKUP_FAILED) {
                        false
                    } else {
                        it.isLoading
                    },
                    connectedUserInitialTabIndex = if (activityMode == ActivityMode.CONNECTED_USER) {
                        connectedUserInitialTabIndex(
                            requestedByClientId = userId != null || clientUserId != null,
                            hasNotSeenNotifications =
                                (connectedProfile?.notSeenNotificationsCount ?: 0) > 0,
                        )
                    } else {
                        null
                    },
                )
            }

            when (activityMode) {
                ActivityMode.OTHER_USER -> {
                    // Throws if resolvedUserId is null, so this branch depends on OTHER_USER
                    // implying a resolved id.
                    val otherId = requireNotNull(resolvedUserId)
                    collectOtherUserProfile(otherId)
                    eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.OtherUserPosts(otherId))
                }
                // Nothing is collected, so profile stays null while isOtherUser stays true;
                // refresh's isOtherUser guard then stops any fetch.
                ActivityMode.CLIENT_LOOKUP_FAILED -> Unit
                ActivityMode.CONNECTED_USER -> {
                    collectConnectedUserProfile()
                    eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.Activity)
                }
            }
        }
    }

    private fun collectConnectedUserProfile() {
        viewModelScope.launch {
            // Every emission clears isLoading, including the first one.
            currentUserProfile.collectLatest { profile ->
                _state.update { it.copy(profile = profile, isLoading = false) }
            }
        }
    }

    private fun collectOtherUserProfile(userId: String) {
        viewModelScope.launch {
            profileRepository.getProfileFlow(userId).collect { profile ->
                _state.update { it.copy(profile = profile, isLoading = false) }
            }
        }
    }

    fun onResume() {
        refresh()
    }

    /**
     * Réessai manuel du chargement du profil.
     */
    fun retryProfileLoad() {
        // A retry during the client id lookup is ignored, so it cannot start a fetch for an
        // unresolved user.
        if (isResolvingByClientUserId) return
        _state.update {
            it.copy(isLoading = true, hasProfileLoadFailure = false)
        }
        refresh()
    }

    /**
     * Returns the launched Job so callers can wait for the fetch to finish.
     */
    fun refresh(): Job = viewModelScope.launch {
        if (isResolvingByClientUserId) return@launch
        val uid = otherUserId
        if (uid == null) {
            // otherUserId is null while isOtherUser is true only after a failed client id lookup,
            // and then there is no user to fetch.
            if (_state.value.isOtherUser) return@launch

            // On this connected-user path the result is not written to state, and
            // hasProfileLoadFailure and isLoading are never touched because of the early return.
            when (val result = connectionRepository.fetchProfile()) {
                is OctopusResult.Success -> Unit
                is OctopusResult.Failure -> {
                    // loadFailureChannel takes whether a profile is already shown. showError is
                    // called only when it returns Transient, and any other channel is silently
                    // dropped on this path.
                    if (loadFailureChannel(_state.value.profile != null) == ErrorChannel.Transient) {
                        showError(result)
                    }
                }
            }
            return@launch
        }
        when (val result = profileRepository.fetchProfile(uid)) {
            is OctopusResult.Success -> {
                _state.update { s -> s.copy(hasProfileLoadFailure = false) }
            }
            is OctopusResult.Failure -> {
                if (loadFailureChannel(_state.value.profile != null) == ErrorChannel.Transient) {
                    showError(result)
                } else {
                    // A non-transient failure sets the full-screen failure block, and it is
                    // flagged as NoNetwork when ScreenStateFailure maps the result to that case.
                    _state.update { s ->
                        s.copy(
                            hasProfileLoadFailure = true,
                            loadFailureIsNoNetwork = ScreenStateFailure.from(result) ==
                                ScreenStateFailure.NoNetwork,
                        )
                    }
                }
            }
        }
        // Reached only on the other-user path, after success or failure, so a retry's loading
        // state always ends here.
        _state.update { it.copy(isLoading = false) }
    }

}
