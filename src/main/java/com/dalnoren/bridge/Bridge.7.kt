package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.model.SyncFollowGroupStatus
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.unity3d.player.UnityPlayer
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// Starts group follow, fetch, access and tracking work and sends the results back to Unity.
object Bridge {

    private const val UNITY_OBJECT = "OctopusChannel"

    /**
     * Every reply is "<requestId>" + this separator + body, and the body may be empty. The
     * receiver must split at the first separator, because an error body is plain text and is not
     * checked for newlines.
     */
    private const val REQUEST_ID_SEPARATOR = "\n"

    private var listener: OctopusBridgeListener? = null

    @JvmStatic
    fun syncFollowGroups(requestId: Int, actionsJson: String) {
        // Each call launches on the main dispatcher in a new scope. Replies may come back in any
        // order, so callers must match them by requestId.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val actions = parseActions(actionsJson)
                when (val result = OctopusSDK.syncFollowGroups(actions)) {
                    is OctopusResult.Success -> onSyncFollowGroupsResult(requestId, resultsToJson(result.data))
                    is OctopusResult.Failure -> onSyncFollowGroupsError(requestId, redactedNativeErrorMessage("syncFollowGroups failed.", result))
                }
            } catch (e: Exception) {
                // Also catches JSONException from parseActions, so a malformed batch still gets a
                // reply for its requestId instead of being dropped.
                onSyncFollowGroupsError(requestId, redactedNativeErrorMessage("syncFollowGroups failed.", e))
            }
        }
    }

    @JvmStatic
    fun fetchGroups(requestId: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                when (val result = OctopusSDK.fetchGroups()) {
                    is OctopusResult.Success -> onFetchGroupsResult(requestId, groupsToJson(result.data))
                    is OctopusResult.Failure -> onFetchGroupsError(requestId, redactedNativeErrorMessage("fetchGroups failed.", result))
                }
            } catch (e: Exception) {
                onFetchGroupsError(requestId, redactedNativeErrorMessage("fetchGroups failed.", e))
            }
        }
    }

    @JvmStatic
    fun followGroup(requestId: Int, groupId: String) = setGroupFollowing(requestId, groupId, followed = true)

    @JvmStatic
    fun unfollowGroup(requestId: Int, groupId: String) = setGroupFollowing(requestId, groupId, followed = false)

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
        val payload = requestId.toString() + REQUEST_ID_SEPARATOR
        // If the listener is set, its call returns Unit (non-null), so the elvis branch is skipped
        // and Unity does not get the message. Only a null listener falls back to UnitySendMessage.
        listener?.onGroupFollowUnfollowResult(payload)
            ?: UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupFollowUnfollowResult", payload)
    }

    /**
     * The JSONObject string escapes newlines inside type and message, so the body never adds
     * another separator.
     */
    internal fun onGroupFollowUnfollowError(requestId: Int, type: String, message: String) {
        val payload = requestId.toString() + REQUEST_ID_SEPARATOR + JSONObject()
            .put("type", type)
            .put("message", message)
        listener?.onGroupFollowUnfollowError(payload)
            ?: UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupFollowUnfollowError", payload)
    }

    /**
     * Expects a JSON array of objects with groupId, followed and actionDateMillis (epoch millis,
     * e.g. 0 is 1970-01-01T00:00Z). A missing or mistyped key in any element throws, so the whole
     * batch fails. "[]" gives an empty list.
     */
    private fun parseActions(json: String): List<SyncFollowGroupAction> {
        val arr = JSONArray(json)
        return (0 until arr.length()).map { i ->
            val obj = arr.getJSONObject(i)
            SyncFollowGroupAction(
                groupId = obj.getString("groupId"),
                followed = obj.getBoolean("followed"),
                actionDate = Date(obj.getLong("actionDateMillis"))
            )
        }
    }

    /**
     * These strings are the wire format the Unity side matches on. Any status not listed,
     * including ones added later, becomes "unknownError".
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

    private fun onSyncFollowGroupsResult(requestId: Int, json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnSyncFollowGroupsResult", "$requestId$REQUEST_ID_SEPARATOR$json")

    private fun onSyncFollowGroupsError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnSyncFollowGroupsError", "$requestId$REQUEST_ID_SEPARATOR$message")

    private fun onFetchGroupsResult(requestId: Int, json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnFetchGroupsResult", "$requestId$REQUEST_ID_SEPARATOR$json")

    private fun onFetchGroupsError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnFetchGroupsError", "$requestId$REQUEST_ID_SEPARATOR$message")

    /**
     * Pushed without a requestId prefix because it is not a reply to a call.
     */
    internal fun onGroupsChanged(json: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGroupsChanged", json)

    /**
     * Runs synchronously on the calling thread and sends no reply to Unity.
     */
    @JvmStatic
    fun trackAccessToCommunity(hasAccess: Boolean) = OctopusSDK.trackAccessToCommunity(hasAccess)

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

    /**
     * Sends the bare "true" or "false", with no requestId prefix.
     */
    internal fun onHasAccessToCommunity(hasAccess: Boolean) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnHasAccessToCommunity", hasAccess.toString())

    private fun onOverrideCommunityAccessResult(requestId: Int) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnOverrideCommunityAccessResult", "$requestId$REQUEST_ID_SEPARATOR")

    private fun onOverrideCommunityAccessError(requestId: Int, message: String) =
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnOverrideCommunityAccessError", "$requestId$REQUEST_ID_SEPARATOR$message")

    @JvmStatic
    fun track(eventName: String, keys: Array<String>, values: Array<String>) {
        CoroutineScope(Dispatchers.Main).launch {
            // zip stops at the shorter array, so unpaired keys or values are dropped. With
            // duplicate keys, toMap keeps the last value.
            val properties = values.map { TrackerEvent.Custom.Property(it) }
            val event = TrackerEvent.Custom(
                name = eventName,
                properties = keys.zip(properties).toMap()
            )
            OctopusSDK.track(event)
        }
    }

}
