/*
 * Holds the state of a post being composed and drives its sending. A UiState flow starts from a
 * draft built from the prefill parameters. Collectors on the current profile, the community config
 * and an optional group keep that state in step, and the update methods revalidate text, media and
 * poll as the user edits. sendPost passes through text validation, group choice, authentication, a
 * consent sheet, nickname choice and terms acceptance before it calls the send use case, then maps
 * the returned field errors back into the state. initialDraft is the baseline for
 * hasUnsavedChanges, so any automatic change to the draft is also written into it.
 */
package com.dalnoren.sdk.ui.posts.create

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.getErrorMessage
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.sdk.domain.usecase.SendPostUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.validation.TextValidationError
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText
import com.dalnoren.sdk.ui.common.validation.ValidationError
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.consent.shouldPresentConsentSheet
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceContribution
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceHold
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceSession
import com.dalnoren.sdk.ui.profile.current.nickname.shouldPresentNicknameChoice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CreatePostViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val sendPostUseCase: SendPostUseCase,
    private val validateText: ValidateText,
    private val validateImage: ValidateImage,
    private val groupRepository: GroupRepository,
    internal val nicknameChoiceSession: NicknameChoiceSession,
    params: CreatePostParams,
) : OctopusViewModel(commonParameters) {

    /**
     * Starts false and becomes true on the first sendPost, then stays true. Until then
     * validateText drops TooShort errors, so a user typing their first characters isn't told the
     * text is too short before trying to send.
     */
    private var showTooShortTextError = false

    /**
     * Callback stored by showTopicSelection and run by updateGroup after each group change.
     * sendPost stores a retry of itself here, so picking a topic resends the post.
     */
    private var onGroupSelected: ((OctopusGroup) -> Unit)? = null

    /**
     * Set by acceptConsentAndSendPost and passed to shouldPresentConsentSheet. It lasts as long as
     * this view model.
     */
    private var consentGivenThisSession = false

    private val type = params.type

    private val groupId = params.groupId

    private val prefilledText = params.prefilledText

    private val prefilledImageUri = params.prefilledImageUri

    private val prefilledCustomActionLabel = params.prefilledCustomActionLabel

    private val prefilledCustomActionUrl = params.prefilledCustomActionUrl

    /**
     * Starts from an empty draft of the given type and adds the prefilled text. A custom action is
     * added only when both label and URL are present; a label alone is ignored. It is a var
     * because the poll gate and the image prefill also write into it, so those automatic changes
     * don't count as unsaved edits.
     */
    private var initialDraft = Post.Draft(type).let { draft ->
        if (prefilledText != null) {
            draft.copy(text = prefilledText)
        } else {
            draft
        }
    }.let { draft ->
        if (
            prefilledCustomActionLabel != null
            && prefilledCustomActionUrl != null
        ) {
            draft.copy(
                customAction = Post.Draft.CustomAction(
                    label = prefilledCustomActionLabel,
                    url = prefilledCustomActionUrl,
                )
            )
        } else {
            draft
        }
    }

    /**
     * True when any prefill was given, with the custom action counting only when both parts exist.
     * A prefilled image URI counts here even though it is only applied later by
     * applyPrefilledImage.
     */
    private val isPrefilledFromClient by lazy {
        prefilledText != null
                || prefilledImageUri != null
                || (
                prefilledCustomActionLabel != null
                        && prefilledCustomActionUrl != null
                )
    }

    /**
     * Passed to sendPostUseCase with every send.
     */
    private val creationSource by lazy {
        if (isPrefilledFromClient) {
            CreationSource.PREFILLED_FROM_CLIENT
        } else {
            CreationSource.USER
        }
    }

    /**
     * Seeded with initialDraft, so the screen opens on the prefilled content. Its defaults (text
     * required, pictures and polls enabled, IMPLICIT terms mode) apply until the first config
     * arrives.
     */
    private val _state = MutableStateFlow(
        UiState(initialDraft)
    )
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Makes applyPrefilledImage take effect at most once, however often it is called.
     */
    private var imagePrefillConsumed = false

    /**
     * Limits the poll stripping to the first non-null config.
     */
    private var pollGateApplied = false

    /**
     * Non-null while a send waits for the user to choose a nickname; the profile collector
     * resolves it.
     */
    internal var nicknameChoiceHold: NicknameChoiceHold? = null

    init {
        viewModelScope.launch {
            // A null profile counts as having accepted the terms, which keeps showCguText false
            // until a profile is known.
            currentUserProfile.collectLatest { profile ->
                _state.update { state ->
                    state.copy(
                        hasAcceptedCgu = profile == null || profile.hasAcceptedCgu,
                    )
                }
                // Each profile emission re-checks a pending hold. The hold is cleared before
                // sendPost is retried: if the nickname screen is still needed, sendPost can then
                // open a new hold instead of returning early on the existing one.
                val hold = nicknameChoiceHold ?: return@collectLatest
                when (hold.resolution(profile)) {
                    NicknameChoiceHold.Resolution.SEND -> {
                        nicknameChoiceHold = null
                        sendPost()
                    }
                    NicknameChoiceHold.Resolution.DROP -> {
                        nicknameChoiceHold = null
                        nicknameChoiceSession.finish()
                    }
                    NicknameChoiceHold.Resolution.KEEP_WAITING -> Unit
                }
            }
        }

        viewModelScope.launch {
            // Closing the nickname screen without a choice drops the hold, so the next send can
            // open the screen again.
            nicknameChoiceSession.closedWithoutChoice.collect {
                nicknameChoiceHold = null
            }
        }

        viewModelScope.launch {
            eventRepository.emitEvent(OctopusEvent.ScreenDisplayed.CreatePost)
        }
        viewModelScope.launch {
            // Null configs are skipped; the state keeps its previous values.
            communityConfig.collectLatest { config ->
                if (config == null) return@collectLatest

                _state.update { state ->
                    state.copy(
                        termsAcceptanceMode = config.termsAcceptanceMode,
                        consentTexts = config.consentTexts,
                    )
                }

                val postOptions = config.contentOptions.post

                _state.update { state ->
                    state.copy(
                        enablePictures = postOptions.enablePictures,
                        enablePolls = postOptions.enablePolls,
                        textRequired = postOptions.textRequired,
                        textError = if (state.textRequired != postOptions.textRequired) {
                            state.post.validateText(textRequired = postOptions.textRequired)
                        } else {
                            state.textError
                        },
                    )
                }
                // If polls are disabled and the draft already holds a poll, the poll is removed
                // from both initialDraft and the state. Removing it from both keeps the removal
                // from counting as an unsaved change.
                if (!pollGateApplied) {
                    pollGateApplied = true
                    if (!postOptions.enablePolls && _state.value.post.poll != null) {
                        initialDraft = initialDraft.copy(poll = null)
                        _state.update { state ->
                            state.copy(post = state.post.copy(poll = null))
                        }
                    }
                }
            }
        }

        groupId?.also { groupId ->
            viewModelScope.launch {
                // The group is selected only while the draft has no group and the group allows
                // access and child creation. Once a group is set, later emissions can't replace
                // it.
                groupRepository.getGroupFlow(groupId).collect { group ->
                    if (
                        group != null
                        && _state.value.post.group == null
                        && group.canAccess
                        && group.canCreateChildren
                    ) {
                        // If a retry callback is already stored, updateGroup runs it here as well.
                        updateGroup(group)
                    }
                }
            }
        }
    }

    /**
     * The flag is set before the null checks, so a single call uses up the prefill even when there
     * is no URI or the draft already has media.
     */
    fun applyPrefilledImage(context: Context) {
        if (imagePrefillConsumed) return
        imagePrefillConsumed = true
        val prefilledImageUri = prefilledImageUri ?: return
        if (_state.value.post.media != null) return

        viewModelScope.launch {
            val image = Media.Image(
                context = context,
                uri = Uri.parse(prefilledImageUri),
            )
            // Dimensions are validated only when known; null dimensions leave mediaError null.
            val imageError = image.dimensions?.let { validateImage(it) }
            _state.update { state ->
                state.copy(
                    post = state.post.copy(media = image),
                    mediaError = imageError,
                )
            }
            // The image is also written into the baseline, so the prefilled image isn't reported
            // as an unsaved change.
            initialDraft = initialDraft.copy(media = image)
        }
    }

    /**
     * Validation runs on the new draft, not the old one, so the error matches the text just typed.
     */
    fun updateText(text: String) {
        _state.update { state ->
            state.copy(
                post = state.post.copy(text = text),
                textError = state.post.copy(text = text)
                    .validateText(textRequired = state.textRequired)
            )
        }
    }

    fun updateGroup(group: OctopusGroup) {
        _state.update { state ->
            state.copy(
                post = state.post.copy(group = group),
                showTopicSelection = false,
                topicError = null,
            )
        }
        onGroupSelected?.invoke(group)
    }

    /**
     * A null localUri removes the media. mediaError is recomputed from the new image, or cleared
     * when there is none.
     */
    fun updatePicture(context: Context, localUri: Uri?) {
        viewModelScope.launch {
            _state.update { state ->
                val image = localUri?.let {
                    Media.Image(
                        context = context,
                        uri = it,
                    )
                }
                val post = state.post.copy(
                    media = image
                )
                state.copy(
                    post = post,
                    textError = if (
                        canOmitPostText(
                            text = state.post.text,
                            hasMedia = state.post.media != null,
                            textRequired = state.textRequired,
                        ) != canOmitPostText(
                            text = post.text,
                            hasMedia = post.media != null,
                            textRequired = state.textRequired,
                        )
                    ) {
                        // The text error is recomputed only when the can-omit outcome flips.
                        // Example: with textRequired false and blank text, adding an image flips
                        // it from false to true and clears the error; removing the image brings
                        // the error back.
                        post.validateText(state.textRequired)
                    } else {
                        state.textError
                    },
                    mediaError = image?.dimensions?.let { validateImage(it) }
                )
            }
        }
    }

    /**
     * Text is always revalidated because a poll changes the allowed length range. pollError is
     * cleared, and each answer is trimmed and checked against the answer length range. A null poll
     * leaves no answer errors.
     */
    fun updatePoll(poll: Post.Draft.Poll?) {
        _state.update { state ->
            val post = state.post.copy(poll = poll)
            state.copy(
                post = post,
                textError = post.validateText(textRequired = state.textRequired),
                pollError = null,
                pollAnswersErrors = poll?.answers?.associateWith { answer ->
                    validateText.invoke(answer.text.trim(), Post.Draft.Poll.Answer.TEXT_LENGTH_RANGE)
                } ?: emptyMap()
            )
        }
    }

    /**
     * The flag is set before validating, so the first press also surfaces too-short errors. If the
     * text is invalid, the error is stored and nothing else happens.
     */
    fun sendPost() {
        val post = state.value.post
        showTooShortTextError = true
        post.validateText(textRequired = state.value.textRequired)?.also { textError ->
            _state.update { state -> state.copy(textError = textError) }
            return@sendPost
        }
        if (post.group != null) {
            checkAuthenticated(UserAction.Post) { profile ->
                if (
                    shouldPresentConsentSheet(
                        mode = state.value.termsAcceptanceMode,
                        hasAcceptedCgu = profile.hasAcceptedCgu,
                        consentGivenThisSession = consentGivenThisSession,
                    )
                ) {
                    // Sending stops here; acceptConsentAndSendPost resumes it once the user
                    // agrees.
                    _state.update { it.copy(showConsentSheet = true) }
                    return@checkAuthenticated
                }
                if (
                    shouldPresentNicknameChoice(
                        action = UserAction.Post,
                        profile = profile,
                        config = configRepository.getCommunityConfig(),
                        appManagedFields = appManagedFields,
                    )
                ) {
                    // A pending hold means the nickname screen is already open, so repeated
                    // presses do nothing.
                    if (nicknameChoiceHold != null) return@checkAuthenticated
                    // The hold is tied to this user id. The session is opened for a post, and
                    // single-top navigation prevents stacked nickname screens.
                    nicknameChoiceHold = NicknameChoiceHold(profile.userId)
                    nicknameChoiceSession.open(NicknameChoiceContribution.POST)
                    navigateTo(OctopusDestination.ValidateNickname) { launchSingleTop = true }
                    return@checkAuthenticated
                }
                // isSending makes isEditable false, which disables editing and sending until a
                // result comes back.
                _state.update { state -> state.copy(isSending = true) }
                // Terms are accepted on the user's behalf before sending. A failure resets
                // isSending and shows the error without sending.
                if (!profile.hasAcceptedCgu) {
                    when (val result = acceptCgu(profile)) {
                        is OctopusResult.Success -> {
                            // Continue sending
                        }

                        is OctopusResult.Failure -> {
                            _state.update { state -> state.copy(isSending = false) }
                            showError(result)
                            return@checkAuthenticated
                        }
                    }
                }
                // The current state's draft is sent, not the post read at the top of this method.
                when (val result = sendPostUseCase(state.value.post, creationSource)) {
                    is OctopusResult.Failure.InvalidArguments -> {
                        // Each error kind is filtered into its own field. A kind with no errors
                        // yields null, so this branch replaces earlier errors on all five fields.
                        val groupError = result.errors
                            .filterIsInstance<PostCreationError.GroupError>()
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                        val textError = result.errors
                            .filterIsInstance<PostCreationError.TextError>()
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                        val mediaError = result.errors
                            .filterIsInstance<PostCreationError.FileError>()
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                        val pollError = result.errors
                            .filterIsInstance<PostCreationError.PollError>()
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                        // The game's button has no field of its own on this screen.
                        val otherError = result.errors
                            .filter { it is PostCreationError.OtherError || it is PostCreationError.CtaError }
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                        _state.update { state ->
                            state.copy(
                                isSending = false,
                                topicError = groupError,
                                textError = textError,
                                mediaError = mediaError,
                                pollError = pollError,
                                otherError = otherError,
                            )
                        }
                        // Rate-limit errors aren't tied to a field and are shown as an alert
                        // dialog instead.
                        result.errors
                            .filterIsInstance<PostCreationError.PublicationRateLimitExceeded>()
                            .getErrorMessage()
                            ?.let { ValidationError(it) }
                            ?.message
                            ?.also { showAlertDialog(it) }
                    }

                    is OctopusResult.Failure -> {
                        // This branch follows InvalidArguments because `when` takes the first
                        // matching branch.
                        _state.update { state -> state.copy(isSending = false) }
                        showError(result)
                    }

                    is OctopusResult.Success -> {
                        // navigateUp is used rather than onBack, so a sent post never triggers the
                        // unsaved-changes dialog.
                        navigateUp()
                    }
                }
            }
        } else {
            showTopicSelection { sendPost() }
        }
    }

    fun acceptConsentAndSendPost() {
        // The flag is set before sendPost, so the consent sheet isn't shown again on this retry.
        consentGivenThisSession = true
        _state.update { it.copy(showConsentSheet = false) }
        sendPost()
    }

    fun dismissConsentSheet() {
        _state.update { it.copy(showConsentSheet = false) }
    }

    /**
     * Compares the current draft with the baseline using the data class equality of the draft.
     */
    internal val hasUnsavedChanges get() = _state.value.post != initialDraft

    fun onBack() {
        // Unless the back is forced, changes open a confirmation dialog, and
        // dismissUnsavedChangesDialog then decides whether to leave.
        if (!forcedBack && hasUnsavedChanges) {
            _state.update { state ->
                state.copy(showUnsavedChangesDialog = true)
            }
        } else {
            navigateUp()
        }
    }

    fun showTopicSelection(show: Boolean = true, onSelected: ((OctopusGroup) -> Unit)? = null) {
        // Every call replaces the stored callback, so a plain call, or hiding the sheet, also
        // discards any pending send retry.
        onGroupSelected = onSelected
        _state.update { state ->
            state.copy(showTopicSelection = show)
        }
    }

    fun dismissUnsavedChangesDialog(navigateUp: Boolean) {
        _state.update { state ->
            state.copy(showUnsavedChangesDialog = false)
        }
        if (navigateUp) {
            navigateUp()
        }
    }

    /**
     * Returns null when the text may be left out. Otherwise the trimmed text is checked against a
     * range that depends on whether a poll exists. TooShort is suppressed until the first send
     * attempt; every other error is returned at once.
     */
    private fun Post.Draft.validateText(textRequired: Boolean): ValidationError? =
        if (
            canOmitPostText(
                text = text,
                hasMedia = media != null,
                textRequired = textRequired,
            )
        ) {
            null
        } else {
            this@CreatePostViewModel.validateText.invoke(
                text.trim(),
                lengthRange = postTextLengthRange(hasPoll = poll != null),
                tooShortMessage = { _, limit ->
                    UiText.StringResource(
                        R.string.post_create_error_text_too_short,
                        listOf(limit),
                    )
                },
            )
                ?.takeIf { error ->
                    error !is TextValidationError.TooShort || showTooShortTextError
                }
        }

    data class UiState(
        val post: Post.Draft,
        val isLoading: Boolean = false,
        val isSending: Boolean = false,
        val hasAcceptedCgu: Boolean = false,
        val showTopicSelection: Boolean = false,
        val topicError: ValidationError? = null,
        val textError: ValidationError? = null,
        val mediaError: ValidationError? = null,
        val pollError: ValidationError? = null,
        val pollAnswersErrors: Map<Post.Draft.Poll.Answer, ValidationError?> = emptyMap(),
        val otherError: ValidationError? = null,
        val showUnsavedChangesDialog: Boolean = false,
        val enablePictures: Boolean = true,
        val enablePolls: Boolean = true,
        val textRequired: Boolean = true,
        val termsAcceptanceMode: CommunityConfig.TermsAcceptanceMode =
            CommunityConfig.TermsAcceptanceMode.IMPLICIT,
        val showConsentSheet: Boolean = false,
        val consentTexts: CommunityConfig.ConsentTexts? = null,
    ) {
        val isEditable = !isLoading && !isSending

        /**
         * The text must be non-empty, or omittable because an image is attached and text isn't
         * required, and no field may carry an error. Example: textRequired false, media present
         * and text "" gives true.
         */
        val canSend = isEditable
                && (
                post.text.isNotEmpty() || canOmitPostText(
                    text = post.text,
                    hasMedia = post.media != null,
                    textRequired = textRequired,
                )
                )
                && topicError == null
                && textError == null
                && mediaError == null
                && pollError == null
                && pollAnswersErrors.values.all { it == null }

        val showAddPicture = enablePictures

        /**
         * The add-poll action disappears once the draft holds a poll.
         */
        val showAddPoll = post.poll == null && enablePolls

        val showActionBar = showAddPicture || showAddPoll

        /**
         * True only when the terms mode isn't explicit, the terms aren't accepted yet and the post
         * can be sent.
         */
        val showCguText = !(
            termsAcceptanceMode.isExplicit
                || hasAcceptedCgu
                || !canSend
            )
    }
}

/**
 * A poll draft uses the poll's text range; every other draft uses the plain post range.
 */
fun postTextLengthRange(hasPoll: Boolean): IntRange =
    if (hasPoll) Post.Draft.Poll.TEXT_LENGTH_RANGE else Post.Draft.TEXT_LENGTH_RANGE

/**
 * True only when text isn't required, media exists and the text is blank. Example: (textRequired
 * false, media, "  ") gives true, while any non-blank text gives false, so that text still gets
 * validated.
 */
fun canOmitPostText(text: String, hasMedia: Boolean, textRequired: Boolean): Boolean =
    !textRequired && hasMedia && text.isBlank()
