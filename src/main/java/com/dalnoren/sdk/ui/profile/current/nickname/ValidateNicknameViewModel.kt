/*
 * Loads the current profile and community config, seeds the nickname form from them, then keeps
 * collecting the profile flow until a NicknameChoiceHold resolution closes the screen. Edits,
 * picture picks and deletes change UiState only while no submit is running, and submit sends one
 * profile update under CONFIRMATION_TIMEOUT, mapping the result to form errors or a failure
 * dialog. The closed flag and failureDialog are shared by every exit path through markClosed, so
 * the session gets either finish or closeWithoutChoice, never both.
 */
package com.dalnoren.sdk.ui.profile.current.nickname

import android.content.Context
import android.net.Uri
import android.util.Size
import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.getDimensions
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.usecase.UpdateProfileUseCase
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.OctopusDialogState
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.profile.components.withEditPreviewDefaultAvatar
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the nickname choice screen opened from a pending [NicknameChoiceSession]: the user picks
 * a nickname (and optionally a picture), the profile is updated, and the session finishes once the
 * collected profile confirms the nickname.
 */
internal class ValidateNicknameViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val nicknameChoiceSession: NicknameChoiceSession,
    private val validateImage: ValidateImage,
) : OctopusViewModel(
    commonParameters = commonParameters,
) {
    /**
     * Upper bound for the wait on the update call in submit; past it the call is cancelled and the
     * generic error is shown.
     */
    companion object {
        val CONFIRMATION_TIMEOUT = 30.seconds
    }

    /**
     * pictureChanged records whether the user touched the picture so updatedProfile can tell an
     * unchanged picture from a deletion, and isSubmitting freezes every edit while an update is in
     * flight.
     */
    data class UiState(
        val contribution: NicknameChoiceContribution = NicknameChoiceContribution.POST,
        val profile: CurrentUserProfile? = null,
        val form: NicknameChoiceForm = NicknameChoiceForm(""),
        val picture: Resource? = null,
        val pictureChanged: Boolean = false,
        val canEditPicture: Boolean = false,
        val isSubmitting: Boolean = false,
    ) {
        /**
         * [profile] with the in-progress nickname and picture, used as the live preview
         * (null before the profile arrives).
         */
        val avatarProfile: CurrentUserProfile?
            get() = profile?.copy(nickname = form.nickname, picture = picture)?.withEditPreviewDefaultAvatar()
    }

    private val _state = MutableStateFlow(UiState())
    val state = _state.asStateFlow()

    /**
     * Set once by markClosed and never reset; it guards submit, showFailure, late results and the
     * session calls.
     */
    private var closed = false
    private var failureDialog: OctopusDialogState? = null

    init {
        // The pending session is read once at creation; later changes to it are not observed.
        val session = nicknameChoiceSession.pending.value
        if (session == null) {
            // No pending choice to complete: leave the screen.
            close()
        } else {
            _state.update { it.copy(contribution = session) }
            viewModelScope.launch { open() }
            viewModelScope.launch { eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.ValidateNickname) }
        }
    }

    private suspend fun open() {
        // Without a profile the screen closes without notifying the session, and since closed is
        // then set, onCleared will not notify it either.
        val profile = connectionRepository.getProfile() ?: return close()
        val communityConfig = configRepository.getCommunityConfig()
        // A non-guest whose picture is managed by the app cannot change it here, whatever the lock
        // state.
        val hasPrPicture = !profile.isGuest && ProfileField.PICTURE in appManagedFields
        // A missing config or missing avatar lock counts as EDITABLE.
        val avatarLockState = communityConfig?.profileFieldsLock?.avatar ?: ProfileFieldLockState.EDITABLE

        _state.update {
            it.copy(
                profile = profile,
                form = NicknameChoiceForm.opening(profile, communityConfig?.forceNicknameChoice == true),
                picture = profile.picture,
                canEditPicture = !hasPrPicture && avatarLockState == ProfileFieldLockState.EDITABLE,
            )
        }

        val hold = NicknameChoiceHold(profileId = profile.userId)
        // The collection keeps running on viewModelScope, so profile emissions keep being checked
        // after submit.
        connectionRepository.profileFlow.collect { current ->
            when (hold.resolution(current)) {
                NicknameChoiceHold.Resolution.SEND -> {
                    // Skips finish once the screen has closed by another path, so finish never
                    // follows closeWithoutChoice.
                    if (!closed) {
                        nicknameChoiceSession.finish()
                        close()
                    }
                }
                // DROP leaves the screen without telling the session.
                NicknameChoiceHold.Resolution.DROP -> close()
                // Only the profile is refreshed; the form the user is typing in is kept.
                NicknameChoiceHold.Resolution.KEEP_WAITING -> _state.update { it.copy(profile = current) }
            }
        }
    }

    fun edit(text: String) = updateForm { it.edit(text) }
    fun clear() = updateForm { it.clear() }
    fun pick(suggestion: String) = updateForm { it.pick(suggestion) }

    /**
     * MutableStateFlow.update may rerun the lambda on contention, so change must be a pure
     * function of the form.
     */
    private fun updateForm(change: (NicknameChoiceForm) -> NicknameChoiceForm) =
        _state.update { if (it.isSubmitting) it else it.copy(form = change(it.form)) }

    fun pickPicture(context: Context, uri: Uri) {
        // A fast early exit; isSubmitting is checked again inside the update because a submit can
        // start while dimensions are read.
        if (!_state.value.canEditPicture || _state.value.isSubmitting) return
        // The application context is captured so the coroutine does not keep the activity alive.
        val app = context.applicationContext
        viewModelScope.launch {
            // Any failure reading the dimensions becomes Size(0, 0), which is then passed to
            // validateImage like a real size.
            val size = withContext(Dispatchers.IO) { runCatching { uri.getDimensions(app) }.getOrDefault(Size(0, 0)) }
            val validation = validateImage(size)
            _state.update {
                if (it.isSubmitting) {
                    it
                } else if (validation != null) {
                    it.copy(form = it.form.withPictureError(validation.message))
                } else {
                    it.copy(form = it.form.withPictureError(null), picture = Resource.Local(uri), pictureChanged = true)
                }
            }
        }
    }

    fun deletePicture() {
        _state.update {
            if (it.isSubmitting || !it.canEditPicture) {
                it
            } else {
                it.copy(form = it.form.withPictureError(null), picture = null, pictureChanged = true)
            }
        }
    }

    fun submit() {
        val current = _state.value
        val profile = current.profile ?: return
        // closed is checked so a tap landing after the screen closed sends nothing.
        if (!current.form.canSubmit || current.isSubmitting || closed) return

        // The local check runs against the saved nickname before any network call; on error the
        // form shows it and nothing is sent.
        current.form.localError(profile.nickname)?.let { message ->
            _state.update { it.copy(form = it.form.withError(message)) }
            return
        }

        // Set before launching so a second tap sees isSubmitting and returns.
        _state.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            // Null when no answer arrived within the timeout.
            val result = withDeadline(CONFIRMATION_TIMEOUT) {
                // Built from the snapshot taken at the start of submit, not from state that
                // changes while waiting.
                updateProfileUseCase(
                    newProfile = current.form.updatedProfile(
                        current = profile,
                        picture = current.picture,
                        pictureChanged = current.pictureChanged,
                    ),
                    oldProfile = profile,
                    findAvailableNickname = false,
                    wantNicknameSuggestions = true,
                )
            }
            // After closing, results are dropped and isSubmitting is left as it is.
            if (closed) return@launch
            when (result) {
                null -> {
                    _state.update { it.copy(isSubmitting = false) }
                    showFailure(UiText.StringResource(R.string.error_unknown))
                }

                is OctopusResult.Success -> {
                    // A confirmed nickname is handled by the profile flow collected in open().
                    if (!result.data.profileUpdate.newProfile.hasConfirmedNickname) {
                        // A success whose new profile lacks a confirmed nickname will not be
                        // resolved by the profile flow, so the user gets the error and can retry.
                        _state.update { it.copy(isSubmitting = false) }
                        showFailure(UiText.StringResource(R.string.error_unknown))
                    }
                }

                is OctopusResult.Failure.InvalidArguments -> {
                    // The form-level error is captured inside the update lambda; if update reruns,
                    // the last run's value is kept.
                    var message: UiText? = null
                    _state.update {
                        val (form, formError) = it.form.applying(result.errors)
                        message = formError
                        it.copy(form = form, isSubmitting = false)
                    }
                    message?.let(::showFailure)
                }

                is OctopusResult.Failure -> {
                    _state.update { it.copy(isSubmitting = false) }
                    showFailure(result.errorText)
                }
            }
        }
    }

    /**
     * Runs [block] on the view model's scope and waits at most [timeout] for it; on timeout the
     * call is cancelled and null is returned.
     */
    private suspend fun <T> withDeadline(timeout: Duration, block: suspend () -> T): T? {
        // The work runs in its own async job so that a timeout can cancel the request itself, not
        // only the await.
        val job = viewModelScope.async { block() }
        val result = withTimeoutOrNull(timeout) { job.await() }
        // A block that returns null is treated like a timeout; cancelling its finished job has no
        // effect.
        if (result == null) {
            job.cancel()
        }
        return result
    }

    /**
     * Shows an error dialog whose action closes the screen without a choice, and remembers it so
     * it can be hidden when the screen closes.
     */
    private fun showFailure(message: UiText) {
        if (closed) return
        showConfirmDialog(
            message,
            UiText.StringResource(R.string.common_error),
            UiText.StringResource(R.string.common_close),
            UiText.StringResource(R.string.common_ok),
            ::closeWithoutChoice,
        )
        // Whatever alertState holds right after the call is recorded, so markClosed can compare
        // against it later.
        failureDialog = alertState.value
    }

    fun closeWithoutChoice() {
        // A second call, or a call after any other close, does nothing.
        if (!markClosed()) return
        nicknameChoiceSession.closeWithoutChoice()
        navigateUp()
    }

    /** Closes the screen without notifying the session. */
    private fun close() {
        if (markClosed()) navigateUp()
    }

    /**
     * Marks the screen closed (returns false if it already was) and hides this screen's failure
     * dialog if it is still the one displayed.
     */
    private fun markClosed(): Boolean {
        if (closed) return false
        closed = true
        // The dialog is hidden only if it is still the displayed one, so a dialog shown later by
        // other code stays open.
        failureDialog?.let { dialog -> if (alertState.value == dialog) hideDialog() }
        failureDialog = null
        return true
    }

    /** A view model cleared before closing gives up the pending choice. */
    override fun onCleared() {
        // Only a screen not yet closed tells the session it was left without a choice.
        if (markClosed()) {
            nicknameChoiceSession.closeWithoutChoice()
        }
        super.onCleared()
    }
}
