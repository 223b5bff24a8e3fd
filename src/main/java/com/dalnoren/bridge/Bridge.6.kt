package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Octopus bridge for Unity on Android.
 *
 * Results are delivered to the listener when one is set, otherwise through
 * UnitySendMessage("OctopusChannel", "<MethodName>", "requestId\n...").
 */
object Bridge {

    /**
     * When set, every result and error goes only to this listener and UnitySendMessage is skipped.
     * When null, results go to the "OctopusChannel" Unity object instead.
     */
    private var listener: OctopusBridgeListener? = null

    @JvmStatic
    fun debugOverrideProfileFieldsLock(json: String) {
        // If parseOrIgnore yields no wrapper, the override is skipped. A wrapper holding null is
        // still passed on, so a parsed "null" reaches the SDK as a null override.
        val profileFieldsLock = BridgeDebug.parseOrIgnore("profileFieldsLock") {
            parseProfileFieldsLock(json)
        } ?: return
        OctopusSDK.debugOverrideProfileFieldsLock(profileFieldsLock.value)
    }

    private fun parseProfileFieldsLock(json: String): ProfileFieldsLock? {
        // The exact text "null" gives a null lock instead of being parsed as JSON.
        if (json == "null") return null
        // getString throws if any of the three keys is missing. The lock is then never built, so
        // no fields are applied.
        val obj = JSONObject(json)
        return ProfileFieldsLock(
            nickname = obj.getString("nickname").debugLockState(),
            avatar = obj.getString("avatar").debugLockState(),
            bio = obj.getString("bio").debugLockState(),
        )
    }

    /**
     * Matching is exact and case-sensitive. Any other value, including "", throws and rejects the
     * whole lock.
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
     * Only the exact text "null" maps to null. An empty or unknown string throws instead.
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
        // Each call launches on a new Main-thread scope that nothing keeps or cancels. Results can
        // therefore arrive in any order, so requestId is what matches them to requests.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val config = OctopusSDK.communityConfigRepository.getCommunityConfig()
                // A missing config is sent as the literal text "null", for example "7\nnull".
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
                // The payload is the request id, a newline, then the body, for example
                // "7\n{\"exposeClientUserId\":true,...}".
                val payload = "$requestId\n$value"
                // The listener is read once into a local so the null check and the call use the
                // same value.
                val cb = listener
                if (cb != null) cb.onDebugGetCommunityConfigResult(payload)
                else UnityPlayer.UnitySendMessage("OctopusChannel", "OnDebugGetCommunityConfigResult", payload)
            } catch (e: Exception) {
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
                // The kind is checked before initialisation, so an unknown kind reports
                // "unknownReaction" even before initialize().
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

                if (!OctopusSDK.isInitialised()) {
                    onSetReactionError(requestId, "reactionError", "Call initialize() first")
                    return@launch
                }

                when (val result = OctopusSDK.setReaction(reactionKind = reactionKind, contentId = contentId)) {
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
                // Any exception, including one thrown while building JSON, is reported with the
                // type "reactionError".
                onSetReactionError(requestId, "reactionError", redactedNativeErrorMessage("SetReaction failed.", e))
            }
        }
    }

    private fun onSetReactionResult(requestId: Int) {
        // A success has an empty body after the newline, for example "5\n".
        val payload = "$requestId\n"
        val cb = listener
        if (cb != null) {
            cb.onSetReactionResult(payload)
        } else {
            UnityPlayer.UnitySendMessage("OctopusChannel", "OnSetReactionResult", payload)
        }
    }

    private fun onSetReactionError(requestId: Int, type: String, message: String) {
        // Error bodies are JSON, for example "5\n{\"type\":\"postNotFound\",\"message\":\"...\"}".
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

}
