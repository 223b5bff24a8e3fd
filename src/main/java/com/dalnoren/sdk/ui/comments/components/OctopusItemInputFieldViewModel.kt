package com.dalnoren.sdk.ui.comments.components

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.getErrorMessage
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.validation.PictureValidationError
import com.dalnoren.sdk.ui.common.validation.TextValidationError
import com.dalnoren.sdk.ui.common.validation.ValidationError
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel.CommonParameters
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel.UserAction
import com.dalnoren.sdk.ui.consent.shouldPresentConsentSheet
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceContribution
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceHold
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceSession
import com.dalnoren.sdk.ui.profile.current.nickname.shouldPresentNicknameChoice
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

/**
 * Base ViewModel for composing and sending comments or replies.
 */
internal abstract class OctopusItemInputFieldViewModel<Item : OctopusItem, DraftItem : OctopusItem.Draft>(
    commonParameters: CommonParameters,
    private val userAction: UserAction,
    private val draftItem: DraftItem,
    private val sendItem: suspend (DraftItem) -> OctopusResult<*, *>,
    private val nicknameChoiceSession: NicknameChoiceSession,
) : OctopusViewModel(commonParameters) {

    data class UiState<U : OctopusItem.Draft>(
        val item: U,
        val hasAcceptedCgu: Boolean = false,
        val isSending: Boolean = false,
        val textError: TextValidationError? = null,
        val mediaError: PictureValidationError? = null,
        val serverErrors: UiText? = null,
        val enablePictures: Boolean = true,
        // Consent model from the live community config.
        val termsAcceptanceMode: CommunityConfig.TermsAcceptanceMode = CommunityConfig.TermsAcceptanceMode.IMPLICIT,
        /** True while the consent sheet is shown, awaiting acceptance. */
        val showConsentSheet: Boolean = false,
        /** Consent sheet copy from the community config. */
        val consentTexts: CommunityConfig.ConsentTexts? = null,
    ) {
        val isEditable: Boolean get() = !isSending
        val hasErrors: Boolean get() = textError != null || mediaError != null || serverErrors != null
        /**
         * Server errors do not block sending. Only local validation errors, an in-flight send or
         * an empty item do.
         */
        val canSend: Boolean get() = !isSending && textError == null && mediaError == null && item.hasContent
        // Shown only to un-accepted users in non-explicit mode; the consent sheet covers explicit mode.
        val showCguText: Boolean get() = !termsAcceptanceMode.isExplicit && !hasAcceptedCgu && canSend
    }

    /**
     * Success resets the item to this same initial draft.
     */
    protected val _state = MutableStateFlow(UiState(item = draftItem))
    val state = _state.asStateFlow()

    // Consent accepted during this input session.
    private var consentGivenThisSession = false

    // Item held while the nickname choice is pending, sent once allowed.
    private var nicknameChoiceHold: NicknameChoiceHold? = null

    init {
        viewModelScope.launch {
            // Keep the authenticated CGU acceptance current
            currentUserProfile.collectLatest { profile ->
                val hasAcceptedCgu = profile == null || profile.hasAcceptedCgu
                // A null profile counts as accepted, which hides the CGU text for signed-out
                // users.
                _state.update { it.copy(hasAcceptedCgu = hasAcceptedCgu) }

                // The nickname decision resolves: send, drop, or keep waiting.
                val hold = nicknameChoiceHold ?: return@collectLatest
                when (hold.resolution(profile)) {
                    NicknameChoiceHold.Resolution.KEEP_WAITING -> Unit
                    NicknameChoiceHold.Resolution.SEND -> {
                        // Cleared before send() so its pending-hold check does not return early. A
                        // new hold is made only if the nickname choice is still required.
                        nicknameChoiceHold = null
                        send()
                    }
                    NicknameChoiceHold.Resolution.DROP -> {
                        // A dropped hold ends the nickname session. The draft stays in state,
                        // unsent.
                        nicknameChoiceHold = null
                        nicknameChoiceSession.finish()
                    }
                }
            }
        }
        viewModelScope.launch {
            // A dismiss is the user abandoning the nickname choice.
            nicknameChoiceSession.closedWithoutChoice.collect {
                // With the hold gone, later profile updates no longer send or drop the held item.
                nicknameChoiceHold = null
            }
        }
        viewModelScope.launch {
            communityConfig.collectLatest { config ->
                if (config == null) return@collectLatest
                // Actions other than Comment and Reply always allow pictures.
                val enablePictures = when (userAction) {
                    UserAction.Comment -> config.contentOptions.comment.enablePictures
                    UserAction.Reply -> config.contentOptions.reply.enablePictures
                    else -> true
                }
                _state.update { it.copy(
                    enablePictures = enablePictures,
                    // Consent model and texts from the live config.
                    termsAcceptanceMode = config.termsAcceptanceMode,
                    consentTexts = config.consentTexts,
                ) }
            }
        }
    }

    abstract fun updateImage(context: Context, localUri: Uri)
    abstract fun updateText(text: String)

    fun send() {
        checkAuthenticated(userAction) { profile ->
            val uiState = _state.value.takeIf { it.canSend } ?: return@checkAuthenticated

            // Present the consent sheet before sending when required.
            if (shouldPresentConsentSheet(uiState.termsAcceptanceMode, profile.hasAcceptedCgu, consentGivenThisSession)) {
                // Sending stops here. acceptConsentAndSend() retries once the user accepts.
                _state.update { it.copy(showConsentSheet = true) }
                return@checkAuthenticated
            }

            // A pending nickname choice holds the item.
            if (shouldPresentNicknameChoice(userAction, profile, configRepository.getCommunityConfig(), appManagedFields)) {
                // A second send while a choice is pending does nothing. Only one hold and one
                // navigation exist per pending choice.
                if (nicknameChoiceHold != null) return@checkAuthenticated
                nicknameChoiceHold = NicknameChoiceHold(userId = profile.userId)
                nicknameChoiceSession.open(NicknameChoiceContribution.of(userAction))
                navigateTo(OctopusDestination.ValidateNickname) { launchSingleTop = true }
                return@checkAuthenticated
            }

            // Marking the send in flight makes canSend false, so repeated taps return early. It
            // also clears the previous server errors.
            _state.update { it.copy(isSending = true, serverErrors = null) }

            // Automatically accept CGU if needed
            if (!profile.hasAcceptedCgu) {
                when (val acceptCguResult = acceptCgu(profile)) {
                    is OctopusResult.Success -> {
                        // Intentionally empty
                    }
                    is OctopusResult.Failure -> {
                        // On CGU failure the draft is kept and editing is re-enabled.
                        _state.update { it.copy(isSending = false) }
                        showError(acceptCguResult)
                        return@checkAuthenticated
                    }
                }
            }

            // Send the item (comment / reply)
            when (val sendResult = sendItem(uiState.item)) {
                is OctopusResult.Success -> {
                    // Reset local state after success
                    _state.update { it.copy(item = draftItem, isSending = false) }
                }

                is OctopusResult.Failure.InvalidArguments -> {
                    // Argument errors are shown inline and the draft is kept for correction.
                    val serverErrors = sendResult.errorText

                    _state.update {
                        it.copy(
                            isSending = false,
                            serverErrors = serverErrors,
                        )
                    }

                    // Only rate-limit errors are also raised as an alert dialog, on top of the
                    // inline text.
                    sendResult.errors
                        .filterIsInstance<OctopusItem.RateLimitExceedError>()
                        .let { it.getErrorMessage() }
                        ?.let { ValidationError(it) }
                        ?.message?.let { showAlertDialog(it) }
                }

                is OctopusResult.Failure -> {
                    // Any other failure goes through the generic error path, and the draft is
                    // kept.
                    _state.update { it.copy(isSending = false) }
                    showError(sendResult)
                }
            }
        }
    }

    /** The user accepted the terms in the consent sheet. */
    fun acceptConsentAndSend() {
        // Set before send() so the consent check sees it. It stays true for this ViewModel's
        // lifetime, so the sheet is not requested again from this session flag.
        consentGivenThisSession = true
        _state.update { it.copy(showConsentSheet = false) }
        // The retry goes through canSend and the other checks again, using the current state.
        send()
    }

    /** The user dismissed the consent sheet without accepting. */
    fun dismissConsentSheet() {
        // consentGivenThisSession stays unset, so the next send asks the consent check again.
        _state.update { it.copy(showConsentSheet = false) }
    }

}
