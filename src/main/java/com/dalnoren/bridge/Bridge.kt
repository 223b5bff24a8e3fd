/*
 * Connects Unity game code to the Octopus community SDK on Android. Unity calls the static entry
 * points. Most of them launch a coroutine on the main dispatcher, call OctopusSDK, and report back
 * a string of the form "requestId\npayload", either to a registered OctopusBridgeListener or
 * through UnityPlayer.UnitySendMessage to the OctopusChannel object. The open* entry points write
 * pending navigation fields and start OctopusUIActivity, which reads them back through the
 * getters. The lifecycle calls initialize, switchCommunity, reset and stop tear down client-post
 * work, close the UI, and re-attach or drop the long-running observers. The token and signature
 * handshakes each park a CompletableDeferred until Unity answers through a matching setter.
 */
package com.dalnoren.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Typeface
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.dalnoren.sdk.ApiServer
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.SdkFamily
import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.DalnoRenData
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.model.SyncFollowGroupStatus
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.ui.OctopusColorScheme
import com.dalnoren.sdk.ui.OctopusTypography
import com.dalnoren.sdk.ui.OctopusTypographyDefaults
import com.dalnoren.sdk.ui.octopusDarkColorScheme
import com.dalnoren.sdk.ui.octopusLightColorScheme
import com.safedk.android.utils.Logger
import com.unity3d.player.UnityPlayer
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Octopus bridge for Unity on Android.
 *
 * Results are delivered to the listener when one is set, otherwise through
 * UnitySendMessage("OctopusChannel", "<MethodName>", "requestId\n...").
 *
 * Members are called from Unity through Java interop, so they have no Kotlin callers.
 */
@Suppress("unused")
object Bridge {
    /**
     * Same text as the action literal that close() builds inline, so a receiver registered with
     * this constant receives every close() broadcast.
     */
    const val CLOSE_UI_ACTION = "com.dalnoren.bridge.CLOSE_UI"
    /**
     * These match the literal values 1 and 2 that resolveColorScheme switches on, and
     * colorSchemeType stores them; resolveColorScheme compares against the literals, not these
     * constants.
     */
    private const val COLOR_SCHEME_TYPE_DARK = 2
    private const val COLOR_SCHEME_TYPE_LIGHT = 1
    /**
     * Used for the initialization failure log; the other logs in this object repeat the same
     * literal tag.
     */
    const val DEBUG_TAG = "OctopusForUnity"
    const val STRATEGY_HANDLED_BY_APP = 0
    const val STRATEGY_HANDLED_BY_OCTOPUS = 1

    /**
     * Unlimited capacity, so send in the lifecycle collector never suspends. Session events that
     * arrive while no profile observation is collecting are buffered and handed to the next
     * collector. receiveAsFlow gives each element to exactly one collector.
     */
    private val eventChannel: Channel<OctopusEvent> = Channel(Channel.UNLIMITED)

    /**
     * When non-null, every callback that has a listener method goes to it instead of
     * UnitySendMessage. It is assigned only in setBridgeListener and nothing in this object sets
     * it back to null.
     */
    private var listener: OctopusBridgeListener? = null

    /**
     * These getters expose the theme settings stored by the setters further down and the
     * navigation state written before launchOctopusUI. Each returns the current field value as it
     * stands.
     */
    fun getLightColorScheme(): OctopusColorScheme? = lightColorScheme

    fun getDarkColorScheme(): OctopusColorScheme? = darkColorScheme

    fun getLogoDrawableName(): String = logoDrawableName

    fun getIconOverrides(): Map<String, String> = iconOverrides

    fun getAppName(): String? = appName

    fun getTypography(): OctopusTypography? = typography

    fun getNavBarUsesPrimaryColor(): Boolean = navBarUsesPrimaryColor

    fun getColorSchemeType(): Int = colorSchemeType

    fun getForcedOrientation(): Int = forcedOrientation

    fun getDeepLink(): Uri? = deepLink

    fun getInitialGroupId(): String? = initialGroupId

    fun getInitialPostId(): String? = initialPostId

    fun getPrefilledPost(): CreatePostScreenInfo? = prefilledPost

    /**
     * Guards startLifecycleObservers so its collectors and the access-denied callback are
     * installed only once, even though both initialize and switchCommunity call it. reset and stop
     * never clear this flag.
     */
    private var lifecycleObserversStarted: Boolean = false

    /**
     * Parent of every collector started in startProfileObservation. Cancelling it stops the
     * profile, groups, access, session-event and UI-action collectors together.
     */
    private var profileJob: Job? = null
    /**
     * communityDataJob is the single live community-data collector. The flag and the two ids
     * remember what Unity asked to observe, so bindCommunityDataObservation can rebuild the
     * collector after initialize or switchCommunity. At most one of the two ids is non-null.
     */
    private var communityDataJob: Job? = null
    private var observingCommunityData: Boolean = false
    private var communityDataProfileId: String? = null
    private var communityDataClientUserId: String? = null

    /**
     * Launches four main-thread collectors on OctopusSDK.events and registers one SDK callback.
     * None of these scopes is attached to a job that this object cancels, so they keep running
     * across reset, stop and community switches.
     */
    private fun startLifecycleObservers() {
        if (lifecycleObserversStarted) return
        lifecycleObserversStarted = true

        // Group access denied
        CoroutineScope(Dispatchers.Main).launch {
            // collectLatest would cancel a handler that is still running when the next event
            // arrives. The handler here returns without suspending, so every GroupAccessDenied
            // event is dispatched.
            OctopusSDK.events.collectLatest { event ->
                if (event is OctopusEvent.GroupAccessDenied) {
                    // Copying listener into a local keeps the null check and the call on the same
                    // value, even if setBridgeListener runs in between.
                    val l = listener
                    if (l != null) {
                        l.onGroupAccessDenied(event.groupId)
                    } else {
                        // Without a listener, the group id is the whole message body, with no
                        // requestId prefix.
                        UnityPlayer.UnitySendMessage("OctopusChannel", "OnGroupAccessDenied", event.groupId)
                    }
                }
            }
        }
        // The direct callback uses the same listener-or-Unity dispatch as the event collector
        // above.
        OctopusSDK.setGroupAccessDeniedCallback { groupId ->
            val l = listener
            if (l != null) {
                l.onGroupAccessDenied(groupId)
            } else {
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnGroupAccessDenied", groupId)
            }
        }
        // Each close collector filters for one event type. Both handlers call close() without
        // suspending, so collectLatest cancels nothing in practice.
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.events.collectLatest { event ->
                if (event is OctopusEvent.ClosePostCreation) {
                    handleClosePostCreation(event)
                }
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.events.collectLatest { event ->
                if (event is OctopusEvent.CloseActivity) {
                    handleCloseActivity(event)
                }
            }
        }
        // Feeds the channel that startProfileObservation forwards. The close events are handled
        // by the collectors above, so only the session ends go through it.
        CoroutineScope(Dispatchers.Main).launch {
            // Uses collect rather than collectLatest so every session event is sent, in arrival
            // order. send never suspends on the unlimited channel.
            OctopusSDK.events.collect { event ->
                if (event is OctopusEvent.SignatureExpired || event is OctopusEvent.LoggedOut) {
                    eventChannel.send(event)
                }
            }
        }
    }

    /** Post creation must close: when the UI was opened on it, the whole UI closes. */
    private fun handleClosePostCreation(event: OctopusEvent.ClosePostCreation) {
        // prefilledPost is set only by openCreatePost and cleared by clearNavState, so this event
        // closes the whole UI only when the UI was opened directly on post creation. Otherwise the
        // event is ignored here.
        if (prefilledPost != null) close()
    }

    /**
     * Unlike post creation, a CloseActivity event always closes the UI, whatever screen it was
     * opened on.
     */
    private fun handleCloseActivity(event: OctopusEvent.CloseActivity) = close()

    /**
     * With no running job, this only writes null.
     */
    private fun cancelCommunityDataObservation() {
        communityDataJob?.cancel()
        communityDataJob = null
    }

    /**
     * Always cancels the previous collector first, so at most one community-data collector exists.
     * It then returns without launching anything if observation was stopped. This is how
     * initialize and switchCommunity resume an observation that Unity started earlier.
     */
    private fun bindCommunityDataObservation() {
        cancelCommunityDataObservation()
        if (!observingCommunityData) return

        // The ids are copied to locals before launch, so a stopObservingCommunityData that clears
        // the fields later cannot change what this job observes.
        val profileId = communityDataProfileId
        val clientUserId = communityDataClientUserId
        communityDataJob = CoroutineScope(Dispatchers.Main).launch {
            if (profileId != null) {
                // The profile id wins when it is set. JSON is rebuilt for every emission and
                // pushed without a requestId prefix.
                OctopusSDK.communityDataFlow(profileId).collectLatest { data ->
                    onCommunityDataChanged(communityDataToJson(data))
                }
            } else {
                // checkNotNull holds because startObservingCommunityData guarantees that exactly
                // one id is set, and here the profile id is null.
                OctopusSDK.communityDataFlowByClientUserId(checkNotNull(clientUserId)).collectLatest { data ->
                    onCommunityDataChanged(communityDataToJson(data))
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException unless exactly one id is given. The first check is an
     * exclusive-or on nullness: ("p1", null) passes, while ("p1", "c1") and (null, null) both
     * fail. Callers turn empty strings into null before calling, so the second check only matters
     * for direct callers.
     */
    private fun requireCommunityMemberId(profileId: String?, clientUserId: String?) {
        require(profileId != null != (clientUserId != null)) {
            "Exactly one member id is required."
        }
        require(profileId != "" && clientUserId != "") {
            "Member ids must not be empty."
        }
    }

    @JvmStatic
    fun startObservingCommunityData(profileId: String?, clientUserId: String?) {
        // Unity sends empty strings for absent ids. After normalizing, ("", "c1") becomes (null,
        // "c1") and observes by client user id.
        val normalizedProfileId = profileId.takeUnless { it.isNullOrEmpty() }
        val normalizedClientUserId = clientUserId.takeUnless { it.isNullOrEmpty() }
        // Invalid input throws back to the Unity caller synchronously, before any field changes,
        // so a rejected call leaves the current observation running.
        requireCommunityMemberId(normalizedProfileId, normalizedClientUserId)
        communityDataProfileId = normalizedProfileId
        communityDataClientUserId = normalizedClientUserId
        // The flag is set before binding, because bindCommunityDataObservation launches nothing
        // while it is false.
        observingCommunityData = true
        bindCommunityDataObservation()
    }

    @JvmStatic
    fun stopObservingCommunityData() {
        // The ids are cleared along with the flag, so a later initialize or switchCommunity does
        // not resume this observation.
        observingCommunityData = false
        communityDataProfileId = null
        communityDataClientUserId = null
        cancelCommunityDataObservation()
    }

    /**
     * Makes a one-shot fetch. Every path except cancellation delivers exactly one result or one
     * error carrying requestId.
     */
    @JvmStatic
    fun fetchCommunityData(requestId: Int, profileId: String?, clientUserId: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Validation runs inside the try, so bad ids reach Unity as
                // OnFetchCommunityDataError instead of throwing on the main dispatcher.
                val normalizedProfileId = profileId.takeUnless { it.isNullOrEmpty() }
                val normalizedClientUserId = clientUserId.takeUnless { it.isNullOrEmpty() }
                requireCommunityMemberId(normalizedProfileId, normalizedClientUserId)
                val result = when {
                    normalizedProfileId != null -> OctopusSDK.fetchCommunityDataResult(normalizedProfileId)
                    else -> OctopusSDK.fetchCommunityDataByClientUserIdResult(requireNotNull(normalizedClientUserId))
                }
                when (result) {
                    is OctopusResult.Success -> {
                        // For example, requestId 7 with a profile p1, three messages and no
                        // gamification gives
                        // 7\n{"profileId":"p1","messageCount":3,"gamification":null}.
                        val payload = "$requestId\n${communityDataToJson(result.data)}"
                        (getListener())?.onFetchCommunityDataResult(payload)
                            ?: UnityPlayer.UnitySendMessage(
                                "OctopusChannel",
                                "OnFetchCommunityDataResult",
                                payload
                            )
                    }
                    is OctopusResult.Failure -> {
                        // Failure results and thrown exceptions both go through
                        // redactedNativeErrorMessage with the same fallback text.
                        onFetchCommunityDataError(
                            requestId,
                            redactedNativeErrorMessage("Could not fetch community data.", result)
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine completes as cancelled instead
                // of reporting a fetch error.
                throw e
            } catch (e: Exception) {
                onFetchCommunityDataError(
                    requestId,
                    redactedNativeErrorMessage("Could not fetch community data.", e),
                )
            }
        }
    }

    /**
     * This error payload is plain text after the newline, not JSON as in the refreshEntitlements
     * or reaction errors.
     */
    private fun onFetchCommunityDataError(requestId: Int, message: String) {
        val payload = "$requestId\n$message"
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onFetchCommunityDataError(payload)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnFetchCommunityDataError", payload)
        }
    }

    /**
     * Change notifications carry only the JSON, with no requestId, because they are not tied to
     * any request.
     */
    private fun onCommunityDataChanged(json: String) {
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onCommunityDataChanged(json)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnCommunityDataChanged", json)
        }
    }

    /**
     * A null snapshot yields the text "null", so the receiver parses a JSON null. The SDK's userId
     * is exported under the key "profileId".
     */
    private fun communityDataToJson(data: DalnoRenData?): String {
        if (data == null) return "null"
        // Missing values are written as JSONObject.NULL because org.json's put with a null value
        // removes the key instead of storing null; this keeps every key present.
        val gamificationJson = data.gamification?.let {
            JSONObject()
                .put("level", it.level)
                .put("score", it.score ?: JSONObject.NULL)
        }
        return JSONObject()
            .put("profileId", data.userId)
            .put("messageCount", data.messageCount ?: JSONObject.NULL)
            .put("gamification", gamificationJson ?: JSONObject.NULL)
            .toString()
    }

    /**
     * Safe to call repeatedly. Cancelling the old job first stops its child collectors before a
     * new set starts, so each observation runs once.
     */
    private fun startProfileObservation() {
        // cancel any previous job
        profileJob?.cancel()

        // The children launched below run concurrently. The parent body itself then collects
        // communityUIActions, so all of them share the job's lifetime.
        profileJob = CoroutineScope(Dispatchers.Main).launch {
            // This runs at the start of every observation, including restarts after
            // switchCommunity.
            OctopusSDK.notifyProfileScreenReady()

            // The profile, groups and community access are reported to Unity as they change, for
            // as long as this job runs.
            launch { observeProfile() }
            // Group changes always go through UnitySendMessage, even when a listener is set.
            launch { OctopusSDK.groups.collect { onGroupsChanged(groupsToJson(it)) } }
            // filterNotNull skips the unknown state, so Unity hears only definite true or false
            // access values.
            launch { OctopusSDK.hasAccessToCommunity.filterNotNull().collect { onHasAccessToCommunity(it) } }

            // Forward session events to the listener or to Unity. A child of this job, so a
            // restart cancels it and the channel has one collector at a time.
            launch {
                // Consumes what the lifecycle collector sends. Buffered events from before this
                // collector started are delivered here first.
                eventChannel.receiveAsFlow().collect { event ->
                    when (event) {
                        is OctopusEvent.SignatureExpired -> {
                            val l = listener
                            if (l != null) {
                                l.onSignatureExpired()
                            } else {
                                UnityPlayer.UnitySendMessage("OctopusChannel", "OnSignatureExpired", "")
                            }
                        }
                        is OctopusEvent.LoggedOut -> {
                            val l = listener
                            if (l != null) {
                                l.onLoggedOut()
                            } else {
                                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLoggedOut", "")
                            }
                        }
                        is OctopusEvent.ClosePostCreation -> handleClosePostCreation(event)
                        is OctopusEvent.CloseActivity -> handleCloseActivity(event)
                        else -> { }
                    }
                }
            }

            // Most launch actions are gated by urlInterceptionEnabled and act as a one-shot. The
            // flag is cleared before forwarding, so only the first such action after
            // setUrlInterceptionEnabled(true) reaches Unity, and later ones are ignored until
            // Unity enables it again. Login, share, followers, event-screen and request actions
            // pass regardless of the flag.
            OctopusSDK.communityUIActions.collect {
                when (it) {
                    is CommunityUIAction.NoAction -> { }
                    is CommunityUIAction.LaunchGroup -> {
                        // Clearing the flag before the callback means that a re-entrant action
                        // raised during the callback is not forwarded again.
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onGroupRequested(it.data)
                        }
                    }
                    is CommunityUIAction.LaunchActivity -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onActivityRequested(it.data)
                        }
                    }
                    is CommunityUIAction.LaunchPush -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onPushRequested(it.data)
                        }
                    }
                    is CommunityUIAction.LaunchProfile -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onProfileRequested(it.data)
                        }
                    }
                    is CommunityUIAction.LaunchMyProfile -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onMyProfileRequested(MyProfileActionInfo(it.data.forceReload))
                        }
                    }
                    is CommunityUIAction.LaunchSearch -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onSearchRequested()
                        }
                    }
                    is CommunityUIAction.LaunchMessages -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onMessagesRequested(
                                OpenMessageInfo(
                                    it.data.messageProfileId,
                                    it.data.messageClientUserId
                                )
                            )
                        }
                    }
                    is CommunityUIAction.LaunchChallenge -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onChallengeRequested(it.data)
                        }
                    }
                    is CommunityUIAction.LaunchLink -> {
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            // A LaunchLink without a link still uses up the interception flag and
                            // clears the deep link, but opens nothing.
                            it.data.link?.let { url -> openUrlInOctopus(url) }
                        }
                    }
                    is CommunityUIAction.RequestLogin -> {
                        // These actions are forwarded whether or not interception is enabled, and
                        // they leave the flag as it is.
                        OctopusSDK.clearDeepLink()
                        onLoginRequested(DeepLinkInfo(it.data.sourceUrl))
                    }
                    is CommunityUIAction.RequestShare -> {
                        // The share type is sent as its enum constant name.
                        OctopusSDK.clearDeepLink()
                        onShareRequested(
                            ShareInfo(
                                it.data.type.name, it.data.targetId, it.data.sourceUrl,
                                it.data.profileId, it.data.sourceScreenAnalyticsName,
                                it.data.clientUserId,
                            )
                        )
                    }
                    is CommunityUIAction.LaunchFollowers -> {
                        // Not gated by the interception flag.
                        OctopusSDK.clearDeepLink()
                        onFollowersRequested(it.data)
                    }
                    is CommunityUIAction.LaunchEventScreen -> {
                        // Not gated by the interception flag.
                        OctopusSDK.clearDeepLink()
                        onEventScreenRequested(
                            EventScreenInfo(
                                it.data.eventId,
                                it.data.eventStartTimestamp,
                                it.data.sourceUrl
                            )
                        )
                    }
                    is CommunityUIAction.LaunchCommentComposer -> {
                        // Gated like the other launch actions, so it is forwarded only while
                        // interception is enabled.
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onCommentComposerRequested(
                                CommentComposerInfo(
                                    postId = it.data.postId,
                                    profileManagedImageTemplates = it.data.profileManagedImageTemplates,
                                )
                            )
                        }
                    }
                    is CommunityUIAction.OpenPost -> {
                        // Gated like the other launch actions; only the post id is forwarded.
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onInitialPostRequested(it.data.postId)
                        }
                    }
                    is CommunityUIAction.RequestPostContent -> {
                        // The SDK's request id is a string, and only numeric ids are forwarded.
                        // For example, "12" gives requestId 12, while "abc" is dropped without any
                        // callback. The original string is also kept in the info object.
                        val requestId = it.requestId.toIntOrNull()
                        if (requestId != null) {
                            onPostContentRequested(
                                requestId,
                                PostContentRequestInfo(
                                    requestId = it.requestId,
                                    surface = it.surface,
                                    type = it.type,
                                    communityId = it.communityId,
                                    activityId = it.activityId,
                                    groupId = it.groupId,
                                    authorUserId = it.authorUserId,
                                    sourceUrl = it.sourceUrl,
                                    title = it.title,
                                    maxCharacters = it.maxCharacters,
                                )
                            )
                        }
                    }
                    is CommunityUIAction.RequestPostSignature -> {
                        // Same numeric-id rule as content requests. The post content is copied
                        // into bridge-side types, with each media item mapped field by field.
                        val requestId = it.requestId.toIntOrNull()
                        if (requestId != null) {
                            onPostSignatureRequested(
                                requestId,
                                PostSignatureRequestInfo(
                                    requestId = it.requestId,
                                    surface = it.surface,
                                    type = it.type,
                                    communityId = it.communityId,
                                    activityId = it.activityId,
                                    groupId = it.groupId,
                                    authorUserId = it.authorUserId,
                                    content = PostContentInfo(
                                        requestId = it.requestId,
                                        text = it.content.text,
                                        media = it.content.media.map { m ->
                                            PostContentMediaInfo(m.kind, m.url, m.coverUrl, m.isSpoiler)
                                        },
                                        textFormat = it.content.textFormat,
                                    ),
                                    scheduleDate = it.scheduleDate,
                                    isSpoiler = it.isSpoiler,
                                    isPinned = it.isPinned,
                                    replyAllowed = it.replyAllowed,
                                    geolocation = it.geolocation,
                                    postTypeId = it.postTypeId ?: 0,
                                )
                            )
                        }
                    }
                    is CommunityUIAction.RequestReactionSignature -> {
                        // Same numeric-id rule; non-numeric ids are dropped without any callback.
                        val requestId = it.requestId.toIntOrNull()
                        if (requestId != null) {
                            onReactionSignatureRequested(
                                requestId,
                                ReactionSignatureRequestInfo(
                                    requestId = it.requestId,
                                    type = it.type,
                                    reaction = it.reaction,
                                    contentId = it.contentId,
                                    communityId = it.communityId,
                                )
                            )
                        }
                    }
                    is CommunityUIAction.LaunchClientPost -> {
                        // Forwards only when interception is enabled, the request id is numeric
                        // and the post id is not empty. The session entry is recorded before the
                        // callback and removed in finally, even if the callback throws.
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            val requestId = it.data.requestId.toIntOrNull()
                            val postId = it.data.postId
                            if (requestId != null && !postId.isNullOrEmpty()) {
                                // coroutineContext[Job] here is the profile observation job that
                                // runs this collector.
                                rememberClientPostJob(requestId, postId, coroutineContext[Job])
                                try {
                                    // A concurrent clearClientPostSession, from initialize,
                                    // switchCommunity, reset or stop, empties the session map, and
                                    // then this check skips the callback.
                                    if (isClientPostSessionStillRunning(postId)) {
                                        onClientPostRequested(
                                            requestId,
                                            ClientPostRequestInfo(
                                                profileId = it.data.profileId,
                                                postId = postId,
                                                clientUserId = it.data.clientUserId,
                                                sourceUrl = it.data.sourceUrl,
                                            )
                                        )
                                    }
                                } finally {
                                    releaseClientPostJob(requestId, postId, coroutineContext[Job])
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. Any exception is logged and rethrown as
     * IllegalStateException with a generic message and without the original exception as cause, so
     * the SDK's message never reaches Unity.
     */
    @JvmStatic
    fun initialize(
        apiKey: String,
        connectionMode: String,
        appManagedFields: IntArray,
        apiServerHost: String,
        apiServerPort: Int,
        wrapperVersion: String,
    ) {
        try {
            // Pending client-post work and the community-data collector belong to the previous SDK
            // state, so they are dropped before the SDK is initialized again.
            clearClientPostSession()
            // This only cancels the collector. The observing flag and ids stay, so the bind call
            // below resumes the same observation.
            cancelCommunityDataObservation()
            // Identify the SDK family and wrapper version before initializing.
            OctopusSDK.setSdkFamily(SdkFamily.UNITY, wrapperVersion)
            // An empty host selects the SDK's default server by passing null. An unknown
            // connection mode throws from parseConnectionMode before the SDK is touched.
            OctopusSDK.initialize(
                context = UnityPlayer.currentActivity.applicationContext,
                apiKey = apiKey,
                connectionMode = parseConnectionMode(connectionMode, appManagedFields),
                apiServer = if (apiServerHost.isEmpty()) null else ApiServer(apiServerHost, apiServerPort),
            )

            // Order matters: lifecycle observers are installed once, profile observation restarts
            // with a fresh job, and then community data is rebound.
            startLifecycleObservers()
            startProfileObservation()
            bindCommunityDataObservation()
        } catch (e: Exception) {
            // The log text is fixed and leaves out the exception.
            Log.e(Bridge.DEBUG_TAG, "[Octopus SDK] Initialization failed.")
            throw IllegalStateException("Initialization failed.")
        }
    }

    /**
     * Replaces the active SDK context with another community.
     */
    @JvmStatic
    fun switchCommunity(
        requestId: Int,
        apiKey: String,
        connectionMode: String,
        appManagedFields: IntArray,
        apiServerHost: String,
        apiServerPort: Int,
        wrapperVersion: String,
    ) {
        // Runs asynchronously and reports through OnLifecycleResult or OnLifecycleError, always
        // through UnitySendMessage even when a listener is set. Client-post work is dropped before
        // the try, so it is cleared even if the switch then fails.
        CoroutineScope(Dispatchers.Main).launch {
            clearClientPostSession()
            try {
                // The mode is parsed first, so an invalid mode fails before the UI is closed or
                // any state is lost.
                val mode = parseConnectionMode(connectionMode, appManagedFields)
                // Native Android UI is attached to the current activity. Close it before
                // replacing the SDK context.
                close()
                // Pending navigation from the old community would otherwise apply to the next UI
                // launch.
                clearNavState()
                // This only cancels the collector, keeping the ids, so the rebind after the switch
                // observes the same member in the new community.
                cancelCommunityDataObservation()
                OctopusSDK.setSdkFamily(SdkFamily.UNITY, wrapperVersion)
                OctopusSDK.switchCommunity(
                    context = UnityPlayer.currentActivity.applicationContext,
                    apiKey = apiKey,
                    connectionMode = mode,
                    apiServer = if (apiServerHost.isEmpty()) null else ApiServer(apiServerHost, apiServerPort),
                )
                // Re-attach the observers for the new community.
                startLifecycleObservers()
                startProfileObservation()
                bindCommunityDataObservation()
                // A success payload is the requestId followed by a newline and an empty body.
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleResult", "$requestId\n")
            } catch (e: Exception) {
                // The failure message is fixed, not derived from the exception.
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleError", "$requestId\nCommunity switch failed.")
            }
        }
    }

    /**
     * Closes the native UI and resets the native SDK.
     */
    @JvmStatic
    fun reset(requestId: Int) {
        // Same shape as switchCommunity, but stopObservingCommunityData also forgets the ids, so
        // no later initialize resumes the observation.
        CoroutineScope(Dispatchers.Main).launch {
            clearClientPostSession()
            try {
                // Native Android UI is attached to the current activity. Close it before
                // resetting the SDK.
                close()
                clearNavState()
                // Runs before OctopusSDK.reset, so the collector never sees the reset SDK.
                stopObservingCommunityData()
                OctopusSDK.reset()
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleResult", "$requestId\n")
            } catch (e: Exception) {
                // The error body is plain text built by redactedNativeErrorMessage.
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleError", "$requestId\n" + redactedNativeErrorMessage("Reset failed.", e))
            }
        }
    }

    /**
     * Asks the native SDK to refresh feature entitlements. The outcome is delivered via the
     * `OctopusChannel` messages `OnRefreshEntitlementsResult` / `OnRefreshEntitlementsError`.
     * On failure, `type` names the error kind and `message` carries the redacted native
     * message, or the ban message for banned users.
     */
    @JvmStatic
    fun refreshEntitlements(requestId: Int) {
        // Every outcome goes through UnitySendMessage, never the listener. Only the first error of
        // an InvalidArguments failure decides the type.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                when (val result = OctopusSDK.refreshEntitlements()) {
                    is OctopusResult.Success ->
                        UnityPlayer.UnitySendMessage("OctopusChannel", "OnRefreshEntitlementsResult", "$requestId\n")
                    is OctopusResult.Failure.InvalidArguments -> {
                        // For example, errors [UserBanned("banned until review")] give the type
                        // userBanned and message "banned until review". An empty error list gives
                        // serverError with the redacted message.
                        val error = result.errors.firstOrNull()
                        val type = when (error) {
                            is RefreshEntitlementsError.NoNetwork -> "noNetwork"
                            is RefreshEntitlementsError.NoClientTokenProvider -> "noClientTokenProvider"
                            is RefreshEntitlementsError.UserNotConnected -> "userNotConnected"
                            is RefreshEntitlementsError.UserBanned -> "userBanned"
                            else -> "serverError"
                        }
                        // Only the ban message is passed through as it is; every other message is
                        // redacted.
                        val message = if (error is RefreshEntitlementsError.UserBanned) {
                            error.errorMessage
                        } else {
                            redactedNativeErrorMessage("Entitlements refresh failed.", result)
                        }
                        onRefreshEntitlementsError(requestId, type, message)
                    }
                    is OctopusResult.Failure.NoNetwork ->
                        onRefreshEntitlementsError(requestId, "noNetwork", redactedNativeErrorMessage("Entitlements refresh failed.", result))
                    is OctopusResult.Failure.Connection ->
                        onRefreshEntitlementsError(requestId, "serverError", redactedNativeErrorMessage("Entitlements refresh failed.", result))
                }
            } catch (e: CancellationException) {
                // Rethrowing cancellation keeps a cancelled coroutine from reporting serverError.
                throw e
            } catch (e: Exception) {
                // Report any unexpected throw so the callback is always delivered.
                onRefreshEntitlementsError(requestId, "serverError", redactedNativeErrorMessage("Entitlements refresh failed.", e))
            }
        }
    }

    /**
     * Closes the native UI and stops the native SDK.
     */
    @JvmStatic
    fun stop(requestId: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            clearClientPostSession()
            try {
                // Native Android UI is attached to the current activity. Close it before
                // stopping the SDK.
                close()
                clearNavState()
                stopObservingCommunityData()
                OctopusSDK.stop()
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleResult", "$requestId\n")
            } catch (e: Exception) {
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleError", "$requestId\n" + redactedNativeErrorMessage("Stop failed.", e))
            }
        }
    }

    /**
     * Broadcasts a request to close the native UI, restricted to this app's package.
     */
    @JvmStatic
    fun close() {
        // Reads UnityPlayer.currentActivity, so it needs a current Unity activity.
        val appContext = UnityPlayer.currentActivity.applicationContext
        // setPackage limits delivery of this implicit broadcast to receivers in this app's own
        // package.
        appContext.sendBroadcast(
            Intent("com.dalnoren.bridge.CLOSE_UI")
                .setPackage(appContext.packageName),
        )
    }

    /**
     * JSONObject escapes quotes and newlines in the message, so the payload after the first
     * newline stays valid JSON.
     */
    private fun onRefreshEntitlementsError(requestId: Int, type: String, message: String) {
        // For example, requestId 4, type noNetwork and message m give
        // 4\n{"type":"noNetwork","message":"m"}.
        val payload = JSONObject().put("type", type).put("message", message).toString()
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnRefreshEntitlementsError", "$requestId\n$payload")
    }

    // ── Navigation ────────────────────────────────────────────────────────────────

    // Pending navigation, set before launching the native UI.
    var opensProfile: Boolean = false
    /**
     * This flag and the profile fields above are pending navigation. clearNavState resets them,
     * and each open entry point sets at most one target before launching the UI.
     */
    var opensActivity: Boolean = false
    /**
     * Null means the own profile; open entry points store a trimmed, non-empty id or null.
     */
    var initialProfileClientUserId: String? = null

    // Member target for the activity screen: at most one of these is set.
    var initialActivityProfileId: String? = null
    /**
     * openMemberActivity never sets both ids; a profile id wins.
     */
    var initialActivityClientUserId: String? = null

    // Whether profile taps are intercepted; observable so Compose re-renders when it flips.
    private val profileTapsInterceptedState = mutableStateOf(false)

    /**
     * Opens the native profile screen, optionally targeting another member selected by
     * `clientUserId` (blank means no target).
     */
    @JvmStatic
    fun openProfile(clientUserId: String, @Suppress("UNUSED_PARAMETER") navigationMode: Int) {
        // clearNavState() drops any other pending navigation.
        clearNavState()
        opensProfile = true
        initialProfileClientUserId = clientUserId.trim().ifEmpty { null }

        launchOctopusUI()
    }

    /**
     * Opens the native activity screen.
     */
    @JvmStatic
    fun openActivity(@Suppress("UNUSED_PARAMETER") navigationMode: Int) {
        clearNavState()
        opensActivity = true
        launchOctopusUI()
    }

    /**
     * Opens the native activity screen targeting a member, by [profileId] or, if that is empty,
     * by [clientUserId]. With both empty it opens the main feed instead.
     */
    @JvmStatic
    fun openMemberActivity(profileId: String, clientUserId: String, @Suppress("UNUSED_PARAMETER") navigationMode: Int) {
        clearNavState()
        val profile = profileId.ifEmpty { null }
        val client = clientUserId.ifEmpty { null }
        if (profile == null && client == null) {
            Log.w("OctopusForUnity", "openMemberActivity: no member id; opening the main feed instead")
        } else {
            opensActivity = true
            initialActivityProfileId = profile
            initialActivityClientUserId = if (profile != null) null else client
        }
        launchOctopusUI()
    }

    /**
     * Sets whether profile taps are intercepted.
     */
    private fun setProfileTapsIntercepted(value: Boolean) {
        // Writes the Compose state, so any composition that read profileTapsIntercepted recomposes
        // with the new value.
        profileTapsInterceptedState.value = value
    }

    /**
     * Reading this inside a composable subscribes that composable to changes.
     */
    val profileTapsIntercepted: Boolean
        get() = profileTapsInterceptedState.value

    /**
     * The Unity-facing setter; it only flips the Compose-observed flag.
     */
    @JvmStatic
    fun setProfileInterceptionEnabled(enabled: Boolean) {
        setProfileTapsIntercepted(enabled)
    }

    /**
     * Sends {"clientUserId": id} with no requestId, and returns early once the listener has it so
     * Unity is not also messaged.
     */
    fun onNavigateToProfile(clientUserId: String) {
        val payload = JSONObject()
            .put("clientUserId", clientUserId)
            .toString()
        val bridgeListener = listener
        if (bridgeListener != null) {
            bridgeListener.onNavigateToProfile(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToProfile", payload)
    }

    /**
     * Holds at most one pending share-signature request at a time. A newer request completes the
     * older one with null.
     */
    private var bridgeShareSignDeferred: kotlinx.coroutines.CompletableDeferred<String?>? = null

    // Navigation state read when the Octopus UI activity starts.
    private var deepLink: Uri? = null
    /**
     * These are written by open and openGroup or openPost, and cleared with the rest of the
     * navigation state.
     */
    private var initialGroupId: String? = null
    private var initialPostId: String? = null

    /**
     * Every open entry point and every lifecycle call runs this first, so a target from an earlier
     * launch never carries over. The URL interception flag and profile interception are not
     * touched.
     */
    private fun clearNavState() {
        initialProfileClientUserId = null
        opensProfile = false
        opensActivity = false
        initialActivityProfileId = null
        initialActivityClientUserId = null
        deepLink = null
        initialGroupId = null
        initialPostId = null
        prefilledPost = null
    }

    private fun launchOctopusUI() {
        // Builds an explicit intent from the current Unity activity with no extra flags, so the UI
        // activity starts in Unity's task.
        val intent = Intent(UnityPlayer.currentActivity, OctopusUIActivity::class.java)
        // The wrapper logs a debug line and then calls Activity.startActivity.
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, intent)
    }

    @JvmStatic
    fun open(deepLinkStr: String, navigationMode: Int) {
        clearNavState()
        // An empty string means no deep link. Uri.parse does not validate, so any text is stored.
        deepLink = if (deepLinkStr.isEmpty()) null else android.net.Uri.parse(deepLinkStr)
        launchOctopusUI()
    }

    @JvmStatic
    fun openGroup(groupId: String, navigationMode: Int) {
        clearNavState()
        // An empty id leaves no target.
        initialGroupId = groupId.ifEmpty { null }
        launchOctopusUI()
    }

    @JvmStatic
    fun openPost(postId: String, navigationMode: Int) {
        clearNavState()
        // An empty id leaves no target.
        initialPostId = postId.ifEmpty { null }
        launchOctopusUI()
    }

    // Note: navigationMode is accepted but ignored.
    @JvmStatic
    fun openCreatePost(text: String, topicId: String, imagePath: String, ctaLabel: String, ctaUrl: String, hasSigner: Boolean, navigationMode: Int) {
        // Any pending target is cleared first, then replaced only by the prefilled post.
        clearNavState()
        // A CTA is attached only when both the label and the URL are non-empty; if either is
        // missing, it is dropped.
        val cta = if (ctaLabel.isNotEmpty() && ctaUrl.isNotEmpty())
            com.dalnoren.sdk.domain.model.OctopusPostCTA(
                Uri.parse(ctaUrl), ctaLabel,
            )
        else null
        // An empty text or topic becomes null. imagePath is a file path that becomes a file Uri,
        // with no existence check here.
        val prefilledPost = com.dalnoren.sdk.domain.model.OctopusPrefilledPost(
            text = text.ifEmpty { null },
            image = if (imagePath.isEmpty()) null else Uri.fromFile(java.io.File(imagePath)),
            topicId = topicId.ifEmpty { null },
            cta = cta,
        )
        // When hasSigner is true, the SDK gets a provider that suspends until Unity answers
        // through setBridgeShareSignature. Otherwise no signer is passed.
        val signer: (suspend (String) -> String?)? = if (hasSigner) {
            { fingerprint -> requestBridgeShareSignatureSuspending(fingerprint) }
        } else {
            null
        }
        // Storing this also arms handleClosePostCreation, which closes the whole UI when post
        // creation ends.
        this.prefilledPost = com.dalnoren.sdk.domain.model.CreatePostScreenInfo(
            prefilledPost = prefilledPost,
            bridgeShareTokenProvider = signer,
        )
        launchOctopusUI()
    }

    @JvmStatic
    fun connectUser(userId: String, nickname: String, bio: String, picture: String) {
        // Fire-and-forget variant: the connect result is ignored and OnConnectUserCompleted is
        // sent once connectUser returns, whatever the outcome.
        CoroutineScope(Dispatchers.Main).launch {
            val user = ClientUser(
                userId = userId,
                profile = ClientUser.Profile(
                    nickname = nickname,
                    bio = bio,
                    picture = toSdkImage(picture),
                ),
            )
            // The provider first tells Unity that a token is needed, then suspends in
            // takeUserToken until setUserToken completes the deferred. A token Unity supplied
            // earlier is used at once.
            OctopusSDK.connectUser(user) { onTokenRequested(); takeUserToken() }
            // Only an exception thrown by connectUser skips this message.
            onConnectUserCompleted()
        }
    }

    // Result variant of connectUser. Always reports the outcome
    // via the listener or Unity (OnConnectUserSucceeded / OnConnectUserFailed).
    @JvmStatic
    fun connectUserWithResult(
        requestId: Int,
        userId: String,
        nickname: String,
        bio: String,
        picture: String,
    ) {
        // Reports exactly one of OnConnectUserSucceeded or OnConnectUserFailed, each prefixed with
        // requestId. Exceptions are caught as well, including one thrown by the token wait.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Fails fast with code "other" when the SDK has not been initialized, instead of
                // calling into it.
                if (!OctopusSDK.isInitialised) {
                    onConnectUserFailed(requestId, "other", "Call initialize() first")
                    return@launch
                }
                val user = ClientUser(
                    userId = userId,
                    profile = ClientUser.Profile(
                        nickname = nickname,
                        bio = bio,
                        picture = toSdkImage(picture),
                    ),
                )
                when (val result = OctopusSDK.connectUser(user) { onTokenRequested(); takeUserToken() }) {
                    is OctopusResult.Success -> onConnectUserSucceeded(requestId)
                    is OctopusResult.Failure.InvalidArguments -> {
                        // Error priority is ban, then missing token, then profile error, then the
                        // first error of any kind. For example, [MissingToken, UserBanned] reports
                        // userBanned.
                        val clientUserError = result.errors
                            .filterIsInstance<ClientUserError.UserBanned>().firstOrNull()
                            ?: result.errors.filterIsInstance<ClientUserError.MissingToken>().firstOrNull()
                            ?: result.errors.filterIsInstance<ClientUserError.ProfileError>().firstOrNull()
                            ?: result.errors.firstOrNull()
                        // Errors outside the three known kinds map to "other".
                        val code = when (clientUserError) {
                            is ClientUserError.UserBanned -> "userBanned"
                            is ClientUserError.MissingToken -> "missingToken"
                            is ClientUserError.ProfileError -> "profileError"
                            else -> "other"
                        }
                        // The SDK's own message is passed through only for ban and profile errors.
                        // Missing-token and other errors get the redacted message.
                        val message = clientUserError?.errorMessage
                            ?.takeIf {
                                clientUserError is ClientUserError.UserBanned ||
                                    clientUserError is ClientUserError.ProfileError
                            }
                            ?: redactedNativeErrorMessage("ConnectUser failed.", result)
                        onConnectUserFailed(requestId, code, message)
                    }
                    is OctopusResult.Failure.Connection -> onConnectUserFailed(
                        requestId,
                        "other",
                        redactedNativeErrorMessage("ConnectUser failed.", result),
                    )
                }
            } catch (e: Exception) {
                onConnectUserFailed(requestId, "other", redactedNativeErrorMessage("ConnectUser failed.", e))
            }
        }
    }

    /**
     * The payload is the requestId and an empty body.
     */
    private fun onConnectUserSucceeded(requestId: Int) {
        val payload = "$requestId\n"
        // return inside let leaves the function, so Unity is not messaged when a listener took the
        // call.
        listener?.let {
            it.onConnectUserSucceeded(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserSucceeded", payload)
    }

    /**
     * The failure payload is requestId, a newline, then {"code","message"}.
     */
    private fun onConnectUserFailed(requestId: Int, code: String, message: String) {
        val json = JSONObject()
            .put("code", code)
            .put("message", message)
            .toString()
        val payload = "$requestId\n$json"
        // The same early return as on success: the listener or Unity, never both.
        listener?.let {
            it.onConnectUserFailed(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserFailed", payload)
    }

    @JvmStatic
    fun disconnectUser() {
        CoroutineScope(Dispatchers.Main).launch {
            // OnDisconnectUserCompleted follows disconnectUser whatever that call did, unless it
            // threw.
            OctopusSDK.disconnectUser()
            onDisconnectUserCompleted()
        }
    }

    // Completes the token deferred unless it is already completed.
    @JvmStatic
    fun setUserToken(token: String) {
        // A token not yet taken is kept; takeUserToken renews the deferred once it is taken, so
        // the next connect (another user, or a token asked again) waits for a new token.
        if (!tokenDeferred.isCompleted) tokenDeferred.complete(token)
    }

    /**
     * Awaits the current token, then replaces the deferred, so the next connect waits for a fresh
     * setUserToken call instead of reusing this token.
     */
    private suspend fun takeUserToken(): String = tokenDeferred.await().also { tokenDeferred = CompletableDeferred() }

    /**
     * The token provider passed to OctopusSDK.connectUser asks Unity for a token
     * (OnTokenRequested) and awaits this deferred, so connecting suspends until setUserToken
     * supplies one.
     */
    internal var tokenDeferred: CompletableDeferred<String> = CompletableDeferred()

    /**
     * Called by the SDK through the openCreatePost signer. The fingerprint goes only to the
     * listener; without a listener this returns null at once and Unity is not messaged.
     */
    private suspend fun requestBridgeShareSignatureSuspending(fingerprint: String): String? {
        // Completing the older waiter with null releases it instead of leaving it suspended for
        // ever.
        bridgeShareSignDeferred?.let {
            if (!it.isCompleted) it.complete(null)
        }
        // The new deferred is stored before the listener is called, so an answer that arrives
        // during the call still finds it.
        val d = CompletableDeferred<String?>()
        bridgeShareSignDeferred = d
        val l = listener ?: return null
        l.requestBridgeShareSignature(fingerprint)
        // Suspends until setBridgeShareSignature completes this deferred, or until a newer request
        // completes it with null.
        return d.await()
    }

    @JvmStatic
    fun setBridgeShareSignature(jwt: String) {
        // An empty JWT completes the wait with null. Without a pending, incomplete request the
        // call does nothing.
        bridgeShareSignDeferred?.let {
            if (!it.isCompleted) it.complete(jwt.ifEmpty { null })
        }
    }

    /**
     * Non-null only between openCreatePost and the next clearNavState.
     */
    private var prefilledPost: com.dalnoren.sdk.domain.model.CreatePostScreenInfo? = null

    // Field indices from Unity: 0 = nickname, 1 = bio, 2 = picture. Only "sso" is accepted.
    @Throws(Exception::class)
    fun parseConnectionMode(connectionMode: String, appManagedFields: IntArray): ConnectionMode {
        // LinkedHashSet removes duplicates and keeps the first-seen order. For example, [2, 0, 2,
        // 7] gives {PICTURE, NICKNAME}, and the unknown index 7 is ignored.
        val fields = LinkedHashSet<ProfileField>()
        for (field in appManagedFields) {
            when (field) {
                0 -> fields.add(ProfileField.NICKNAME)
                1 -> fields.add(ProfileField.BIO)
                2 -> fields.add(ProfileField.PICTURE)
            }
        }
        // The fields are built before the mode is checked, but any mode other than "sso" still
        // throws, so no other ConnectionMode is ever returned.
        if (connectionMode != "sso") {
            throw Exception("Invalid connection mode type: $connectionMode")
        }
        return ConnectionMode.SSO(fields)
    }

    // Values starting with http:// or https:// are remote, anything else non-blank is local.
    private fun toSdkImage(value: String?): Resource? {
        // Blank or null means no picture.
        if (value.isNullOrBlank()) return null
        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            return Resource.Local(value)
        }
        return Resource.Remote(value)
    }

    // Serializes an SDK event into the JSON payload forwarded to Unity.
    @Throws(JSONException::class)
    internal fun eventToJson(event: OctopusEvent): String {
        // Every payload has a "type" key. Counts such as textLength and points are written as
        // strings, and flags as JSON booleans.
        val j = JSONObject()
        // Post, comment and reply deletions share the type ContentDeleted and differ only in
        // contentKind and parentId.
        when (event) {
            is OctopusEvent.PostCreated -> {
                j.put("type", "PostCreated")
                j.put("postId", event.postId)
                j.put("groupId", event.groupId)
                // textLength is a string, for example "42", not a JSON number.
                j.put("textLength", event.textLength.toString())
                // Content enum constant names are joined with commas; an empty list gives an empty
                // string.
                j.put("content", event.content.joinToString(",") { it.name })
            }
            is OctopusEvent.PostDeleted -> {
                // A post's parent is its group.
                j.put("type", "ContentDeleted")
                j.put("contentId", event.postId)
                j.put("contentKind", "Post")
                j.put("parentId", event.groupId)
            }
            is OctopusEvent.ReactionModified -> {
                j.put("type", "ReactionModified")
                j.put("contentId", event.contentId)
                j.put("contentKind", contentKindToken(event.contentKind))
                // A null reaction omits the key. For example, a first reaction has no
                // previousReaction, and a removed one has no newReaction.
                reactionKindToken(event.previousReaction)?.let { j.put("previousReaction", it) }
                reactionKindToken(event.newReaction)?.let { j.put("newReaction", it) }
            }
            is OctopusEvent.CommentCreated -> {
                j.put("type", "CommentCreated")
                j.put("commentId", event.commentId)
                j.put("postId", event.postId)
                j.put("textLength", event.textLength.toString())
            }
            is OctopusEvent.CommentDeleted -> {
                j.put("type", "ContentDeleted")
                j.put("contentId", event.commentId)
                j.put("contentKind", "Comment")
                j.put("parentId", event.postId)
            }
            is OctopusEvent.ReplyCreated -> {
                j.put("type", "ReplyCreated")
                j.put("replyId", event.replyId)
                j.put("commentId", event.commentId)
                j.put("textLength", event.textLength.toString())
            }
            is OctopusEvent.ReplyDeleted -> {
                j.put("type", "ContentDeleted")
                j.put("contentId", event.replyId)
                j.put("contentKind", "Reply")
                j.put("parentId", event.commentId)
            }
            is OctopusEvent.PollVote -> {
                j.put("type", "PollVoted")
                j.put("contentId", event.contentId)
                j.put("optionId", event.optionId)
            }
            is OctopusEvent.ContentReported -> {
                j.put("type", "ContentReported")
                j.put("contentId", event.contentId)
                j.put("contentKind", contentKindToken(event.contentKind))
                // Report reasons are sent as their class simple names joined by commas; a class
                // with no simple name adds an empty entry.
                j.put("reasons", event.reasons.joinToString(",") { it::class.simpleName ?: "" })
            }
            is OctopusEvent.ProfileReported -> {
                j.put("type", "ProfileReported")
                j.put("profileId", event.profileId)
                j.put("reasons", event.reasons.joinToString(",") { it::class.simpleName ?: "" })
            }
            is OctopusEvent.GroupFollowingChanged -> {
                j.put("type", "GroupFollowingChanged")
                j.put("groupId", event.groupId)
                j.put("followed", event.followed)
            }
            is OctopusEvent.GamificationPointsGained -> {
                j.put("type", "GamificationPointsGained")
                j.put("points", event.points.toString())
                j.put("action", gamificationActionToken(event.action))
            }
            is OctopusEvent.GamificationPointsRemoved -> {
                j.put("type", "GamificationPointsRemoved")
                j.put("points", event.points.toString())
                j.put("action", gamificationActionToken(event.action))
            }
            is OctopusEvent.ScreenDisplayed.MainFeed -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "MainFeed")
                j.put("feedId", event.feedId)
            }
            is OctopusEvent.ScreenDisplayed.PostsFeed -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "PostsFeed")
                j.put("feedId", event.feedId)
            }
            is OctopusEvent.ScreenDisplayed.PostDetail -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "PostDetail")
                j.put("postId", event.postId)
            }
            is OctopusEvent.ScreenDisplayed.CommentDetail -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "CommentDetail")
                j.put("commentId", event.commentId)
            }
            is OctopusEvent.ScreenDisplayed.Groups -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "Groups")
            }
            is OctopusEvent.ScreenDisplayed.GroupDetail -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "GroupDetail")
                j.put("groupId", event.groupId)
                // The when over source has no else branch, so every source value is mapped.
                j.put(
                    "source",
                    when (event.source) {
                        OctopusEvent.ScreenDisplayed.GroupDetail.Source.COMMUNITY -> "Community"
                        // The BRIDGE source is reported under the name ClientApp.
                        OctopusEvent.ScreenDisplayed.GroupDetail.Source.BRIDGE -> "ClientApp"
                    },
                )
            }
            is OctopusEvent.ScreenDisplayed.CreatePost -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "CreatePost")
            }
            is OctopusEvent.ScreenDisplayed.Profile -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "Profile")
            }
            is OctopusEvent.ScreenDisplayed.OtherUserProfile -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "OtherUserProfile")
                j.put("profileId", event.profileId)
            }
            is OctopusEvent.ScreenDisplayed.OtherUserPosts -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "OtherUserPosts")
                j.put("profileId", event.profileId)
            }
            is OctopusEvent.ScreenDisplayed.Activity -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "Activity")
            }
            is OctopusEvent.ScreenDisplayed.EditProfile -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "EditProfile")
            }
            is OctopusEvent.ScreenDisplayed.ReportContent -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "ReportContent")
            }
            is OctopusEvent.ScreenDisplayed.ReportProfile -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "ReportProfile")
            }
            is OctopusEvent.ScreenDisplayed.ValidateNickname -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "ValidateNickname")
            }
            is OctopusEvent.ScreenDisplayed.SettingsList -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "SettingsList")
            }
            is OctopusEvent.ScreenDisplayed.SettingsAccount -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "SettingsAccount")
            }
            is OctopusEvent.ScreenDisplayed.ReportExplanation -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "ReportExplanation")
            }
            is OctopusEvent.ScreenDisplayed.DeleteAccount -> {
                j.put("type", "ScreenDisplayed")
                j.put("screen", "DeleteAccount")
            }
            is OctopusEvent.NotificationClicked -> {
                j.put("type", "NotificationClicked")
                j.put("notificationId", event.notificationId)
                event.contentId?.let { j.put("contentId", it) }
            }
            is OctopusEvent.PostClicked -> {
                j.put("type", "PostClicked")
                j.put("postId", event.postId)
                j.put(
                    "source",
                    when (event.source) {
                        OctopusEvent.PostClicked.Source.FEED -> "Feed"
                        OctopusEvent.PostClicked.Source.PROFILE -> "Profile"
                    },
                )
            }
            is OctopusEvent.TranslationButtonClicked -> {
                j.put("type", "TranslationButtonClicked")
                j.put("contentId", event.contentId)
                j.put("viewTranslated", event.viewTranslated)
                j.put("contentKind", contentKindToken(event.contentKind))
            }
            is OctopusEvent.CommentButtonClicked -> {
                j.put("type", "CommentButtonClicked")
                j.put("postId", event.postId)
            }
            is OctopusEvent.ReplyButtonClicked -> {
                j.put("type", "ReplyButtonClicked")
                j.put("commentId", event.commentId)
            }
            is OctopusEvent.SeeRepliesButtonClicked -> {
                j.put("type", "SeeRepliesButtonClicked")
                j.put("commentId", event.commentId)
            }
            is OctopusEvent.ProfileModified -> {
                // With no previous profile, every changed flag is true.
                val prev = event.previousProfile
                val new = event.newProfile
                j.put("type", "ProfileModified")
                j.put("nicknameChanged", prev == null || prev.nickname != new.nickname)
                j.put("bioChanged", prev == null || prev.bio != new.bio)
                j.put("pictureChanged", prev == null || prev.picture != new.picture)
                // Sends the bio length as a string, and "0" when there is no bio.
                j.put("bioLength", (new.bio?.length ?: 0).toString())
                j.put("hasPicture", new.picture != null)
            }
            is OctopusEvent.SessionStarted -> {
                j.put("type", "SessionStarted")
                j.put("sessionId", event.sessionId)
            }
            is OctopusEvent.SessionStopped -> {
                j.put("type", "SessionStopped")
                j.put("sessionId", event.sessionId)
            }
            // The events Bridge handles itself (access denied, close, signature, logout) and
            // those added later are sent with their type name only.
            else -> j.put("type", event::class.simpleName)
        }
        // Called from startEventForwarding on Dispatchers.Default, so it must not touch UI state.
        return j.toString()
    }

    /**
     * Exhaustive when without else, so every content kind maps to a token.
     */
    private fun contentKindToken(k: OctopusItem.ContentKind): String = when (k) {
        OctopusItem.ContentKind.POST -> "Post"
        OctopusItem.ContentKind.COMMENT -> "Comment"
        OctopusItem.ContentKind.REPLY -> "Reply"
    }

    /**
     * Takes a nullable kind. Null, or any kind not listed, gives null, and callers use that to
     * omit a key or substitute "Unknown".
     */
    private fun reactionKindToken(r: OctopusItem.Reaction.Kind?): String? = when (r) {
        is OctopusItem.Reaction.Kind.Heart -> "Heart"
        is OctopusItem.Reaction.Kind.Joy -> "Joy"
        is OctopusItem.Reaction.Kind.MouthOpen -> "MouthOpen"
        is OctopusItem.Reaction.Kind.Clap -> "Clap"
        is OctopusItem.Reaction.Kind.Cry -> "Cry"
        is OctopusItem.Reaction.Kind.Rage -> "Rage"
        is OctopusItem.Reaction.Kind.Unknown -> "Unknown"
        else -> null
    }

    /**
     * Exhaustive when without else, so every gamification action has a token.
     */
    private fun gamificationActionToken(action: Gamification.Action): String = when (action) {
        Gamification.Action.REACTION -> "Reaction"
        Gamification.Action.COMMENT -> "Comment"
        Gamification.Action.REPLY -> "Reply"
        Gamification.Action.POST -> "Post"
        Gamification.Action.VOTE -> "Vote"
        Gamification.Action.POST_COMMENTED -> "PostCommented"
        Gamification.Action.PROFILE_COMPLETED -> "ProfileCompleted"
        Gamification.Action.DAILY_SESSION -> "DailySession"
    }

    /**
     * The message body repeats the method name instead of carrying data.
     */
    fun onLoginRequired() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnLoginRequired", "OnLoginRequired")
    }

    /**
     * The raw URL is the whole body, with no requestId.
     */
    fun onNavigateToUrl(url: String) {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToUrl", url)
    }

    fun onNavigateToClientObject(clientObjectId: String) {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToClientObject", clientObjectId)
    }

    @JvmField
    var urlInterceptionEnabled: Boolean = false

    /**
     * Re-arms or disarms the one-shot gate used in startProfileObservation.
     */
    @JvmStatic
    fun setUrlInterceptionEnabled(enabled: Boolean) {
        urlInterceptionEnabled = enabled
    }

    /**
     * Used by the client-post paths to pick the listener or the Unity fallback.
     */
    fun getListener(): OctopusBridgeListener? = listener

    /**
     * Ensures the two forwarders below start only once, however many times setBridgeListener is
     * called.
     */
    private var eventForwardingStarted = false
    /**
     * SupervisorJob keeps a failure in one forwarding coroutine from cancelling the other.
     * Dispatchers.Default means listener callbacks from here arrive off the main thread.
     */
    private val eventScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Both collectors read listener for every item, so a replaced listener takes over without
     * restarting them.
     */
    private fun startEventForwarding() {
        if (eventForwardingStarted) return
        eventForwardingStarted = true
        // Events go only to the listener. There is no Unity fallback, so events are dropped
        // whenever listener is null.
        eventScope.launch {
            DalnoRen.events.collect { event ->
                listener?.onEvent(eventToJson(event))
            }
        }
        eventScope.launch {
            // Every request is logged at debug level.
            DalnoRen.requests.collect { request ->
                Log.d("OctopusBridge", "[Kotlin] request=$request")
                // Only clientObjectId "nativeLoginRequested", matched case-insensitively, is acted
                // on; other requests are only logged.
                if (request.clientObjectId.equals("nativeLoginRequested", ignoreCase = true)) {
                    listener?.onLoginRequested()
                }
            }
        }
    }

    /**
     * Setting a listener reroutes every listener-aware callback away from UnitySendMessage, and
     * starts event forwarding the first time.
     */
    @JvmStatic
    fun setBridgeListener(bridgeListener: OctopusBridgeListener) {
        listener = bridgeListener
        startEventForwarding()
    }

    fun onNotSeenNotificationsCount(count: Int) {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNotSeenNotificationsCount", count.toString())
    }

    @JvmStatic
    fun openUrlInOctopus(url: String) {
        // An empty URL is ignored without logging.
        if (url.isEmpty()) return
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
            // context, not from an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The wrapper logs, then calls Context.startActivity.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(UnityPlayer.currentActivity.applicationContext, intent)
        } catch (e: Exception) {
            // A failure to start, for example when no app handles the URL, is logged with the URL
            // and swallowed.
            Log.w("OctopusForUnity", "openUrlInOctopus failed for $url: ${e.message}")
        }
    }

    fun onModifyUser(field: ProfileField?) {
        // A null field is sent as the text NONE.
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnModifyUser", field?.name ?: "NONE")
    }
    fun onTokenRequested() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnTokenRequested", "")
    }
    fun onConnectUserCompleted() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserCompleted", "")
    }
    fun onDisconnectUserCompleted() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnDisconnectUserCompleted", "")
    }

    @JvmStatic
    fun overrideDefaultLocale(languageCode: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // Locale is built from the language code alone, with no country or variant.
            OctopusSDK.overrideDefaultLocale(Locale(languageCode))
        }
    }

    // Applies each non-zero ARGB color on top of the base scheme.
    private fun withOverrides(
        base: OctopusColorScheme,
        primary: Int,
        primaryLow: Int,
        primaryHigh: Int,
        onPrimary: Int,
        link: Int,
        background: Int
    ): OctopusColorScheme {
        // A zero argument means keep the base color, so fully transparent black (ARGB 0) cannot be
        // chosen as an override. Color(Int) reads the value as ARGB, so 0xFF112233 gives an opaque
        // color.
        var scheme = base
        if (primary != 0) scheme = scheme.copy(primary = Color(primary))
        if (primaryLow != 0) scheme = scheme.copy(primaryLow = Color(primaryLow))
        if (primaryHigh != 0) scheme = scheme.copy(primaryHigh = Color(primaryHigh))
        if (onPrimary != 0) scheme = scheme.copy(onPrimary = Color(onPrimary))
        if (link != 0) scheme = scheme.copy(link = Color(link))
        if (background != 0) scheme = scheme.copy(background = Color(background))
        return scheme
    }

    /**
     * Null until the matching setter runs; resolveColorScheme then falls back to the SDK defaults.
     */
    private var lightColorScheme: OctopusColorScheme? = null
    private var darkColorScheme: OctopusColorScheme? = null

    /**
     * Exposed through getNavBarUsesPrimaryColor; this object does not read it.
     */
    private var navBarUsesPrimaryColor: Boolean = false

    // Unity color scheme type:
    // - 0 = system (default)
    // - 1 = light
    // - 2 = dark
    private var colorSchemeType: Int = 0


    /**
     * An empty name is the default until setLogo stores one.
     */
    private var logoDrawableName: String = ""

    /**
     * Stored as given and exposed through getForcedOrientation; this object does not interpret it.
     */
    private var forcedOrientation: Int = 0
    private var appName: String? = null
    private var typography: OctopusTypography? = null
    /**
     * Set by setFontWeights from the navBarItem slot, kept apart from typography.
     */
    var navBarFontWeight: FontWeight? = null

    /**
     * Icon overrides set from Unity via `setIcons`.
     * Empty map means "use SDK defaults". `@Volatile` makes
     * the swap visible to other threads without requiring
     * `synchronized` blocks.
     */
    @Volatile
    private var iconOverrides: Map<String, String> = emptyMap()

    @JvmStatic
    fun setLightColorScheme(primary: Int, primaryLow: Int, primaryHigh: Int, onPrimary: Int, link: Int, background: Int) {
        // Each call starts again from the SDK's default light scheme, so an earlier override for a
        // slot passed as 0 here is lost.
        lightColorScheme = withOverrides(
            octopusLightColorScheme(),
            primary, primaryLow, primaryHigh, onPrimary, link, background
        )
    }

    @JvmStatic
    fun setDarkColorScheme(primary: Int, primaryLow: Int, primaryHigh: Int, onPrimary: Int, link: Int, background: Int) {
        // Same rebuild from the dark defaults, so overrides do not accumulate across calls.
        darkColorScheme = withOverrides(
            octopusDarkColorScheme(),
            primary, primaryLow, primaryHigh, onPrimary, link, background
        )
    }

    @JvmStatic
    fun setLogo(logo: String) {
        logoDrawableName = logo
    }

    /**
     * BridgeIcons Unity entry point. Parses the JSON payload
     * with `BridgeIcons.parse` and atomically replaces the
     * module-level override map. Malformed JSON is swallowed
     * with a warning log so a broken payload can't crash Unity;
     * the override map is then cleared back to SDK defaults.
     */
    @JvmStatic
    fun setIcons(json: String) {
        val parsed = try {
            BridgeIcons.parse(json)
        } catch (e: Exception) {
            Log.w("OctopusForUnity", "setIcons: invalid payload, defaults kept: ${e.message}")
            // The result is the same as sending an empty object: any override set earlier is
            // replaced.
            emptyMap()
        }
        // A single reference write of a new map, so readers see either the old map or the new one,
        // never a partial one.
        iconOverrides = parsed
    }

    @JvmStatic
    fun setNavBarUsesPrimaryColor(usesPrimary: Boolean) {
        this.navBarUsesPrimaryColor = usesPrimary
    }

    @JvmStatic
    fun setColorSchemeType(schemeType: Int) {
        this.colorSchemeType = schemeType
    }

    @JvmStatic
    fun setForcedOrientation(orientation: Int) {
        this.forcedOrientation = orientation
    }

    @JvmStatic
    fun setAppName(name: String) {
        this.appName = name
    }

    @JvmStatic
    fun setFonts(
        title1Font: String,
        title1Size: Float,
        title2Font: String,
        title2Size: Float,
        body1Font: String,
        body1Size: Float,
        body2Font: String,
        body2Size: Float,
        caption1Font: String,
        caption1Size: Float,
        caption2Font: String,
        caption2Size: Float,
        navBarItemFont: String,
        navBarItemSize: Float
    ) {
        // Reset to nil if all fonts are empty
        if (title1Font.isEmpty() && title2Font.isEmpty() &&
            body1Font.isEmpty() && body2Font.isEmpty() &&
            caption1Font.isEmpty() && caption2Font.isEmpty() &&
            navBarItemFont.isEmpty()) {
            // An all-empty call removes custom typography, so the SDK defaults apply. This also
            // drops weights applied earlier by setFontWeights.
            typography = null
            return
        }

        // Load custom fonts from resources, falling back to the default styles.
        val base = OctopusTypographyDefaults.typography()
        // A slot with an empty name or a non-positive size keeps the default style. Because this
        // rebuilds from defaults, call setFontWeights after setFonts.
        val t1 = textStyleFrom(title1Font, title1Size) ?: base.title1
        val t2 = textStyleFrom(title2Font, title2Size) ?: base.title2
        val b1 = textStyleFrom(body1Font, body1Size) ?: base.body1
        val b2 = textStyleFrom(body2Font, body2Size) ?: base.body2
        val c1 = textStyleFrom(caption1Font, caption1Size) ?: base.caption1
        val c2 = textStyleFrom(caption2Font, caption2Size) ?: base.caption2
        // navBarItemFont and navBarItemSize only count toward the all-empty check above; they are
        // not stored.
        typography = OctopusTypographyDefaults.typography(
            title1 = t1,
            title2 = t2,
            body1 = b1,
            body2 = b2,
            caption1 = c1,
            caption2 = c2
        )
    }

    /**
     * Applies per-slot font weight overrides on top of whatever
     * `setFonts` last installed.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun setFontWeights(json: String) {
        // Malformed JSON, a missing slot or a missing fontWeight throws JSONException to the
        // caller. The stored typography is changed only after every item has parsed.
        val array = JSONArray(json)
        val map = mutableMapOf<String, FontWeight>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            // The weight is clamped to 100..900, so 950 becomes 900 and 50 becomes 100. A
            // duplicate slot keeps its last weight.
            map[obj.getString("slot")] = FontWeight(obj.getInt("fontWeight").coerceIn(100, 900))
        }
        // Runs before the empty check, so an empty array resets the nav bar weight to null.
        navBarFontWeight = map["navBarItem"]
        if (map.isEmpty()) return
        // Weights are applied on top of the current typography, including custom fonts from
        // setFonts, or on top of the defaults.
        val base = typography ?: OctopusTypographyDefaults.typography()

        fun TextStyle.applyWeight(slot: String): TextStyle =
            map[slot]?.let { copy(fontWeight = it) } ?: this

        // Slots not named in the payload keep their current style.
        typography = OctopusTypographyDefaults.typography(
            title1   = base.title1.applyWeight("title1"),
            title2   = base.title2.applyWeight("title2"),
            body1    = base.body1.applyWeight("body1"),
            body2    = base.body2.applyWeight("body2"),
            caption1 = base.caption1.applyWeight("caption1"),
            caption2 = base.caption2.applyWeight("caption2")
        )
    }

    private fun textStyleFrom(fontResourceName: String, size: Float): TextStyle? {
        // Null tells setFonts to keep the default style for that slot.
        if (fontResourceName.isEmpty() || size <= 0f) return null
        val context = UnityPlayer.currentActivity.applicationContext
        // getIdentifier returns 0 when no font resource has that name.
        val resId = context.resources.getIdentifier(fontResourceName, "font", context.packageName)
        // An unknown resource name still yields a style with the requested size, in the default
        // family.
        if (resId == 0) {
            return TextStyle(fontSize = size.sp)
        }
        // The font resource is loaded synchronously. A null typeface falls back to size only, with
        // a warning.
        val typeface = ResourcesCompat.getFont(context, resId)
        return if (typeface != null) {
            val fontFamily = FontFamily(Typeface(typeface))
            TextStyle(fontSize = size.sp, fontFamily = fontFamily)
        } else {
            Log.w("OctopusForUnity", "Failed to load typeface for: $fontResourceName")
            TextStyle(fontSize = size.sp)
        }
    }

    /**
     * Determines if the app is currently in dark theme (dark background colors).
     * Uses the app's configuration UI mode to detect the actual runtime theme.
     */
    fun isInDarkTheme(): Boolean {
        val context = UnityPlayer.currentActivity.applicationContext
        // Masking keeps only the night bits of uiMode before comparing.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    fun resolveColorScheme(): OctopusColorScheme {
        // 0 = system (follow isInDarkTheme), 1 = force light, 2 = force dark
        val useDark = when (colorSchemeType) {
            // Type 1 forces light and 2 forces dark; any other value follows the system. For
            // example, type 2 with no dark override gives octopusDarkColorScheme().
            1 -> false
            2 -> true
            else -> isInDarkTheme()
        }
        return if (useDark) {
            // A stored override wins; otherwise a fresh default scheme is built on each call.
            darkColorScheme ?: octopusDarkColorScheme()
        } else {
            lightColorScheme ?: octopusLightColorScheme()
        }
    }

    @JvmStatic
    fun registerNotificationsToken(token: String) {
        // Runs synchronously on the calling thread, with no callback to Unity.
        OctopusSDK.registerNotificationsToken(token)
    }

    @JvmStatic
    fun updateNotSeenNotificationsCount() {
        CoroutineScope(Dispatchers.Main).launch {
            // A failure is ignored, and nothing is sent to Unity.
            val result = OctopusSDK.updateNotSeenNotificationsCount()
            // The count is sent as a decimal string, with no requestId.
            if (result is OctopusResult.Success) onNotSeenNotificationsCount(result.data)
        }
    }

    @JvmStatic
    fun debugOverrideProfileFieldsLock(json: String) {
        // The parse runs inside BridgeDebug.parseOrIgnore; when that returns null the call ends
        // and the SDK override is left as it was. Otherwise .value, which may itself be null, is
        // passed on.
        val profileFieldsLock = BridgeDebug.parseOrIgnore("profileFieldsLock") {
            parseProfileFieldsLock(json)
        } ?: return
        OctopusSDK.debugOverrideProfileFieldsLock(profileFieldsLock.value)
    }

    private fun parseProfileFieldsLock(json: String): ProfileFieldsLock? {
        // The text "null" yields a null lock. A missing key throws JSONException, and an unknown
        // state throws IllegalArgumentException from debugLockState.
        if (json == "null") return null
        val obj = JSONObject(json)
        return ProfileFieldsLock(
            nickname = obj.getString("nickname").debugLockState(),
            avatar = obj.getString("avatar").debugLockState(),
            bio = obj.getString("bio").debugLockState(),
        )
    }

    /**
     * Only the three exact, case-sensitive names are accepted.
     */
    private fun String.debugLockState(): ProfileFieldLockState = when (this) {
        "editable" -> ProfileFieldLockState.EDITABLE
        "readOnly" -> ProfileFieldLockState.READ_ONLY
        "disabled" -> ProfileFieldLockState.DISABLED
        else -> throw IllegalArgumentException("Unknown profile field lock")
    }

    @JvmStatic
    fun debugOverrideContentOptions(json: String) {
        val contentOptions = BridgeDebug.parseOrIgnore("contentOptions") {
            parseContentOptions(json)
        } ?: return
        OctopusSDK.debugOverrideContentOptions(contentOptions.value)
    }

    private fun parseContentOptions(json: String): CommunityConfig.ContentOptions? =
        BridgeDebug.contentOptionsFromJson(json)

    @JvmStatic
    fun debugOverrideTermsAcceptanceMode(mode: String) {
        val termsAcceptanceMode = BridgeDebug.parseOrIgnore("termsAcceptanceMode") {
            parseTermsAcceptanceMode(mode)
        } ?: return
        OctopusSDK.debugOverrideTermsAcceptanceMode(termsAcceptanceMode.value)
    }

    /**
     * "null" yields a null mode; any other unlisted text throws.
     */
    private fun parseTermsAcceptanceMode(acceptanceMode: String): CommunityConfig.TermsAcceptanceMode? = when (acceptanceMode) {
        "implicit" -> CommunityConfig.TermsAcceptanceMode.IMPLICIT
        "explicitMultiCheckbox" -> CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX
        "explicitSingleCheckbox" -> CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX
        "null" -> null
        else -> throw IllegalArgumentException("Unknown terms acceptance mode")
    }

    @JvmStatic
    fun debugOverrideExposeClientUserId(enabled: String) {
        val value = BridgeDebug.parseOrIgnore("exposeClientUserId") {
            parseExposeClientUserId(enabled)
        } ?: return
        OctopusSDK.debugOverrideExposeClientUserId(value.value)
    }

    private fun parseExposeClientUserId(json: String): Boolean? =
        BridgeDebug.nullableBoolean(json)

    @JvmStatic
    fun debugOverrideForceNicknameChoice(enabled: String) {
        val value = BridgeDebug.parseOrIgnore("forceNicknameChoice") {
            parseForceNicknameChoice(enabled)
        } ?: return
        OctopusSDK.debugOverrideForceNicknameChoice(value.value)
    }

    private fun parseForceNicknameChoice(json: String): Boolean? =
        BridgeDebug.nullableBoolean(json)

    @JvmStatic
    fun debugOverrideConsentTexts(json: String) {
        val consentTexts = BridgeDebug.parseOrIgnore("consentTexts") {
            parseConsentTexts(json)
        } ?: return
        OctopusSDK.debugOverrideConsentTexts(consentTexts.value)
    }

    private fun parseConsentTexts(json: String): CommunityConfig.ConsentTexts? =
        BridgeDebug.consentTextsFromJson(json)

    @JvmStatic
    fun debugGetCommunityConfig(requestId: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Reads the SDK's stored community config.
                val config = OctopusSDK.communityConfigRepository.getCommunityConfig()
                // A missing config is reported as the text null. The terms mode is sent as its
                // enum constant name.
                val value = if (config == null) {
                    "null"
                } else {
                    JSONObject()
                        .put("exposeClientUserId", config.exposeClientUserId)
                        .put("forceLoginOnStrongActions", config.forceLoginOnStrongActions)
                        .put("displayAccountAge", config.displayAccountAge)
                        .put("termsAcceptanceMode", config.termsAcceptanceMode.name)
                        .put("forceNicknameChoice", config.forceNicknameChoice)
                        .put("consentTexts", BridgeDebug.consentTextsToJson(config.consentTexts) ?: JSONObject.NULL)
                        .toString()
                }
                // Results and errors go to the listener when one is set, otherwise to Unity.
                val payload = "$requestId\n$value"
                val cb = listener
                if (cb != null) cb.onDebugGetCommunityConfigResult(payload)
                else UnityPlayer.UnitySendMessage("OctopusChannel", "OnDebugGetCommunityConfigResult", payload)
            } catch (e: Exception) {
                // Any exception, including one from building the JSON, becomes the error callback.
                val payload = "$requestId\n" + redactedNativeErrorMessage("Failed to read community config.", e)
                val cb = listener
                if (cb != null) cb.onDebugGetCommunityConfigError(payload)
                else UnityPlayer.UnitySendMessage("OctopusChannel", "OnDebugGetCommunityConfigError", payload)
            }
        }
    }

    @JvmStatic
    fun setReaction(requestId: Int, contentId: String, kind: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Kinds are matched case-sensitively. An empty kind means null, which is passed to
                // the SDK as no reaction. An unknown kind is reported before the initialization
                // check and ends the call.
                val reactionKind = when (kind) {
                    "" -> null
                    "joy" -> OctopusReactionKind.joy
                    "clap" -> OctopusReactionKind.clap
                    "cry" -> OctopusReactionKind.cry
                    "mouthOpen" -> OctopusReactionKind.mouthOpen
                    "heart" -> OctopusReactionKind.heart
                    "rage" -> OctopusReactionKind.rage
                    else -> {
                        onSetReactionError(requestId, "unknownReaction", "Unknown reaction not permitted")
                        return@launch
                    }
                }

                // Checked after the kind, so with an uninitialized SDK an unknown kind still
                // reports unknownReaction.
                if (!OctopusSDK.isInitialised) {
                    onSetReactionError(requestId, "reactionError", "Call initialize() first")
                    return@launch
                }

                // The content id is passed as postId. Each failure kind maps to a type string, and
                // the message is always redacted.
                when (val result = OctopusSDK.setReaction(reaction = reactionKind, postId = contentId)) {
                    is OctopusResult.Success -> onSetReactionResult(requestId)
                    is OctopusResult.Failure.Connection -> onSetReactionError(
                        requestId = requestId,
                        type = "reactionError",
                        message = redactedNativeErrorMessage("SetReaction failed.", result),
                    )
                    is OctopusResult.Failure.InvalidArguments -> onSetReactionError(
                        requestId = requestId,
                        type = when (result.error) {
                            is SetReactionError.UnknownReaction -> "unknownReaction"
                            is SetReactionError.PostNotFound -> "postNotFound"
                            is SetReactionError.ReactionError -> "reactionError"
                        },
                        message = redactedNativeErrorMessage("SetReaction failed.", result),
                    )
                }
            } catch (e: Exception) {
                onSetReactionError(requestId, "reactionError", redactedNativeErrorMessage("SetReaction failed.", e))
            }
        }
    }

    private fun onSetReactionResult(requestId: Int) {
        val payload = "$requestId\n"
        val cb = listener
        if (cb != null) {
            cb.onSetReactionResult(payload)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnSetReactionResult", payload)
        }
    }

    private fun onSetReactionError(requestId: Int, type: String, message: String) {
        // The error payload is requestId, a newline, then {"type","message"}.
        val payload = JSONObject()
            .put("type", type)
            .put("message", message)
            .toString()
        val callbackPayload = "$requestId\n$payload"
        val cb = listener
        if (cb != null) {
            cb.onSetReactionError(callbackPayload)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnSetReactionError", callbackPayload)
        }
    }

    // Starts group follow, fetch, access and tracking work and sends the results back to Unity.
    private const val UNITY_OBJECT = "OctopusChannel"

    /**
     * Every payload in this object puts the requestId before the first newline; this constant is
     * the separator for the group and access callbacks.
     */
    private const val REQUEST_ID_SEPARATOR = "\n"

    /**
     * Results and errors go only through UnitySendMessage. Parse failures in actionsJson are
     * caught and reported as OnSyncFollowGroupsError.
     */
    @JvmStatic
    fun syncFollowGroups(requestId: Int, actionsJson: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Every action must be complete, or the whole sync fails before the SDK is called.
                val actions = parseActions(actionsJson)
                when (val result = OctopusSDK.syncFollowGroups(actions)) {
                    is OctopusResult.Success -> onSyncFollowGroupsResult(requestId, resultsToJson(result.data))
                    is OctopusResult.Failure -> onSyncFollowGroupsError(requestId, redactedNativeErrorMessage("syncFollowGroups failed.", result))
                }
            } catch (e: Exception) {
                onSyncFollowGroupsError(requestId, redactedNativeErrorMessage("syncFollowGroups failed.", e))
            }
        }
    }

    @JvmStatic
    fun fetchGroups(requestId: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A success sends the same JSON shape as onGroupsChanged.
                when (val result = OctopusSDK.fetchGroups()) {
                    is OctopusResult.Success -> onFetchGroupsResult(requestId, groupsToJson(result.data))
                    is OctopusResult.Failure -> onFetchGroupsError(requestId, redactedNativeErrorMessage("fetchGroups failed.", result))
                }
            } catch (e: Exception) {
                onFetchGroupsError(requestId, redactedNativeErrorMessage("fetchGroups failed.", e))
            }
        }
    }

    // Both go through sendGroupFollowing (GroupFollowingRequest.kt), which reports the error kind
    // where setGroupFollowing always sends "unknown".
    @JvmStatic
    fun followGroup(requestId: Int, groupId: String) {
        CoroutineScope(Dispatchers.Main).launch { sendGroupFollowing(followed = true, groupId, requestId) }
    }

    @JvmStatic
    fun unfollowGroup(requestId: Int, groupId: String) {
        CoroutineScope(Dispatchers.Main).launch { sendGroupFollowing(followed = false, groupId, requestId) }
    }

    /**
     * Reports every failure with the type "unknown".
     */
    private fun setGroupFollowing(requestId: Int, groupId: String, followed: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = if (followed) OctopusSDK.followGroup(groupId) else OctopusSDK.unfollowGroup(groupId)
                when (result) {
                    is OctopusResult.Success -> onGroupFollowUnfollowResult(requestId)
                    is OctopusResult.Failure -> onGroupFollowUnfollowError(
                        requestId,
                        "unknown",
                        redactedNativeErrorMessage("setGroupFollowing failed.", result)
                    )
                }
            } catch (e: Exception) {
                onGroupFollowUnfollowError(
                    requestId,
                    "unknown",
                    redactedNativeErrorMessage("setGroupFollowing failed.", e)
                )
            }
        }
    }

    internal fun onGroupFollowUnfollowResult(requestId: Int) {
        // The success payload is the requestId and an empty body.
        val payload = requestId.toString() + REQUEST_ID_SEPARATOR
        listener?.onGroupFollowUnfollowResult(payload)
            ?: UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupFollowUnfollowResult", payload)
    }

    internal fun onGroupFollowUnfollowError(requestId: Int, type: String, message: String) {
        // String concatenation calls toString on the JSONObject. For example, requestId 3 gives
        // 3\n{"type":"unknown","message":"..."}.
        val payload = requestId.toString() + REQUEST_ID_SEPARATOR + JSONObject()
            .put("type", type)
            .put("message", message)
        listener?.onGroupFollowUnfollowError(payload)
            ?: UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupFollowUnfollowError", payload)
    }

    private fun parseActions(json: String): List<SyncFollowGroupAction> {
        // Each element needs groupId, followed and actionDateMillis; getString, getBoolean and
        // getLong throw JSONException when a key is missing.
        val arr = JSONArray(json)
        return (0 until arr.length()).map { i ->
            val obj = arr.getJSONObject(i)
            // actionDateMillis is read as epoch milliseconds for java.util.Date.
            SyncFollowGroupAction(
                groupId = obj.getString("groupId"),
                followed = obj.getBoolean("followed"),
                actionDate = Date(obj.getLong("actionDateMillis"))
            )
        }
    }

    /**
     * Any status not listed, including ones added to the SDK later, is sent as unknownError.
     */
    private fun statusToWire(s: SyncFollowGroupStatus): String = when (s) {
        SyncFollowGroupStatus.Applied           -> "applied"
        SyncFollowGroupStatus.Skipped           -> "skipped"
        SyncFollowGroupStatus.GroupNotFound     -> "groupNotFound"
        SyncFollowGroupStatus.NotFollowable     -> "notFollowable"
        SyncFollowGroupStatus.NotUnfollowable   -> "notUnfollowable"
        SyncFollowGroupStatus.AlreadyFollowed   -> "alreadyFollowed"
        SyncFollowGroupStatus.AlreadyUnfollowed -> "alreadyUnfollowed"
        else                                    -> "unknownError"
    }

    /**
     * Keeps the SDK's result order.
     */
    private fun resultsToJson(results: List<SyncFollowGroupResult>): String {
        val arr = JSONArray()
        results.forEach { r ->
            arr.put(
                JSONObject()
                    .put("groupId", r.groupId)
                    .put("status", statusToWire(r.status))
            )
        }
        return arr.toString()
    }

    /**
     * Each group becomes an object with its id, name and four permission flags, in the SDK's list
     * order.
     */
    internal fun groupsToJson(groups: List<OctopusGroup>): String {
        val arr = JSONArray()
        groups.forEach { g ->
            arr.put(
                JSONObject()
                    .put("id", g.id)
                    .put("name", g.name)
                    .put("isFollowed", g.isFollowed)
                    .put("canChangeFollowStatus", g.canChangeFollowStatus)
                    .put("canAccess", g.canAccess)
                    .put("canCreateChildren", g.canCreateChildren)
            )
        }
        return arr.toString()
    }

    /**
     * The sync, fetch, group-change and access callbacks below always use UnitySendMessage, even
     * when a listener is set.
     */
    private fun onSyncFollowGroupsResult(requestId: Int, json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnSyncFollowGroupsResult", "$requestId$REQUEST_ID_SEPARATOR$json")

    private fun onSyncFollowGroupsError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnSyncFollowGroupsError", "$requestId$REQUEST_ID_SEPARATOR$message")

    private fun onFetchGroupsResult(requestId: Int, json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnFetchGroupsResult", "$requestId$REQUEST_ID_SEPARATOR$json")

    private fun onFetchGroupsError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnFetchGroupsError", "$requestId$REQUEST_ID_SEPARATOR$message")

    /**
     * Pushed on every emission of the groups flow, with no requestId.
     */
    internal fun onGroupsChanged(json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupsChanged", json)

    @JvmStatic
    fun trackAccessToCommunity(hasAccess: Boolean) = OctopusSDK.trackAccessToCommunity(hasAccess)

    /**
     * Reports the outcome through UnitySendMessage only.
     */
    @JvmStatic
    fun overrideCommunityAccess(requestId: Int, hasAccess: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                when (val result = OctopusSDK.overrideCommunityAccess(hasAccess)) {
                    is OctopusResult.Success -> onOverrideCommunityAccessResult(requestId)
                    is OctopusResult.Failure -> onOverrideCommunityAccessError(requestId, redactedNativeErrorMessage("overrideCommunityAccess failed.", result))
                }
            } catch (e: Exception) {
                onOverrideCommunityAccessError(requestId, redactedNativeErrorMessage("overrideCommunityAccess failed.", e))
            }
        }
    }

    internal fun onHasAccessToCommunity(hasAccess: Boolean) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnHasAccessToCommunity", hasAccess.toString())

    private fun onOverrideCommunityAccessResult(requestId: Int) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnOverrideCommunityAccessResult", "$requestId$REQUEST_ID_SEPARATOR")

    private fun onOverrideCommunityAccessError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnOverrideCommunityAccessError", "$requestId$REQUEST_ID_SEPARATOR$message")

    /**
     * No outcome is reported to Unity.
     */
    @JvmStatic
    fun track(eventName: String, keys: Array<String>, values: Array<String>) {
        CoroutineScope(Dispatchers.Main).launch {
            // Values are wrapped first, then zipped with keys, so extra entries in the longer
            // array are dropped. For example, keys [a, b, c] and values [1, 2] give {a: 1, b: 2}.
            // A duplicate key keeps its last value.
            val properties = values.map { TrackerEvent.Custom.Property(it) }
            val event = TrackerEvent.Custom(
                name = eventName,
                properties = keys.zip(properties).toMap()
            )
            OctopusSDK.track(event)
        }
    }

    /**
     * Holds the client-post observation jobs, keyed by objectId, with at most one per object.
     */
    private val clientPostJobs = java.util.concurrent.ConcurrentHashMap<String, Job>()

    /**
     * Holds the in-flight fetchOrCreate jobs, keyed by requestId; each job removes itself in
     * finally.
     */
    private val clientPostRequests = java.util.concurrent.ConcurrentHashMap<Int, Job>()
    /**
     * Holds the signature waits of the fetchOrCreate signer, keyed by requestId, until
     * setClientPostSignature completes them.
     */
    private val clientPostSignatures = java.util.concurrent.ConcurrentHashMap<Int, CompletableDeferred<String>>()

    /** The post of each LaunchClientPost action being forwarded, by request id. */
    private val clientPostSessions = java.util.concurrent.ConcurrentHashMap<Int, String>()

    /**
     * Records which post the forwarded LaunchClientPost action belongs to, keyed by its request
     * id.
     */
    private fun rememberClientPostJob(requestId: Int, postId: String, job: Job?) {
        clientPostSessions[requestId] = postId
    }

    private fun releaseClientPostJob(requestId: Int, postId: String, job: Job?) {
        // The two-argument remove deletes the entry only if it still maps to this postId, so an
        // entry that a later action reused is kept.
        clientPostSessions.remove(requestId, postId)
    }

    /** False once clearClientPostSession ran since the action was remembered. */
    private fun isClientPostSessionStillRunning(postId: String) = postId in clientPostSessions.values

    /** Forgets the deep link the UI was opened with, so reopening it does not replay the link. */
    private fun OctopusSDK.clearDeepLink() {
        // This extension clears the bridge's own pending deep link and changes no SDK state.
        deepLink = null
    }

    /**
     * Runs at the start of initialize, switchCommunity, reset and stop. Cancelling a signature
     * deferred makes its await throw CancellationException, which ends the waiting fetch without
     * reporting an error.
     */
    private fun clearClientPostSession() {
        // Observations, fetch jobs and signature waits are cancelled before their maps are
        // cleared, so no cancelled job is left referenced.
        clientPostJobs.values.forEach { it.cancel() }
        clientPostJobs.clear()
        clientPostRequests.values.forEach { it.cancel() }
        clientPostRequests.clear()
        clientPostSignatures.values.forEach { it.cancel() }
        clientPostSignatures.clear()
        // Emptying the sessions makes any concurrent LaunchClientPost check fail, so its callback
        // is skipped.
        clientPostSessions.clear()
    }

    @JvmStatic
    fun fetchOrCreateClientObjectRelatedPost(requestId: Int, json: String, hasSigner: Boolean) {
        // LAZY start ensures the job is in clientPostRequests before its body runs. Otherwise a
        // job that finished at once could run its finally removal before the put, leaving a stale
        // entry behind.
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
            .launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
                try {
                    // Malformed JSON or a missing objectId throws here and is reported as the type
                    // "other".
                    val obj = org.json.JSONObject(json)
                    // optString returns "" for a missing key, and the takeIf calls turn that into
                    // null. imagePath wins over imageUrl. Text is kept even when it is empty.
                    val clientPost = com.dalnoren.sdk.domain.model.ClientPost(
                        objectId = obj.getString("objectId"),
                        text = obj.optString("text"),
                        attachment = obj.optString("imagePath").takeIf { it.isNotEmpty() }
                            ?.let { com.dalnoren.sdk.domain.model.Resource.Local(it) }
                            ?: obj.optString("imageUrl").takeIf { it.isNotEmpty() }
                                ?.let { com.dalnoren.sdk.domain.model.Resource.Remote(it) },
                        catchPhrase = obj.optString("catchPhrase").takeIf { it.isNotEmpty() },
                        viewObjectButtonText = obj.optString("viewObjectButtonText").takeIf { it.isNotEmpty() },
                        groupId = obj.optString("groupId").takeIf { it.isNotEmpty() },
                    )
                    when (val result = com.dalnoren.sdk.OctopusSDK.fetchOrCreateClientObjectRelatedPost(
                        clientPost,
                        if (hasSigner) {
                            // Waits until Unity supplies the signature through setClientPostSignature.
                            { data ->
                                val deferred = CompletableDeferred<String>()
                                // The deferred is registered before Unity is notified, so a
                                // signature that arrives quickly finds it.
                                clientPostSignatures[requestId] = deferred
                                try {
                                    // The signer input is sent as given after the requestId.
                                    val payload = "$requestId\n$data"
                                    getListener()?.onClientPostSignatureRequested(payload)
                                        ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostSignatureRequested", payload)
                                    // Suspends until setClientPostSignature, or a cancel from
                                    // clearClientPostSession, completes it.
                                    deferred.await()
                                } finally {
                                    // The entry is removed on every exit, so a late
                                    // setClientPostSignature for this id does nothing.
                                    clientPostSignatures.remove(requestId)
                                }
                            }
                        } else {
                            null
                        },
                    )) {
                        is com.dalnoren.sdk.domain.network.OctopusResult.Success -> {
                            // Success sends only the resulting post id after the requestId.
                            val payload = "$requestId\n${result.data.id}"
                            getListener()?.onClientPostResult(payload)
                                ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostResult", payload)
                        }
                        is com.dalnoren.sdk.domain.network.OctopusResult.Failure.InvalidArguments -> {
                            // Only the first validation error decides the type; an empty list
                            // gives "other".
                            val error = result.errors.firstOrNull()
                            clientPostError(
                                requestId,
                                clientPostErrorType(error),
                                redactedNativeErrorMessage("Client post request failed.", result),
                            )
                        }
                        is com.dalnoren.sdk.domain.network.OctopusResult.Failure -> {
                            clientPostError(
                                requestId,
                                "other",
                                redactedNativeErrorMessage("Client post request failed.", result),
                            )
                        }
                    }
                } catch (error: CancellationException) {
                    // Rethrowing cancellation means a cancelled request sends no
                    // OnClientPostError.
                    throw error
                } catch (error: Exception) {
                    clientPostError(
                        requestId,
                        "other",
                        redactedNativeErrorMessage("Client post request failed.", error),
                    )
                } finally {
                    // Runs on success, failure and cancellation alike.
                    clientPostRequests.remove(requestId)
                }
            }

        // The job is registered before it starts; see the LAZY start above.
        clientPostRequests[requestId] = job
        job.start()
    }

    @JvmStatic
    fun setClientPostSignature(requestId: Int, signature: String) {
        // A signature with no pending wait is ignored, and completing an already completed
        // deferred does nothing.
        clientPostSignatures[requestId]?.complete(signature)
    }

    @JvmStatic
    fun startObservingClientObjectRelatedPost(objectId: String, generation: Int) {
        // Starting again for the same objectId cancels the old observation, so at most one runs
        // per object.
        clientPostJobs.remove(objectId)?.cancel()

        // Started lazily, so the job is in clientPostJobs before it emits anything.
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
            .launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
                try {
                    // The generation is echoed only in this start message; later data payloads
                    // carry just the objectId.
                    val payload = "$objectId\n$generation"

                    getListener()?.onClientPostObservationStarted(payload)
                        ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostObservationStarted", payload)

                    // Every emission is pushed; a null post is sent as the text null.
                    com.dalnoren.sdk.OctopusSDK.getClientObjectRelatedPostFlow(objectId)
                        .collect { post ->
                            val jsonPayload = "$objectId\n${post?.let(::clientPostToJson) ?: "null"}"
                            getListener()?.onClientPostDataChanged(jsonPayload)
                                ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostDataChanged", jsonPayload)
                        }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    // A failure is only logged. Unity gets no callback, and the job stays in
                    // clientPostJobs until it is stopped or replaced.
                    Log.e("OctopusForUnity", "[Octopus SDK] Client post observation failed", error)
                }
            }

        clientPostJobs[objectId] = job
        job.start()
    }

    @JvmStatic
    fun stopObservingClientObjectRelatedPost(objectId: String) {
        // Stopping an object that is not observed does nothing.
        clientPostJobs.remove(objectId)?.cancel()
    }

    /**
     * Counts are written as JSON numbers. A reaction kind that is not an
     * OctopusItem.Reaction.Kind, or has no token, is sent as "Unknown". No user reaction gives
     * JSON null.
     */
    private fun clientPostToJson(post: com.dalnoren.sdk.domain.model.OctopusPost): String {
        return org.json.JSONObject()
            .put("id", post.id)
            .put("commentCount", post.commentCount)
            .put("viewCount", post.viewCount)
            .put(
                "reactions",
                org.json.JSONArray().apply {
                    post.reactions.forEach { reaction ->
                        put(
                            org.json.JSONObject()
                                .put("reactionKind", reactionKindToken(reaction.reactionKind as? OctopusItem.Reaction.Kind) ?: "Unknown")
                                .put("count", reaction.count),
                        )
                    }
                },
            )
            .put(
                "userReactionKind",
                post.userReactionKind?.let { reactionKindToken(it as? OctopusItem.Reaction.Kind) ?: "Unknown" }
                    ?: org.json.JSONObject.NULL,
            )
            .toString()
    }

    /**
     * The error payload is requestId, a newline, then {"type","message"}.
     */
    private fun clientPostError(requestId: Int, type: String, message: String) {
        val payload = "$requestId\n${org.json.JSONObject().put("type", type).put("message", message).toString()}"
        listener?.onClientPostError(payload)
            ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostError", payload)
    }

    /**
     * A null error, or one not listed here, maps to "other".
     */
    private fun clientPostErrorType(error: com.dalnoren.sdk.domain.repository.ClientPostError?): String =
        when (error) {
            is com.dalnoren.sdk.domain.repository.ClientPostError.TextError.Missing -> "textMissing"
            is com.dalnoren.sdk.domain.repository.ClientPostError.TextError.MaxCharLimitReached -> "textTooLong"
            is com.dalnoren.sdk.domain.repository.ClientPostError.FileError.EmptyFile -> "fileEmpty"
            is com.dalnoren.sdk.domain.repository.ClientPostError.FileError.FileSizeTooBig -> "fileTooLarge"
            is com.dalnoren.sdk.domain.repository.ClientPostError.FileError.BadFileFormat -> "fileBadFormat"
            is com.dalnoren.sdk.domain.repository.ClientPostError.FileError.UploadIssue -> "fileUpload"
            is com.dalnoren.sdk.domain.repository.ClientPostError.FileError.DownloadIssue -> "fileDownload"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.MissingId -> "missingObjectId"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.MissingCta -> "missingCta"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.PostUnavailable -> "postUnavailable"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.PostNotFound -> "postNotFound"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.PostAlreadyExists -> "postAlreadyExists"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.InvalidGroupId -> "invalidGroupId"
            is com.dalnoren.sdk.domain.repository.ClientPostError.ClientObjectError.InvalidAuthor -> "invalidAuthor"
            is com.dalnoren.sdk.domain.repository.ClientPostError.TokenError.Invalid -> "tokenInvalid"
            is com.dalnoren.sdk.domain.repository.ClientPostError.TokenError.Expired -> "tokenExpired"
            else -> "other"
        }

    /**
     * Logs a debug line through Logger, returns without starting anything when the intent is null,
     * and otherwise calls Activity.startActivity.
     */
    @JvmStatic
    fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

    /**
     * Same as the activity variant, but starts from a Context, so callers must add
     * FLAG_ACTIVITY_NEW_TASK when that context is not an activity.
     */
    @JvmStatic
    fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }

}
