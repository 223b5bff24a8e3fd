/*
 * Runs a bottom-sheet menu for one item, offering delete, report and block-author actions. The UI
 * state lives in a MutableStateFlow, and each copy re-derives the permission flags from the item
 * and the current user profile. One-shot navigation signals go through a buffered channel that the
 * UI reads as a flow. Delete and block share one cycle: a flag opens a confirm dialog, confirming
 * sets a busy flag, and the result either closes the dialog and sends Dismiss or stores an error
 * text.
 */
package com.dalnoren.sdk.ui.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.report.common.ReportTarget
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class OctopusItemMenuSheetViewModel<out Item : OctopusItem>(
    commonParameters: CommonParameters,
    private val item: Item,
    private val deleteItem: suspend Item.() -> OctopusResult<*, *>,
) : OctopusViewModel(commonParameters) {
    data class UiState<out Item : OctopusItem>(
        val item: Item,
        val currentUserProfile: CurrentUserProfile? = null,
        val showConfirmDelete: Boolean = false,
        val isDeleting: Boolean = false,
        val deleteError: UiText? = null,
        val showConfirmBlock: Boolean = false,
        val isBlocking: Boolean = false,
        val blockError: UiText? = null,
    ) {
        /**
         * These body properties are not copy parameters, so every copy computes them again. Until
         * the profile flow first emits, they hold the answer for a null profile.
         */
        val canDelete: Boolean = item.canBeDeleted(currentUserProfile)
        val canReport: Boolean = item.canBeReported(currentUserProfile)
        val canBlock: Boolean = item.canAuthorBeBlocked(currentUserProfile)
    }

    private val _state = MutableStateFlow(UiState(item = this.item))
    val state: StateFlow<UiState<Item>> = _state.asStateFlow()

    sealed class Event {
        data object Dismiss : Event()
        data class OpenReport(val target: ReportTarget) : Event()
    }

    /**
     * With a BUFFERED capacity, send returns without a collector until the buffer fills.
     * receiveAsFlow hands each event to only one collector.
     */
    private val _events = Channel<Event>(Channel.BUFFERED)
    val events: Flow<Event> = _events.receiveAsFlow()

    init {
        // Keep the permissions in the state in sync with the signed-in user
        viewModelScope.launch {
            currentUserProfile.collect { profile ->
                _state.update { state -> state.copy(currentUserProfile = profile) }
            }
        }
    }

    fun showConfirmDelete(show: Boolean = true) {
        // Clearing deleteError on both open and close keeps an old failure from showing when the
        // dialog reopens.
        _state.update { state -> state.copy(showConfirmDelete = show, deleteError = null) }
    }

    fun dismissConfirmDelete() = showConfirmDelete(false)

    fun confirmDelete() {
        val item = state.value.item
        viewModelScope.launch {
            _state.update { state -> state.copy(isDeleting = true, deleteError = null) }

            // deleteItem has the item as its receiver, so a subclass's lambda calls its own delete
            // API on it.
            val result = item.deleteItem()

            when (result) {
                is OctopusResult.Success -> {
                    _state.update { state -> state.copy(showConfirmDelete = false, isDeleting = false) }
                    _events.send(Event.Dismiss)
                }

                is OctopusResult.Failure -> {
                    // The dialog stays open with isDeleting false, so the error shows and the user
                    // can confirm again.
                    _state.update { state -> state.copy(isDeleting = false, deleteError = result.errorText) }
                }
            }
        }
    }

    fun report() {
        val item = state.value.item

        viewModelScope.launch {
            // send can suspend, so it runs in a coroutine rather than directly in the click
            // handler.
            _events.send(Event.OpenReport(target = ReportTarget.Content(item.id, item.contentKind)))
        }
    }

    fun showConfirmBlock(show: Boolean = true) {
        _state.update { state -> state.copy(showConfirmBlock = show, blockError = null) }
    }

    fun dismissConfirmBlock() = showConfirmBlock(false)

    fun confirmBlock() {
        checkAuthenticated(OctopusViewModel.UserAction.BlockUser) {
            val item = state.value.item
            // Without an author or an author userId, nothing happens and the state is left
            // unchanged.
            val author = item.author ?: return@checkAuthenticated
            val userId = author.userId ?: return@checkAuthenticated

            viewModelScope.launch {
                blockAuthorUser(userId = userId)
            }

            // Keeps the confirm dialog visible so it can show isBlocking and any blockError while
            // the request runs.
            _state.update { state -> state.copy(showConfirmBlock = true) }
        }
    }

    /** Blocks the author; the confirm dialog shows the progress, then the failure or the sheet closes. */
    private suspend fun blockAuthorUser(userId: String) {
        _state.update { state -> state.copy(isBlocking = true, blockError = null) }
        // On success, the same Dismiss event as delete closes the sheet.
        when (val result = connectionRepository.blockProfile(userId)) {
            is OctopusResult.Success -> {
                _state.update { state -> state.copy(showConfirmBlock = false, isBlocking = false) }
                _events.send(Event.Dismiss)
            }

            is OctopusResult.Failure -> {
                _state.update { state -> state.copy(isBlocking = false, blockError = result.errorText) }
            }
        }
    }
}
