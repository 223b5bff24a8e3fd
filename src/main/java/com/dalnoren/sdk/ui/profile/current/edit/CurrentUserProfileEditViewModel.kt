/*
 * Backs the screen where the current user edits their nickname, bio and picture, holding one
 * UiState in a MutableStateFlow that the UI observes. On creation it follows the current profile
 * and the community's field locks into that state, and it emits a screen-displayed event. Each
 * edit replaces the edited profile and reruns local validation. save sends a trimmed, confirmed
 * copy through UpdateProfileUseCase and maps failures back onto field errors or dialogs. onBack
 * asks for confirmation before discarding unsaved changes.
 */
package com.dalnoren.sdk.ui.profile.current.edit

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.getDimensions
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.getErrorMessage
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.usecase.UpdateProfileUseCase
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.UiTextLength
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText
import com.dalnoren.sdk.ui.common.validation.ValidationError
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CurrentUserProfileEditViewModel(
    commonParameters: CommonParameters,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val validateText: ValidateText,
    private val validateImage: ValidateImage,
) : OctopusViewModel(commonParameters) {

    /**
     * Every derived property below is computed in the constructor, so each copy() call recomputes
     * it from the new field values.
     */
    @Immutable
    data class UiState(
        val originalProfile: CurrentUserProfile? = null,
        val profile: CurrentUserProfile = CurrentUserProfile(),
        private val appManagedFields: Set<ProfileField>,
        val profileFieldsLock: ProfileFieldsLock = ProfileFieldsLock.allEditable,
        val isLoading: Boolean = true,
        val isSaving: Boolean = false,
        val pictureError: ValidationError? = null,
        val nicknameError: ValidationError? = null,
        val bioError: ValidationError? = null,
    ) {
        val bioLength: UiTextLength = UiTextLength(profile.bio, CurrentUserProfile.BIO_LENGTH.last)
        val hasPicture: Boolean = profile.picture != null
        /**
         * Before the first profile arrives, originalProfile is null, so this is true even though
         * nothing has been edited.
         */
        val hasChanges: Boolean = originalProfile != profile

        val isEditable: Boolean = !isLoading && !isSaving
        private val isValid: Boolean = listOf(nicknameError, bioError, pictureError).all { it == null }
        /**
         * Saving is allowed with no edits when the nickname is still unconfirmed, so the user can
         * accept it as is. For example, an unchanged, loaded profile with hasConfirmedNickname
         * false and no errors gives canSave true.
         */
        val canSave = (hasChanges || !profile.hasConfirmedNickname) && isEditable && isValid

        /**
         * Guest profiles are never treated as app-managed, so their fields follow the community
         * lock instead.
         */
        val appManagedNickname =
            !profile.isGuest && appManagedFields.contains(ProfileField.NICKNAME)
        val appManagedPicture =
            !profile.isGuest && appManagedFields.contains(ProfileField.PICTURE)
        val appManagedBio = !profile.isGuest && appManagedFields.contains(ProfileField.BIO)

        /**
         * A field counts as hidden only when it is not app-managed and its lock is anything other
         * than EDITABLE, so an app-managed field is never hidden.
         */
        val nicknameHidden = !appManagedNickname &&
            profileFieldsLock.nickname != ProfileFieldLockState.EDITABLE
        val pictureHidden = !appManagedPicture &&
            profileFieldsLock.avatar != ProfileFieldLockState.EDITABLE
        val bioHidden = !appManagedBio &&
            profileFieldsLock.bio != ProfileFieldLockState.EDITABLE

    }

    /**
     * Starts in the loading state with an empty default profile until the collector in init
     * delivers the real one.
     */
    private val _state = MutableStateFlow(
        UiState(appManagedFields = appManagedFields)
    )
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each non-null profile emission resets both the baseline and the edited copy, which
            // discards any edits in progress.
            currentUserProfile.filterNotNull().collectLatest { profile ->
                _state.update { it.copy(originalProfile = profile, profile = profile, isLoading = false) }
            }
        }
        viewModelScope.launch {
            // A null config falls back to every field being editable.
            configRepository.communityConfigFlow.collectLatest { config ->
                _state.update { it.copy(profileFieldsLock = config?.profileFieldsLock ?: ProfileFieldsLock.allEditable) }
            }
        }
        viewModelScope.launch {
            eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.EditProfile)
        }
    }

    /**
     * Nickname and bio errors are forced to null for app-managed or hidden fields, so those fields
     * can never block canSave. The picture error is left as it was.
     */
    fun updateProfile(profile: CurrentUserProfile) {
        _state.update { state ->
            state.copy(
                profile = profile,
                nicknameError = if (state.appManagedNickname || state.nicknameHidden) null else {
                    validateText(
                        profile.nickname,
                        CurrentUserProfile.NICKNAME_LENGTH
                    )
                },
                bioError = if (state.appManagedBio || state.bioHidden) null else {
                    // A null bio is validated as an empty string.
                    validateText(
                        profile.bio.orEmpty(),
                        CurrentUserProfile.BIO_LENGTH
                    )
                },
            )
        }
    }

    /**
     * A null uri removes the picture and clears pictureError. Image dimensions are read from the
     * uri inside the state update.
     */
    fun updatePicture(context: Context, localUri: Uri?) {
        viewModelScope.launch {
            _state.update { state ->
                state.copy(
                    profile = state.profile.copy(
                        picture = if (localUri != null) Resource.Local(localUri) else null
                    ),
                    pictureError = if (state.appManagedPicture || state.pictureHidden) null else {
                        localUri?.let { uri ->
                            validateImage(uri.getDimensions(context))
                        }
                    }
                )
            }
        }
    }

    fun save(): Job = viewModelScope.launch {
        // Uses a snapshot taken when the coroutine runs. isSaving is set before the suspending
        // call, so a second save made while one is pending sees canSave as false and returns.
        val state = _state.value.takeIf { it.canSave } ?: return@launch
        val originalProfile = state.originalProfile ?: return@launch
        _state.update { it.copy(isSaving = true) }
        // Only the submitted copy is trimmed and marked confirmed; the edited state keeps the text
        // the user typed.
        val newProfile = state.profile.copy(
            nickname = state.profile.nickname.trim(),
            bio = state.profile.bio?.trim(),
            hasConfirmedNickname = true,
            hasConfirmedBio = true,
            hasConfirmedPicture = true,
        )
        // On success the screen closes; isSaving stays true because nothing resets it on that
        // path.
        when (
            val result = updateProfileUseCase(
                newProfile = newProfile,
                oldProfile = originalProfile,
            )
        ) {
            is OctopusResult.Success -> navigateUp()

            is OctopusResult.Failure.InvalidArguments -> _state.update {
                // Each field error is rebuilt from the errors of its own type. A field whose
                // getErrorMessage yields null loses any earlier error.
                it.copy(
                    isSaving = false,
                    pictureError = result.errors.filterIsInstance<ProfileUpdateError.PictureError>()
                        .getErrorMessage()?.let { ValidationError(it) },
                    nicknameError = result.errors.filterIsInstance<ProfileUpdateError.NicknameError>()
                        .getErrorMessage()?.let { ValidationError(it) },
                    bioError = result.errors.filterIsInstance<ProfileUpdateError.BioError>()
                        .getErrorMessage()?.let { ValidationError(it) },
                )
            }.also {
                // Errors not tied to a field are shown as an alert dialog instead.
                result.errors.filterIsInstance<ProfileUpdateError.OtherError>()
                    .getErrorMessage()?.let { ValidationError(it) }?.message?.let { showAlertDialog(it) }
            }

            is OctopusResult.Failure -> _state.update { it.copy(isSaving = false) }
                .also {
                    // Any other failure ends the saving state and shows a generic error for the
                    // result.
                    showError(result)
                }
        }
    }

    fun onBack() {
        // When forcedBack is set, or nothing differs from the original profile, the screen closes
        // without asking.
        if (forcedBack || !_state.value.hasChanges) {
            navigateUp()
        } else {
            showConfirmDialog(
                text = UiText.StringResource(com.dalnoren.sdk.ui.R.string.common_cancel_modifications),
                confirmButtonText = UiText.StringResource(com.dalnoren.sdk.ui.R.string.common_yes),
                dismissButtonText = UiText.StringResource(com.dalnoren.sdk.ui.R.string.common_no),
                onConfirm = { navigateUp() }
            )
        }
    }
}
