package com.dalnoren.sdk.ui.notifications.list

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Notification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Settings
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.NotificationRepository
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class NotificationsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val notificationRepository: NotificationRepository,
) : OctopusViewModel(commonParameters) {

    private val _state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    data class UiState(
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = true,
        val notificationsSettings: Settings.Notifications? = null,
        val notifications: List<Notification> = emptyList(),
        @Deprecated(
            "Dead since the screen states landed (OCT-1617): never read, and no longer written. Use hasLoadFailure / loadFailureIsNoNetwork for a failed first load, and the error snackbar for a failure over content already on screen. Removed in the next major.",
            level = DeprecationLevel.WARNING,
        )
        val error: UiText? = null,
        // The load failed with no content on screen yet — render the Retry UI instead of
        // the list (an empty list here would itself mean "no notifications"). Stays false
        // when content is already on screen: that failure rides the error snackbar instead.
        val hasLoadFailure: Boolean = false,
        // The first-load failure reads as "no network". Drives the Retry UI's visual only;
        // the recovery is the same Retry.
        val loadFailureIsNoNetwork: Boolean = false,
    ) {
        // copy() calls the constructor, so this is recomputed on each update. It is false while
        // settings are still null.
        val isPushNotificationEnabled: Boolean = notificationsSettings?.pushEnabled
            ?: false
    }

    init {
        // Collect the repository flows for the screen's lifetime.
        viewModelScope.launch {
            notificationRepository.notificationsFlow.collect { notifications ->
                _state.update { it.copy(notifications = notifications) }
            }
        }

        viewModelScope.launch {
            notificationRepository.notificationsSettingsFlow.collect { notificationsSettings ->
                _state.update { it.copy(notificationsSettings = notificationsSettings) }
            }
        }

        // showRefresh is false here, so the first load shows isLoading (still true by default)
        // instead of the refresh indicator.
        refresh(showRefresh = false)
    }

    fun refresh(showRefresh: Boolean = true) {
        viewModelScope.launch {
            _state.update { it.copy(isRefreshing = showRefresh) }
            fetchNotifications()
        }
    }

    // Re-run a first load that failed — re-show the loading state and fetch.
    fun retryFirstLoad() {
        viewModelScope.launch {
            // Clearing hasLoadFailure first swaps the Retry UI for the loading state during the
            // fetch.
            _state.update { it.copy(isLoading = true, hasLoadFailure = false) }
            fetchNotifications()
        }
    }

    private suspend fun fetchNotifications() {
        val fetchResult = notificationRepository.fetchNotifications()
        // Settings is best-effort: fetched unconditionally, its outcome ignored — a settings
        // failure must not flip the list's state.
        notificationRepository.fetchNotificationsSettings()

        when (fetchResult) {
            is OctopusResult.Success -> _state.update { it.copy(isLoading = false, isRefreshing = false, hasLoadFailure = false) }
            is OctopusResult.Failure -> {
                // Content already on screen stays visible; the failure rides the error
                // snackbar instead. A failed first load (no content on screen yet) renders
                // the Retry UI in the content area.
                val isFirstLoad = _state.value.notifications.isEmpty()
                val channel = loadFailureChannel(!isFirstLoad)
                _state.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        hasLoadFailure = channel == ErrorChannel.Inline,
                        loadFailureIsNoNetwork = ScreenStateFailure.from(fetchResult) == ScreenStateFailure.NoNetwork,
                    )
                }
                // Only a Transient failure shows the snackbar. An Inline one shows only through
                // hasLoadFailure, so one failure never shows both.
                if (channel == ErrorChannel.Transient) {
                    showErrorSnackbar(
                        fetchResult.errorText,
                        ScreenStateFailure.from(fetchResult) == ScreenStateFailure.NoNetwork,
                    ) { refresh() }
                }
            }
        }
    }

    fun togglePushNotification() {
        // Until the settings flow has emitted, toggling does nothing.
        val currentSettings = _state.value.notificationsSettings ?: return

        viewModelScope.launch {
            when (
                val result =
                    notificationRepository.setNotificationsSettings(currentSettings.copy(!currentSettings.pushEnabled))
            ) {
                is OctopusResult.Success -> {
                    // This stores the settings the repository returned, not the locally flipped
                    // copy.
                    _state.update { state -> state.copy(notificationsSettings = result.data) }
                }

                is OctopusResult.Failure -> {
                    showError(result)
                }
            }
        }
    }

    fun navigateToNotificationItem(notification: Notification) {
        // Navigation below doesn't wait for this coroutine. The click event is emitted only after
        // markAsRead returns.
        viewModelScope.launch {
            // Marking as read runs in the background; its outcome isn't gating anything here.
            notificationRepository.markAsRead(notification)
            eventRepository.emitEvent(OctopusEvent.NotificationClicked(notification.id, notification.action?.itemId))
        }

        when (val action = notification.action) {
            is Notification.Action.Post -> {
                navigateTo(
                    destination = OctopusDestination.PostDetails(postId = action.itemId, origin = OctopusDestination.Origin.SDK)
                )
            }

            is Notification.Action.Comment -> {
                navigateTo(
                    destination = OctopusDestination.CommentDetails(postId = action.itemId, isCommentNavigation = true),
                )
            }

            is Notification.Action.Reply -> {
                navigateTo(
                    destination = OctopusDestination.CommentDetails(
                        postId = action.parentId,
                        commentId = action.itemId,
                        isCommentNavigation = true,
                    ),
                )
            }

            // With no action there is no navigation, but the notification is still marked read and
            // the click event is still emitted.
            null -> Unit
        }
    }
}
