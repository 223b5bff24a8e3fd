/*
 * Builds the UI state for the current user's profile summary by merging several repository flows
 * into one StateFlow. The init block starts separate coroutines in viewModelScope. These copy the
 * profile and community config into state as they change, write canCreatePost from both the group
 * repository flow and AddPost SDK events, and emit a profile screen-displayed event once. refresh
 * turns isLoading on and off around a profile fetch and shows a failure only when
 * loadFailureChannel picks the transient channel. Every writer goes through update with copy on
 * the single _state flow, so each one replaces only its own fields.
 */
package com.dalnoren.sdk.ui.profile.current.summary

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import com.dalnoren.sdk.domain.usecase.DisconnectUseCase
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.profile.current.ProfileFieldsEditability
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel of the current user's profile summary screen.
 */
public class CurrentUserProfileSummaryViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    groupRepository: GroupRepository,
) : OctopusViewModel(commonParameters) {

    /**
     * The defaults describe the state before any source has delivered a value: no profile or
     * config, everything editable, loading shown, and post creation allowed.
     */
    public data class UiState(
        val profile: CurrentUserProfile? = null,
        val communityConfig: CommunityConfig? = null,
        val editability: ProfileFieldsEditability = ProfileFieldsEditability.allEditable,
        val isLoading: Boolean = true,
        val canCreatePost: Boolean = true,
    )

    @Deprecated(
        message =
            "Gamification rules are managed at the screen level. " +
                "Event will be removed in the next major release.",
        level = DeprecationLevel.WARNING,
    )
    public sealed interface Event {
        @Deprecated(
            message =
                "Gamification rules are managed at the screen level. " +
                    "This event will be removed in the next major release.",
            level = DeprecationLevel.WARNING,
        )
        public data object ShowGamificationSheet : Event
    }

    /**
     * Internal rather than private so that the top-level CanCreatePostCollector in this package
     * can write canCreatePost into it.
     */
    internal val _state = MutableStateFlow(UiState())
    public val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Never emits; kept only for compatibility.
     */
    @Deprecated(
        message =
            "Gamification rules are managed at the screen level. " +
                "This stream will be removed in the next major release.",
        level = DeprecationLevel.WARNING,
    )
    /**
     * The MutableSharedFlow is created inline and not stored, so no code holds a reference that
     * could emit into it.
     */
    public val events: SharedFlow<Event> = MutableSharedFlow<Event>().asSharedFlow()

    init {
        viewModelScope.launch {
            currentUserProfile.collectLatest { profile ->
                _state.update { it.copy(profile = profile) }
            }
        }
        viewModelScope.launch {
            configRepository.communityConfigFlow.collectLatest { config ->
                _state.update {
                    // A null config falls back to ProfileFieldsLock.allEditable, so editability
                    // stays fully editable until a config arrives, which matches the UiState
                    // default.
                    it.copy(
                        communityConfig = config,
                        editability = ProfileFieldsEditability.from(
                            config?.profileFieldsLock ?: ProfileFieldsLock.allEditable,
                        ),
                    )
                }
            }
        }
        viewModelScope.launch {
            // The collector acts only on OctopusEvent.Action.AddPost, and every other SDKEvent
            // leaves state untouched.
            eventRepository.eventsFlow.collect(SdkEventCollector(this@CurrentUserProfileSummaryViewModel))
        }
        // Keeps canCreatePost in sync with the group repository.
        viewModelScope.launch {
            // Both this collection and the AddPost events write canCreatePost, so the state shows
            // whichever value arrived last.
            groupRepository.canCreatePostFlow.collect(CanCreatePostCollector(this@CurrentUserProfileSummaryViewModel))
        }
        viewModelScope.launch {
            // Runs once per ViewModel instance at construction, not on each resume.
            eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.Profile)
        }
    }

    private class SdkEventCollector(
        private val viewModel: CurrentUserProfileSummaryViewModel,
    ) : FlowCollector<SDKEvent> {
        override suspend fun emit(value: SDKEvent) {
            if (value is OctopusEvent.Action.AddPost) {
                viewModel._state.update { it.copy(canCreatePost = value.canCreatePost) }
            }
        }
    }

    /** System back on this screen leaves it, like the top bar's back button. */
    public fun systemBackAction() {
        navigateUp()
    }

    /**
     * Delegates to refresh and discards its Job, so every resume starts a new profile fetch.
     */
    public fun onResume() { refresh() }

    /**
     * Returns the launched Job so that a caller can join it and wait until isLoading is false
     * again.
     */
    public fun refresh(): Job = viewModelScope.launch {
        _state.update { it.copy(isLoading = true) }
        // The fetched value is not read here, and state.profile changes only through the
        // currentUserProfile collection in init.
        when (val result = connectionRepository.fetchProfile()) {
            is OctopusResult.Success -> Unit
            is OctopusResult.Failure ->
                // Only failures routed to the transient channel are shown as an error.
                if (loadFailureChannel(_state.value.profile != null) == ErrorChannel.Transient) {
                    // The routing depends on whether state already holds a profile, and any other
                    // channel leaves the failure unshown here.
                    showError(result)
                }
        }
        // Reached after either outcome, so loading is cleared on success and on failure alike.
        _state.update { it.copy(isLoading = false) }
    }

    // region Deprecated constructors
    @Deprecated(
        message =
            "Use the constructor without preferences; rules are managed at the screen level. " +
                "Removed in the next major.",
        level = DeprecationLevel.WARNING,
    )
    /**
     * Both deprecated constructors delegate to the primary one and never store the extra
     * parameters they accept.
     */
    public constructor(
        commonParameters: OctopusViewModel.CommonParameters,
        @Suppress("UNUSED_PARAMETER") preferenceRepository: PreferenceRepository,
        groupRepository: GroupRepository,
        @Suppress("UNUSED_PARAMETER") disconnectUseCase: DisconnectUseCase,
    ) : this(commonParameters, groupRepository)

    @Deprecated(
        message = "Use the constructor without disconnectUseCase.",
        level = DeprecationLevel.WARNING,
    )
    public constructor(
        commonParameters: OctopusViewModel.CommonParameters,
        groupRepository: GroupRepository,
        @Suppress("UNUSED_PARAMETER") disconnectUseCase: DisconnectUseCase,
    ) : this(commonParameters, groupRepository)
    // endregion
}
