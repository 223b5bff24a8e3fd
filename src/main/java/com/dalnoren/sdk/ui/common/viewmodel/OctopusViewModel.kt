/*
 * Base ViewModel that screens extend to share repositories, dialog handling, navigation and a gate
 * that checks the user's connection before running an action. Dialogs and navigation both go
 * through the OctopusNavigator: the dialog helpers set its dialog state, and every navigation
 * helper wraps an OctopusNavigationEvent and sends it from viewModelScope. Community config, the
 * current profile and the access-denied flag are exposed as StateFlows that stay active for 5
 * seconds after their last collector leaves. User actions go through launchCheckAuthenticated,
 * which makes sure the user is connected, checks for a ban on strong actions, loads config if it
 * is not cached, and then either sends a guest to client login or runs the caller's block.
 */
package com.dalnoren.sdk.ui.common.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder

import com.dalnoren.sdk.domain.DrivenLoginTracker
import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.OctopusDrivenLoginAction
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ExternalLinkRepository
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.getUserBannedMessage
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.OctopusDialogState
import com.dalnoren.sdk.ui.common.OctopusNavigationEvent
import com.dalnoren.sdk.ui.common.OctopusNavigator
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

open class OctopusViewModel(
    commonParameters: CommonParameters
) : ViewModel() {

    /**
     * isStrong decides two things in launchCheckAuthenticated: whether a banned message is looked
     * up, and whether a guest can be redirected to client login. Only ViewOwnProfile, Post,
     * Comment and Reply are strong.
     */
    sealed class UserAction(val isStrong: Boolean, val needNicknameValidation: Boolean) {
        data object ViewOwnProfile : UserAction(isStrong = true, needNicknameValidation = false)
        data object Post : UserAction(isStrong = true, needNicknameValidation = true)
        data object Comment : UserAction(isStrong = true, needNicknameValidation = true)
        data object Reply : UserAction(isStrong = true, needNicknameValidation = true)
        data object Reaction : UserAction(isStrong = false, needNicknameValidation = false)
        data object BlockUser : UserAction(isStrong = false, needNicknameValidation = false)
        data object Vote : UserAction(isStrong = false, needNicknameValidation = false)
        data object Moderation : UserAction(isStrong = false, needNicknameValidation = false)
    }

    /**
     * The internal constructor means only this module can build the bundle, and subclasses just
     * pass it up to this constructor.
     */
    class CommonParameters internal constructor(
        val communityConfigRepository: CommunityConfigRepository,
        val connectionRepository: ConnectionRepository,
        val trackerRepository: TrackerRepository,
        internal val drivenLoginTracker: DrivenLoginTracker,
        val linksRepository: ExternalLinkRepository,
        internal val lifecycleEvents: LifecycleEvents,
        val navigator: OctopusNavigator,
        val eventRepository: EventRepository,
        val snackbarEvents: OctopusSnackbarEvents,
    )

    /**
     * Each dependency is copied into its own property so subclasses can use it directly, without
     * going through commonParameters.
     */
    val configRepository = commonParameters.communityConfigRepository
    val connectionRepository = commonParameters.connectionRepository
    val trackerRepository = commonParameters.trackerRepository
    internal val drivenLoginTracker = commonParameters.drivenLoginTracker
    val linksRepository = commonParameters.linksRepository
    internal val lifecycleEvents = commonParameters.lifecycleEvents
    val navigator = commonParameters.navigator
    val eventRepository = commonParameters.eventRepository
    val snackbarEvents = commonParameters.snackbarEvents

    // Alert
    val alertState = navigator.dialogState

    // Community Config
    val communityConfig = configRepository.communityConfigFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), null
    )

    // Connected User Profile
    val currentUserProfile = combine(connectionRepository.profileFlow, connectionRepository.clientUserFlow) { profile, clientUser ->
        if (profile != null && !profile.isGuest && clientUser != null) {
            // The clientUserId is filled in only when the profile is not a guest and a client user
            // exists. Otherwise the profile passes through unchanged, and it may be null. Before
            // the first emission the value is the initial null.
            profile.copy(clientUserId = clientUser.userId)
        } else {
            profile
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), null
    )

    // Profile fields managed by the client app
    val appManagedFields = connectionRepository.appManagedFields
    /**
     * This is evaluated once, when the ViewModel is built.
     */
    val hasAppManagedFields = appManagedFields.isNotEmpty()

    // Access Denied
    val showCommunityAccessDenied = connectionRepository.userConfigFlow
        .accessDeniedFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * For now, blocking content is exactly the access-denied state.
     */
    val isBlockingContent: StateFlow<Boolean> = showCommunityAccessDenied

    /**
     * This reads the cached value. Until a collector has started the flow, it is the initial
     * false.
     */
    val forcedBack: Boolean get() = isBlockingContent.value

    // Errors
    fun showError(failure: OctopusResult.Failure<*>) {
        // An unauthenticated failure that carries a reason shows that reason in a blocking alert.
        // Every other failure, and an unauthenticated one without a reason, becomes a snackbar
        // built from errorText.
        when (failure) {
            is OctopusResult.Failure.UserNotAuthenticated -> {
                val reason = failure.reason
                if (reason != null)
                    showAlertDialog(UiText.DynamicString(reason))
                else
                    showErrorSnackbar(failure.errorText)
            }
            else -> {
                showErrorSnackbar(failure.errorText)
            }
        }
    }

    fun showErrorSnackbar(
        message: UiText,
        isNoNetwork: Boolean = false,
        onRetry: (() -> Unit)? = null
    ) = viewModelScope.launch {
        // The emit runs in its own coroutine so that callers need not suspend. It is cancelled if
        // the ViewModel is cleared before it completes.
        snackbarEvents.emitEvent(
            OctopusSnackbarEvents.Event.Error(
                message = message,
                onRetry = onRetry,
                isNoNetwork = isNoNetwork
            )
        )
    }

    // Alert Dialog

    fun showAlertDialog(
        text: UiText,
        title: UiText? = null,
        onDismiss: () -> Unit = {}
    ) {
        // The wrapped onDismiss clears the dialog state before it calls the caller's callback, so
        // callers never have to hide the alert themselves.
        navigator.setDialogState(
            OctopusDialogState.Alert(
                title = title,
                text = text,
                onDismiss = {
                    navigator.setDialogState(null)
                    onDismiss()
                }
            )
        )
    }

    fun showConfirmDialog(
        text: UiText,
        title: UiText? = null,
        confirmButtonText: UiText = UiText.StringResource(R.string.common_ok),
        dismissButtonText: UiText = UiText.StringResource(R.string.common_cancel),
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ) {
        // Both buttons clear the dialog first and then run their callback, so the dialog is closed
        // whichever button is pressed.
        navigator.setDialogState(
            OctopusDialogState.Confirm(
                title = title,
                text = text,
                confirmButtonText = confirmButtonText,
                dismissButtonText = dismissButtonText,
                onConfirm = {
                    navigator.setDialogState(null)
                    onConfirm()
                },
                onDismiss = {
                    navigator.setDialogState(null)
                    onDismiss()
                }
            )
        )
    }

    fun showLoadingDialog() {
        // Dismissing the loading dialog clears the dialog state, just as a later hideDialog call
        // does.
        navigator.setDialogState(OctopusDialogState.Loading(onDismiss = { hideDialog() }))
    }

    fun hideDialog() {
        navigator.setDialogState(null)
    }

    // Navigation

    fun navigateTo(destination: OctopusDestination, navOptions: NavOptionsBuilder.() -> Unit = {}) {
        sendNavigationEvent(OctopusNavigationEvent.NavigateTo(destination, navOptions))
    }

    fun navigateUp() {
        sendNavigationEvent(OctopusNavigationEvent.NavigateUp)
    }

    fun popBackStackTo(destination: OctopusDestination, inclusive: Boolean = false) {
        sendNavigationEvent(OctopusNavigationEvent.PopBackStackTo(destination, inclusive))
    }

    fun popBackStackOrNavigateTo(destination: OctopusDestination) {
        sendNavigationEvent(OctopusNavigationEvent.PopBackStackOrNavigateTo(destination))
    }

    fun navigateToProfileEdit(fieldToEdit: ProfileField? = null) {
        viewModelScope.launch {

            // first() on a StateFlow returns the current value at once. If the profile has not
            // loaded yet, that value is null and no navigation happens.
            val profile = currentUserProfile.first() ?: return@launch

            // No field managed by the app, or guest user: edit within Octopus
            if (appManagedFields.isEmpty() || profile.isGuest )  {
                navigateToOctopusProfileEdit(fieldToEdit)
                return@launch
            }

            // The app manages every field
            if (appManagedFields.containsAll(ProfileField.entries - ProfileField.ALL)) {
                navigateToClientProfileEdit(fieldToEdit)
                return@launch
            }

            // Only some fields are managed by the app
            if (fieldToEdit != null) {
                // With only some fields managed, a field the app owns goes to the client editor
                // and any other field goes to the Octopus editor.
                if (appManagedFields.contains(fieldToEdit)) {
                    navigateToClientProfileEdit(fieldToEdit)
                } else {
                    navigateToOctopusProfileEdit(fieldToEdit)
                }
            } else {
                // When no specific field is requested and only some fields are app-managed, the
                // Octopus editor is used.
                navigateToOctopusProfileEdit(fieldToEdit)
            }
        }
    }

    fun navigateToOctopusProfileEdit(fieldToEdit: ProfileField? = null) {
        navigateTo(OctopusDestination.CurrentUserProfileEdit(fieldToEdit))
    }

    fun navigateToClientProfileEdit(fieldToEdit: ProfileField?) {
        if (fieldToEdit != null) {
            // For a specific field, the user must confirm before leaving for the client app, and
            // the navigation event is sent only from onConfirm. With no field, the event is sent
            // right away.
            showConfirmDialog(
                text = UiText.StringResource(R.string.profile_edit_client_app_alert_title),
                confirmButtonText = UiText.StringResource(R.string.common_ok),
                dismissButtonText = UiText.StringResource(R.string.common_cancel),
                onConfirm = {
                    sendNavigationEvent(OctopusNavigationEvent.NavigateToClientProfileEdit(fieldToEdit))
                }
            )
        } else {
            sendNavigationEvent(OctopusNavigationEvent.NavigateToClientProfileEdit(fieldToEdit))
        }
    }

    /**
     * This returns null and does nothing when the item has no author.
     */
    fun navigateToProfile(item: OctopusItem): Unit? = item.author?.let {
        navigateToProfile(it)
    }

    fun navigateToProfile(profile: MinimalProfile) {
        val userId = profile.userId
        viewModelScope.launch {
            // If the config is not available, exposeClientUserId falls back to false. The event is
            // sent directly because the code is already inside a launched coroutine.
            val config = configRepository.getCommunityConfig()
            val exposeClientUserId = config?.exposeClientUserId == true
            // profileDestination gets the current user id from the profile StateFlow's current
            // value, which is null if that flow has not emitted yet.
            navigator.sendNavigationEvent(
                OctopusNavigationEvent.NavigateToProfile(
                    userId = userId,
                    clientUserId = profile.clientUserId,
                    exposeClientUserId = exposeClientUserId,
                    destination = profileDestination(
                        userId = userId,
                        currentUserId = currentUserProfile.value?.userId
                    ),
                    activityDestination = OctopusDestination.Activity(userId)
                )
            )
        }
    }

    fun navigateToCreatePost(
        type: Post.Draft.Type = Post.Draft.Type.TEXT,
        groupId: String? = null
    ) {
        navigateTo(
            OctopusDestination.CreatePost(type, groupId)
        )
    }

    fun navigateToClientLogin() {
        sendNavigationEvent(OctopusNavigationEvent.NavigateToClientLogin)
    }

    /**
     * Nothing is tracked or sent when the post has no client object id. Tracking runs in a
     * separate coroutine, so it does not hold up the navigation.
     */
    fun navigateToClientObject(post: Post): Unit? =
        post.clientObject?.id?.let { id ->
            viewModelScope.launch {
                trackerRepository.trackClientObjectOpened()
            }
            sendNavigationEvent(OctopusNavigationEvent.NavigateToClientObject(id))
        }

    fun navigateToCustomAction(post: Post): Unit? =
        post.customAction?.targetUrl?.let { targetUrl ->
            viewModelScope.launch {
                // Tracking is launched separately from the URL navigation. Both are skipped when
                // the post has no custom action target URL.
                trackerRepository.trackCtaButtonClicked(post.id)
            }
            navigateToUrl(targetUrl)
        }

    fun navigateToTermsOfUse() {
        navigateToUrl(linksRepository.termsOfUseUrl)
    }

    fun navigateToPrivacyPolicy() {
        navigateToUrl(linksRepository.privacyPolicyUrl)
    }

    fun navigateToCommunityGuidelines() {
        navigateToUrl(linksRepository.communityGuidelinesUrl)
    }

    fun navigateToUrl(url: String) {
        sendNavigationEvent(OctopusNavigationEvent.NavigateToUrl(url))
    }

    /**
     * This is the public entry point: it has no exception handler and does nothing extra when
     * loading the config fails.
     */
    fun checkAuthenticated(
        action: UserAction,
        block: suspend (connectedProfile: CurrentUserProfile) -> Unit
    ) {
        launchCheckAuthenticated(action, block = block)
    }

    /**
     * It returns the launched Job. A null handler is replaced by EmptyCoroutineContext, so the
     * coroutine runs with viewModelScope's own context.
     */
    internal fun launchCheckAuthenticated(
        action: UserAction,
        exceptionHandler: CoroutineExceptionHandler? = null,
        onConfigFailure: () -> Unit = {},
        block: suspend (connectedProfile: CurrentUserProfile) -> Unit
    ) = viewModelScope.launch(exceptionHandler ?: EmptyCoroutineContext) {
        val connectionState = connectionRepository.getConnectionState()
        when (connectionState) {
            is ConnectionRepository.ConnectionState.NotConnected -> {
                // When the user is not connected, a connection check runs behind a loading dialog.
                // The finally block removes the dialog even if the check throws. The block is not
                // run in this branch, even when the check succeeds.
                showLoadingDialog()
                try {
                    connectionRepository.checkConnection()
                } finally {
                    // The try/finally expression yields checkConnection's result, which is passed
                    // to let.
                    hideDialog()
                }.let {
                    if (it is OctopusResult.Failure) {
                        // InvalidArguments failures always appear as an alert, while other
                        // failures go through showError's alert-or-snackbar choice.
                        if (it is OctopusResult.Failure.InvalidArguments) {
                            showAlertDialog(it.errorText)
                        } else {
                            showError(it)
                        }
                    }
                }
            }
            is ConnectionRepository.ConnectionState.Connected -> {

                // The ban lookup happens only for strong actions. A Reaction, for example, never
                // asks for a banned message.
                val needUserBannedMessage = action.isStrong
                val userBannedMessage: String? = if (needUserBannedMessage)
                    connectionRepository.getUserBannedMessage()
                else
                    null

                if (userBannedMessage != null) {
                    showAlertDialog(UiText.DynamicString(userBannedMessage))
                } else {
                    val profile = connectionState.profile

                    // A cached config is used when there is one. Otherwise it is fetched behind a
                    // loading dialog. If the fetch fails, the error is shown, onConfigFailure
                    // runs, and the coroutine ends without running the block.
                    val config = configRepository.getCommunityConfig() ?: run {
                        showLoadingDialog()
                        try {
                            configRepository.fetchCommunityConfig()
                        } finally {
                            hideDialog()
                        }.let { result ->
                            when (result) {
                                is OctopusResult.Success -> result.data
                                is OctopusResult.Failure -> {
                                    showError(result)
                                    onConfigFailure()
                                    return@launch
                                }
                            }
                        }
                    }

                    val forceLoginOnStrongActions = config.forceLoginOnStrongActions

                    // A guest trying Post while forceLoginOnStrongActions is true is recorded as a
                    // POST login request and sent to client login. A guest doing a Reaction runs
                    // the block whatever the flag says, and so does any non-guest.
                    if (action.isStrong && profile.isGuest && forceLoginOnStrongActions) {
                        drivenLoginTracker.notifyLoginRequested(action.toDrivenLoginAction())
                        navigateToClientLogin()
                    } else {
                        block(profile)
                    }
                }
            }
        }

    }

    /**
     * Because the when is exhaustive over the sealed class, any new UserAction needs a matching
     * branch here before the code compiles.
     */
    private fun UserAction.toDrivenLoginAction(): OctopusDrivenLoginAction {
        return when (this) {
            UserAction.Post -> OctopusDrivenLoginAction.POST
            UserAction.Comment -> OctopusDrivenLoginAction.COMMENT
            UserAction.Reply -> OctopusDrivenLoginAction.REPLY
            UserAction.Reaction -> OctopusDrivenLoginAction.REACTION
            UserAction.Vote -> OctopusDrivenLoginAction.VOTE
            UserAction.Moderation -> OctopusDrivenLoginAction.MODERATION
            UserAction.BlockUser -> OctopusDrivenLoginAction.BLOCK_USER
            UserAction.ViewOwnProfile -> OctopusDrivenLoginAction.VIEW_OWN_PROFILE
        }
    }

    suspend fun acceptCgu(profile: CurrentUserProfile): OctopusResult<CurrentUserProfile, ProfileUpdateError> {
        // The profile is updated with hasAcceptedCgu set to true, and the previous profile is
        // passed as well. On success only the new profile is returned. A failure is returned as it
        // is, because its error type already matches the return type.
        val result = connectionRepository.updateProfile(
            newProfile = profile.copy(
                hasAcceptedCgu = true
            ),
            previousProfile = profile
        )
        return when (result) {
            is OctopusResult.Success -> OctopusResult.Success(result.data.newProfile)
            is OctopusResult.Failure -> result
        }
    }

    @SuppressLint("UseKtx")
    fun sendEmail(context: Context, email: String) {
        // Failures (e.g. no app able to handle the intent) are ignored
        runCatching {
            context.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).apply {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not
                    // an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

    /**
     * Launching here lets non-suspending helpers send navigation events. Events still waiting are
     * cancelled if the ViewModel is cleared.
     */
    private fun sendNavigationEvent(event: OctopusNavigationEvent) {
        viewModelScope.launch {
            navigator.sendNavigationEvent(event)
        }
    }
}
