package com.dalnoren.bridge

import android.content.Intent
import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.dalnoren.sdk.ApiServer
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.SdkFamily
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Members are called from Unity through Java interop, so they have no Kotlin callers.
 */
@Suppress("unused")
object Bridge {

    private var listener: OctopusBridgeListener? = null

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
        // Each call starts its own scope on the main thread, because close() and the SDK calls
        // touch the current activity.
        CoroutineScope(Dispatchers.Main).launch {
            clearClientPostSession()
            try {
                // Parsing runs before close(), so an invalid connection mode fails the request
                // while the current native UI and observers stay as they are.
                val mode = parseConnectionMode(connectionMode, appManagedFields)
                // Native Android UI is attached to the current activity. Close it before
                // replacing the SDK context.
                close()
                clearNavState()
                cancelCommunityDataObservation()
                OctopusSDK.setSdkFamily(SdkFamily.UNITY, wrapperVersion)
                OctopusSDK.switchCommunity(
                    context = UnityPlayer.currentActivity.applicationContext,
                    apiKey = apiKey,
                    userConnectionMode = mode,
                    apiServer = if (apiServerHost.isEmpty()) null else ApiServer(apiServerHost, apiServerPort),
                )
                // Re-attach the observers for the new community.
                startLifecycleObservers()
                startProfileObservation()
                bindCommunityDataObservation()
                // Success carries the request id followed by an empty body.
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleResult", "$requestId\n")
            } catch (e: Exception) {
                // The reply uses a fixed message and does not include the exception text.
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleError", "$requestId\nCommunity switch failed.")
            }
        }
    }

    /**
     * Closes the native UI and resets the native SDK.
     */
    @JvmStatic
    fun reset(requestId: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            clearClientPostSession()
            try {
                // Native Android UI is attached to the current activity. Close it before
                // resetting the SDK.
                close()
                clearNavState()
                stopObservingCommunityData()
                OctopusSDK.reset()
                UnityPlayer.UnitySendMessage("OctopusChannel", "OnLifecycleResult", "$requestId\n")
            } catch (e: Exception) {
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
        CoroutineScope(Dispatchers.Main).launch {
            try {
                when (val result = OctopusSDK.refreshEntitlements()) {
                    is OctopusResult.Success ->
                        UnityPlayer.UnitySendMessage("OctopusChannel", "OnRefreshEntitlementsResult", "$requestId\n")
                    is OctopusResult.Failure.InvalidArguments -> {
                        // Only the first error is classified. An empty list or an unlisted error
                        // kind is reported as "serverError".
                        val error = result.errors.firstOrNull()
                        val type = when (error) {
                            is RefreshEntitlementsError.NoNetwork -> "noNetwork"
                            is RefreshEntitlementsError.NoClientTokenProvider -> "noClientTokenProvider"
                            is RefreshEntitlementsError.UserNotConnected -> "userNotConnected"
                            is RefreshEntitlementsError.UserBanned -> "userBanned"
                            else -> "serverError"
                        }
                        // A ban message is passed through unredacted so the user sees the reason.
                        // Every other failure gets the redacted text.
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
                // Cancellation must propagate so the coroutine can end. Without this rethrow the
                // catch below would report a cancelled refresh as a server error.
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
        val appContext = UnityPlayer.currentActivity.applicationContext
        // setPackage limits delivery to receivers in this app's own package.
        appContext.sendBroadcast(
            Intent("com.dalnoren.bridge.CLOSE_UI")
                .setPackage(appContext.packageName),
        )
    }

    private fun onRefreshEntitlementsError(requestId: Int, type: String, message: String) {
        // JSONObject escapes both fields, so a newline or quote in the message cannot break the
        // "requestId\npayload" framing.
        val payload = JSONObject().put("type", type).put("message", message).toString()
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnRefreshEntitlementsError", "$requestId\n$payload")
    }

    // ── Navigation ────────────────────────────────────────────────────────────────

    // Pending navigation, set before launching the native UI.
    var opensProfile: Boolean = false
    /**
     * Read when the native UI starts; set these before launchOctopusUI().
     */
    var opensActivity: Boolean = false
    var initialProfileClientUserId: String? = null

    // Member target for the activity screen: at most one of these is set.
    var initialActivityProfileId: String? = null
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
        // Whitespace-only input becomes null, so "  " counts as no target. A kept id is stored
        // trimmed.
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
        // With both ids empty, opensActivity stays false after clearNavState(), so
        // launchOctopusUI() opens the main feed.
        if (profile == null && client == null) {
            Log.w("OctopusForUnity", "openMemberActivity: no member id; opening the main feed instead")
        } else {
            opensActivity = true
            initialActivityProfileId = profile
            // The profile id wins when both are given. The client id is kept only when the profile
            // id is empty, which keeps at most one target set.
            initialActivityClientUserId = if (profile != null) null else client
        }
        launchOctopusUI()
    }

    /**
     * Sets whether profile taps are intercepted.
     */
    private fun setProfileTapsIntercepted(value: Boolean) {
        // Writing a Compose state value makes composables that read profileTapsIntercepted
        // recompose.
        profileTapsInterceptedState.value = value
    }

    val profileTapsIntercepted: Boolean
        get() = profileTapsInterceptedState.value

    @JvmStatic
    fun setProfileInterceptionEnabled(enabled: Boolean) {
        setProfileTapsIntercepted(enabled)
    }

    fun onNavigateToProfile(clientUserId: String) {
        val payload = JSONObject()
            .put("clientUserId", clientUserId)
            .toString()
        // Read once into a local so the null check and the call see the same listener. A
        // registered listener replaces the Unity message; only one of the two is sent.
        val bridgeListener = listener
        if (bridgeListener != null) {
            bridgeListener.onNavigateToProfile(payload)
            return
        }
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToProfile", payload)
    }

}
