package com.dalnoren.bridge

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import com.dalnoren.sdk.ApiServer
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.SdkFamily
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.DalnoRenData
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.ui.OctopusColorScheme
import com.dalnoren.sdk.ui.OctopusTypography
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import org.json.JSONObject

object Bridge {
    const val CLOSE_UI_ACTION = "com.dalnoren.bridge.CLOSE_UI"
    private const val COLOR_SCHEME_TYPE_DARK = 2
    private const val COLOR_SCHEME_TYPE_LIGHT = 1
    const val DEBUG_TAG = "OctopusForUnity"
    const val STRATEGY_HANDLED_BY_APP = 0
    const val STRATEGY_HANDLED_BY_OCTOPUS = 1

    private var navBarUsesPrimaryColor: Boolean = false
    private var navBarFontWeight: FontWeight? = null

    /**
     * An unlimited buffer means senders never suspend and no event is dropped; events wait here
     * until the forwarder consumes them.
     */
    private val eventChannel: Channel<OctopusEvent> = Channel(Channel.UNLIMITED)
    /**
     * With a SupervisorJob, a failing child does not cancel the other children of this scope.
     */
    private val eventScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var eventForwardingStarted: Boolean = false

    private var listener: OctopusBridgeListener? = null

    private var lightColorScheme: OctopusColorScheme? = null
    private var darkColorScheme: OctopusColorScheme? = null
    private var typography: OctopusTypography? = null

    private var appName: String? = null
    private var logoDrawableName: String = ""
    @Volatile
    private var iconOverrides: Map<String, String> = emptyMap()
    private var colorSchemeType: Int = 0
    private var forcedOrientation: Int = 0
    private var deepLink: Uri? = null
    private var initialGroupId: String? = null
    private var initialPostId: String? = null
    private var initialActivityClientUserId: String? = null
    private var initialActivityProfileId: String? = null
    private var initialProfileClientUserId: String? = null
    private var opensActivity: Boolean = false
    private var opensProfile: Boolean = false
    private var prefilledPost: CreatePostScreenInfo? = null

    @JvmField
    var urlInterceptionEnabled: Boolean = false

    internal var tokenDeferred: CompletableDeferred<String> = CompletableDeferred()
    private var bridgeShareSignDeferred: CompletableDeferred<String>? = null

    private val clientPostJobs = ConcurrentHashMap<String, Job>()
    private val clientPostRequests = ConcurrentHashMap<Int, Job>()
    internal val clientPostSignatures = ConcurrentHashMap<Int, CompletableDeferred<String>>()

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

    private var lifecycleObserversStarted: Boolean = false

    private var profileJob: Job? = null
    private var communityDataJob: Job? = null
    private var observingCommunityData: Boolean = false
    private var communityDataProfileId: String? = null
    private var communityDataClientUserId: String? = null

    private fun startLifecycleObservers() {
        // The collectors are started once per process, so repeated initialize calls do not
        // register duplicate handlers.
        if (lifecycleObserversStarted) return
        lifecycleObserversStarted = true

        // Group access denied
        CoroutineScope(Dispatchers.Main).launch {
            // collectLatest cancels the handling of an earlier event if a newer one arrives before
            // it finishes.
            OctopusSDK.octopusEventStream.events.collectLatest { event ->
                if (event is OctopusEvent.GroupAccessDenied) {
                    // A registered listener takes precedence; only without one is the event sent
                    // to the Unity object "OctopusChannel".
                    val l = listener
                    if (l != null) {
                        l.onGroupAccessDenied(event.groupId)
                    } else {
                        UnityPlayer.UnitySendMessage("OctopusChannel", "OnGroupAccessDenied", event.groupId)
                    }
                }
            }
        }
        OctopusSDK.setGroupAccessDeniedCallback { groupId ->
            val l = listener
            if (l != null) {
                l.onGroupAccessDenied(groupId)
            } else {
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnGroupAccessDenied", groupId)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.octopusEventStream.events.collectLatest { event ->
                if (event is OctopusEvent.ClosePostCreation) {
                    handleClosePostCreation(event)
                }
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.octopusEventStream.events.collectLatest { event ->
                if (event is OctopusEvent.CloseActivity) {
                    handleCloseActivity(event)
                }
            }
        }
    }

    /**
     * This is Compose state, so a change triggers recomposition of any UI that read it.
     */
    private var profileTapsIntercepted by mutableStateOf(false)

    private fun cancelCommunityDataObservation() {
        communityDataJob?.cancel()
        communityDataJob = null
    }

    private fun bindCommunityDataObservation() {
        // The old job is cancelled before the flag is checked, so a stop followed by a rebind
        // leaves no stream running. Calling this again replaces the current stream instead of
        // adding a second one.
        cancelCommunityDataObservation()
        if (!observingCommunityData) return

        // The ids are copied into locals so the running job keeps observing the member it started
        // with. The checkNotNull below holds because while observing is on,
        // startObservingCommunityData has left exactly one id non-null.
        val profileId = communityDataProfileId
        val clientUserId = communityDataClientUserId
        communityDataJob = CoroutineScope(Dispatchers.Main).launch {
            if (profileId != null) {
                OctopusSDK.getCommunityDataStream(profileId).collectLatest { data ->
                    onCommunityDataChanged(communityDataToJson(data))
                }
            } else {
                OctopusSDK.getCommunityDataStreamByClientUserId(checkNotNull(clientUserId)).collectLatest { data ->
                    onCommunityDataChanged(communityDataToJson(data))
                }
            }
        }
    }

    private fun requireCommunityMemberId(profileId: String?, clientUserId: String?) {
        // Exactly one of the two ids must be non-null: comparing the two null tests with `!=` acts
        // as an exclusive or. For example, (null, "u1") passes, while (null, null) and ("p1",
        // "u1") both throw IllegalArgumentException.
        require(profileId != null != (clientUserId != null)) {
            "Exactly one member id is required."
        }
        // Both callers turn empty strings into null before calling, so this check only matters for
        // a direct call with raw values.
        require(profileId != "" && clientUserId != "") {
            "Member ids must not be empty."
        }
    }

    @JvmStatic
    fun startObservingCommunityData(profileId: String?, clientUserId: String?) {
        // Empty strings count as absent, so ("", "u1") observes by client user id.
        val normalizedProfileId = profileId.takeUnless { it.isNullOrEmpty() }
        val normalizedClientUserId = clientUserId.takeUnless { it.isNullOrEmpty() }
        requireCommunityMemberId(normalizedProfileId, normalizedClientUserId)
        communityDataProfileId = normalizedProfileId
        communityDataClientUserId = normalizedClientUserId
        observingCommunityData = true
        // Before initialize this only records the request. Initialize binds again afterwards, so
        // observation starts once the SDK is ready.
        bindCommunityDataObservation()
    }

    @JvmStatic
    fun stopObservingCommunityData() {
        // The ids are cleared as well, so a later initialize does not resume the old observation.
        observingCommunityData = false
        communityDataProfileId = null
        communityDataClientUserId = null
        cancelCommunityDataObservation()
    }

    @JvmStatic
    fun fetchCommunityData(requestId: Int, profileId: String?, clientUserId: String?) {
        // Validation runs inside the launched coroutine. Bad ids therefore come back as an
        // OnFetchCommunityDataError payload rather than an exception thrown to the caller.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val normalizedProfileId = profileId.takeUnless { it.isNullOrEmpty() }
                val normalizedClientUserId = clientUserId.takeUnless { it.isNullOrEmpty() }
                requireCommunityMemberId(normalizedProfileId, normalizedClientUserId)
                val result = when {
                    normalizedProfileId != null -> OctopusSDK.fetchCommunityDataResult(normalizedProfileId)
                    else -> OctopusSDK.fetchCommunityDataByClientUserIdResult(requireNotNull(normalizedClientUserId))
                }
                when (result) {
                    is OctopusResult.Success -> {
                        // The payload is the request id, a newline, then the JSON. Request 7 with
                        // no data gives "7\nnull", so the receiver splits at the first newline.
                        val payload = "$requestId\n${communityDataToJson(result.data)}"
                        (getListener())?.onFetchCommunityDataResult(payload)
                            ?: UnityPlayer.UnitySendMessage(
                                "OctopusChannel",
                                "OnFetchCommunityDataResult",
                                payload
                            )
                    }
                    is OctopusResult.Failure -> {
                        onFetchCommunityDataError(
                            requestId,
                            redactedNativeErrorMessage("Could not fetch community data.", result)
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onFetchCommunityDataError(
                    requestId,
                    redactedNativeErrorMessage("Could not fetch community data.", e),
                )
            }
        }
    }

    private fun onFetchCommunityDataError(requestId: Int, message: String) {
        // Errors use the same "requestId\nmessage" layout as successful results. For example,
        // request 7 gives "7\nCould not fetch community data." plus any redacted detail.
        val payload = "$requestId\n$message"
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onFetchCommunityDataError(payload)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnFetchCommunityDataError", payload)
        }
    }

    private fun onCommunityDataChanged(json: String) {
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onCommunityDataChanged(json)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnCommunityDataChanged", json)
        }
    }

    private fun communityDataToJson(data: DalnoRenData?): String {
        // A null result becomes the JSON literal null, so the receiver can still parse the
        // payload.
        if (data == null) return "null"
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

    private fun startProfileObservation() {
        // cancel any previous job
        profileJob?.cancel()

        profileJob = CoroutineScope(Dispatchers.Main).launch {
            // The SDK is told the profile screen is ready before UI actions are collected.
            OctopusSDK.notifyProfileScreenReady()

            // Forward session events to the listener or to Unity.
            CoroutineScope(Dispatchers.Main).launch {
                eventChannel.consumeAsFlow().collect { event ->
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

            // An intercepted action clears urlInterceptionEnabled before it is dispatched. So each
            // enable hands at most one action to the app, and later actions fall back to the SDK
            // until the flag is set again. Clearing the deep link stops the same link from being
            // replayed when the community UI reopens.
            OctopusSDK.communityUIActions.collect {
                when (it) {
                    is CommunityUIAction.NoAction -> { }
                    is CommunityUIAction.LaunchGroup -> {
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
                            // A LaunchLink with a null link still consumes the interception flag
                            // but opens nothing.
                            it.data.link?.let { url -> openUrl(url) }
                        }
                    }
                    is CommunityUIAction.RequestLogin -> {
                        // Login, share, followers and event-screen requests are forwarded whatever
                        // urlInterceptionEnabled says, and they leave the flag unchanged.
                        OctopusSDK.clearDeepLink()
                        onLoginRequested(DeepLinkInfo(it.data.sourceUrl))
                    }
                    is CommunityUIAction.RequestShare -> {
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
                        OctopusSDK.clearDeepLink()
                        onFollowersRequested(it.data)
                    }
                    is CommunityUIAction.LaunchEventScreen -> {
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
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            onInitialPostRequested(it.data.postId)
                        }
                    }
                    is CommunityUIAction.RequestPostContent -> {
                        // Request ids arrive as strings. A non-numeric id, or one outside Int
                        // range, is dropped with no reply: "42" becomes 42, while "abc" or
                        // "9999999999" becomes null.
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
                        // The flag and the deep link are consumed first, even when the request id
                        // or post id turns out to be unusable and nothing is forwarded.
                        if (urlInterceptionEnabled) {
                            urlInterceptionEnabled = false
                            OctopusSDK.clearDeepLink()
                            val requestId = it.data.requestId.toIntOrNull()
                            val postId = it.data.postId
                            if (requestId != null && !postId.isNullOrEmpty()) {
                                // The Job is that of the coroutine running this collector. It is
                                // remembered under the request id, and the finally block releases
                                // it even if forwarding throws or the coroutine is cancelled.
                                rememberClientPostJob(requestId, postId, coroutineContext[Job])
                                try {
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
            // Client post tracking and community-data observation from a previous initialization
            // are dropped before the SDK is set up again.
            clearClientPostSession()
            cancelCommunityDataObservation()
            // Identify the SDK family and wrapper version before initializing.
            OctopusSDK.setSdkFamily(SdkFamily.UNITY, wrapperVersion)
            OctopusSDK.initialize(
                context = UnityPlayer.currentActivity.applicationContext,
                apiKey = apiKey,
                connectionMode = parseConnectionMode(connectionMode, appManagedFields),
                apiServer = if (apiServerHost.isEmpty()) null else ApiServer(apiServerHost, apiServerPort),
            )

            // Order matters. Lifecycle collectors start once, UI-action observation restarts, and
            // community-data observation is rebound if it was requested earlier.
            startLifecycleObservers()
            startProfileObservation()
            bindCommunityDataObservation()
        } catch (e: Exception) {
            // The caller always receives an IllegalStateException with a fixed message; the
            // original exception is neither logged nor attached as its cause.
            Log.e(Bridge.DEBUG_TAG, "[Octopus SDK] Initialization failed.")
            throw IllegalStateException("Initialization failed.")
        }
    }

}
