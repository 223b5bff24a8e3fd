package com.dalnoren.bridge

import android.content.Intent
import android.net.Uri
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object Bridge {

    private var listener: OctopusBridgeListener? = null

    private var bridgeShareSignDeferred: kotlinx.coroutines.CompletableDeferred<String?>? = null

    // Navigation state read when the Octopus UI activity starts.
    private var deepLink: Uri? = null
    private var initialActivityClientUserId: String? = null
    private var initialActivityProfileId: String? = null
    private var initialGroupId: String? = null
    private var initialPostId: String? = null
    private var initialProfileClientUserId: String? = null
    private var opensActivity: Boolean = false
    private var opensProfile: Boolean = false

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
        val intent = Intent(UnityPlayer.currentActivity, OctopusUIActivity::class.java)
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, intent)
    }

    @JvmStatic
    fun open(deepLinkStr: String, navigationMode: Int) {
        // Every open entry point clears all navigation state first, so values from an earlier
        // launch never carry into this one.
        clearNavState()
        // An empty string means no deep link.
        deepLink = if (deepLinkStr.isEmpty()) null else android.net.Uri.parse(deepLinkStr)
        launchOctopusUI()
    }

    @JvmStatic
    fun openGroup(groupId: String, navigationMode: Int) {
        clearNavState()
        initialGroupId = groupId.ifEmpty { null }
        launchOctopusUI()
    }

    @JvmStatic
    fun openPost(postId: String, navigationMode: Int) {
        clearNavState()
        initialPostId = postId.ifEmpty { null }
        launchOctopusUI()
    }

    // Note: navigationMode is accepted but ignored.
    @JvmStatic
    fun openCreatePost(text: String, topicId: String, imagePath: String, ctaLabel: String, ctaUrl: String, hasSigner: Boolean, navigationMode: Int) {
        clearNavState()
        // A CTA is built only when both label and URL are non-empty. Otherwise the post has none.
        val cta = if (ctaLabel.isNotEmpty() && ctaUrl.isNotEmpty())
            com.dalnoren.sdk.domain.model.OctopusPostCTA(
                Uri.parse(ctaUrl), ctaLabel,
            )
        else null
        val prefilledPost = com.dalnoren.sdk.domain.model.OctopusPrefilledPost(
            text = text.ifEmpty { null },
            imageUri = if (imagePath.isEmpty()) null else Uri.fromFile(java.io.File(imagePath)),
            topicId = topicId.ifEmpty { null },
            cta = cta,
        )
        // With hasSigner, URL signing goes to the listener through
        // requestBridgeShareSignatureSuspending.
        val signer: (suspend (String) -> String?)? = if (hasSigner) {
            { fingerprint -> requestBridgeShareSignatureSuspending(fingerprint) }
        } else {
            null
        }
        this.prefilledPost = com.dalnoren.sdk.domain.model.CreatePostScreenInfo(
            prefilledPost = prefilledPost,
            urlSigner = signer,
        )
        launchOctopusUI()
    }

    @JvmStatic
    fun connectUser(userId: String, nickname: String, bio: String, picture: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val user = ClientUser(
                userId = userId,
                profile = ClientUser.Profile(
                    nickname = nickname,
                    bio = bio,
                    picture = toSdkImage(picture),
                ),
            )
            OctopusSDK.connectUser(user) { tokenDeferred.await() }
            // The connect result is not inspected here. Completion is reported once connectUser
            // returns, whatever the outcome.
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
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Reports failure with code "other" instead of calling into an uninitialised SDK.
                if (!OctopusSDK.isInitialised()) {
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
                when (val result = OctopusSDK.connectUser(user) { tokenDeferred.await() }) {
                    is OctopusResult.Success -> onConnectUserSucceeded(requestId)
                    is OctopusResult.Failure.InvalidArguments -> {
                        // Picks one error to report by priority: banned, then missing token, then
                        // profile, then the first error of any kind. An empty list gives null,
                        // which maps to code "other".
                        val clientUserError = result.errors
                            .filterIsInstance<ClientUserError.UserBanned>().firstOrNull()
                            ?: result.errors.filterIsInstance<ClientUserError.MissingToken>().firstOrNull()
                            ?: result.errors.filterIsInstance<ClientUserError.ProfileError>().firstOrNull()
                            ?: result.errors.firstOrNull()
                        val code = when (clientUserError) {
                            is ClientUserError.UserBanned -> "userBanned"
                            is ClientUserError.MissingToken -> "missingToken"
                            is ClientUserError.ProfileError -> "profileError"
                            else -> "other"
                        }
                        // Only banned and profile errors pass their own message through. Every
                        // other case gets the redacted message.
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
                // Any exception is still reported, so each requestId always gets an answer.
                onConnectUserFailed(requestId, "other", redactedNativeErrorMessage("ConnectUser failed.", e))
            }
        }
    }

    private fun onConnectUserSucceeded(requestId: Int) {
        // The payload is the request id, a newline, then for failures a JSON object, e.g.
        // "7\n{"code":"other","message":"..."}".
        val payload = "$requestId\n"
        // A registered listener receives the result instead of Unity. UnitySendMessage is only the
        // fallback.
        listener?.let {
            it.onConnectUserSucceeded(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserSucceeded", payload)
    }

    private fun onConnectUserFailed(requestId: Int, code: String, message: String) {
        val json = JSONObject()
            .put("code", code)
            .put("message", message)
            .toString()
        val payload = "$requestId\n$json"
        listener?.let {
            it.onConnectUserFailed(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserFailed", payload)
    }

    @JvmStatic
    fun disconnectUser() {
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.disconnectUser()
            onDisconnectUserCompleted()
        }
    }

    // Completes the token deferred unless it is already completed.
    @JvmStatic
    fun setUserToken(token: String) {
        // Only the first token is used, because a completed deferred cannot take a new value.
        if (!tokenDeferred.isCompleted) tokenDeferred.complete(token)
    }

    /**
     * The token provider passed to OctopusSDK.connectUser awaits this deferred, so connecting
     * suspends until setUserToken supplies a token.
     */
    internal var tokenDeferred: CompletableDeferred<String> = CompletableDeferred()

    /**
     * Only one share-signature request is pending at a time. An earlier unfinished one is
     * completed with null so its caller resumes rather than waiting on an answer that will now go
     * to this request.
     */
    private suspend fun requestBridgeShareSignatureSuspending(fingerprint: String): String? {
        bridgeShareSignDeferred?.let {
            if (!it.isCompleted) it.complete(null)
        }
        val d = CompletableDeferred<String?>()
        bridgeShareSignDeferred = d
        // Without a listener nobody can answer the request, so the signer returns null at once
        // instead of suspending on the deferred.
        val l = listener ?: return null
        l.requestBridgeShareSignature(fingerprint)
        return d.await()
    }

    @JvmStatic
    fun setBridgeShareSignature(jwt: String) {
        bridgeShareSignDeferred?.let {
            if (!it.isCompleted) it.complete(jwt.ifEmpty { null })
        }
    }

    private var prefilledPost: com.dalnoren.sdk.domain.model.CreatePostScreenInfo? = null

}
