package com.dalnoren.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dalnoren.sdk.domain.model.OctopusItem
import com.safedk.android.utils.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object Bridge {
    private var listener: OctopusBridgeListener? = null

    private val clientPostJobs = java.util.concurrent.ConcurrentHashMap<String, Job>()

    private val clientPostRequests = java.util.concurrent.ConcurrentHashMap<Int, Job>()
    private val clientPostSignatures = java.util.concurrent.ConcurrentHashMap<Int, CompletableDeferred<String>>()

    /**
     * Cancelling a pending signature deferred makes its await throw CancellationException, which
     * ends that request without an error callback.
     */
    private fun clearClientPostSession() {
        clientPostJobs.values.forEach { it.cancel() }
        clientPostJobs.clear()
        clientPostRequests.values.forEach { it.cancel() }
        clientPostRequests.clear()
        clientPostSignatures.values.forEach { it.cancel() }
        clientPostSignatures.clear()
    }

    @JvmStatic
    fun fetchOrCreateClientObjectRelatedPost(requestId: Int, json: String, hasSigner: Boolean) {
        // Each call gets its own scope, so these jobs are stopped only through the maps.
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
            .launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
                try {
                    val obj = org.json.JSONObject(json)
                    val clientPost = com.dalnoren.sdk.domain.model.ClientPost(
                        clientID = obj.getString("objectId"),
                        text = obj.optString("text"),
                        file = obj.optString("imagePath").takeIf { it.isNotEmpty() }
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
                                // The deferred is stored before the request goes out, so a
                                // signature that comes back at once still finds it.
                                clientPostSignatures[requestId] = deferred
                                try {
                                    // Every callback payload is the request id, a newline, then
                                    // the data, so the receiver splits at the first newline.
                                    val payload = "$requestId\n$data"
                                    getListener()?.onClientPostSignatureRequested(payload)
                                        ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostSignatureRequested", payload)
                                    deferred.await()
                                } finally {
                                    // Once the request stops waiting, a late
                                    // setClientPostSignature for this id finds nothing and does
                                    // nothing.
                                    clientPostSignatures.remove(requestId)
                                }
                            }
                        } else {
                            // With no signer callback, no signature round trip takes place.
                            null
                        },
                    )) {
                        is com.dalnoren.sdk.domain.network.OctopusResult.Success -> {
                            val payload = "$requestId\n${result.data.id}"
                            getListener()?.onClientPostResult(payload)
                                ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostResult", payload)
                        }
                        is com.dalnoren.sdk.domain.network.OctopusResult.Failure.InvalidArguments -> {
                            // Only the first validation error is classified. An empty list maps to
                            // "other".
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
                    // Cancellation is rethrown so a cancelled request sends no error callback.
                    throw error
                } catch (error: Exception) {
                    clientPostError(
                        requestId,
                        "other",
                        redactedNativeErrorMessage("Client post request failed.", error),
                    )
                } finally {
                    clientPostRequests.remove(requestId)
                }
            }

        // The job is registered before it starts, so its finally block always removes an entry
        // that is already in the map. LAZY start guarantees this ordering.
        clientPostRequests[requestId] = job
        job.start()
    }

    @JvmStatic
    fun setClientPostSignature(requestId: Int, signature: String) {
        // Unknown ids are ignored. Only the first signature for a pending id is used, because
        // complete() on a completed deferred has no effect.
        clientPostSignatures[requestId]?.complete(signature)
    }

    @JvmStatic
    fun startObservingClientObjectRelatedPost(objectId: String, generation: Int) {
        // At most one observer runs per objectId. Restarting cancels the earlier collector first.
        clientPostJobs.remove(objectId)?.cancel()

        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
            .launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
                try {
                    // The generation is echoed back so the receiver can tell which start call this
                    // observation belongs to.
                    val payload = "$objectId\n$generation"

                    getListener()?.onClientPostObservationStarted(payload)
                        ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostObservationStarted", payload)

                    com.dalnoren.sdk.OctopusSDK.getClientObjectRelatedPostFlow(objectId)
                        .collect { post ->
                            val jsonPayload = "$objectId\n${clientPostToJson(post)}"
                            getListener()?.onClientPostDataChanged(jsonPayload)
                                ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostDataChanged", jsonPayload)
                        }
                } catch (error: CancellationException) {
                    // Cancellation from stop or restart is rethrown rather than logged as a
                    // failure.
                    throw error
                } catch (error: Exception) {
                    // Observation errors are only logged. No callback reaches the receiver.
                    Log.e("OctopusForUnity", "[Octopus SDK] Client post observation failed", error)
                }
            }

        // The job is stored before start(), for the same ordering reason as with requests.
        clientPostJobs[objectId] = job
        job.start()
    }

    @JvmStatic
    fun stopObservingClientObjectRelatedPost(objectId: String) {
        clientPostJobs.remove(objectId)?.cancel()
    }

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

    private fun clientPostError(requestId: Int, type: String, message: String) {
        // JSONObject escapes the message, so newlines in it cannot break the "id\npayload" split.
        val payload = "$requestId\n${org.json.JSONObject().put("type", type).put("message", message).toString()}"
        listener?.onClientPostError(payload)
            ?: com.unity3d.player.UnityPlayer.UnitySendMessage("OctopusChannel", "OnClientPostError", payload)
    }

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

    @JvmStatic
    fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        // A null intent is dropped silently instead of reaching startActivity.
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // A null intent is dropped silently instead of reaching startActivity.
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }

}
