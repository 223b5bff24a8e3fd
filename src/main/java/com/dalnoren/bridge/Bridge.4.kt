package com.dalnoren.bridge

import android.util.Log
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.Resource
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Bridge {

    // Field indices from Unity: 0 = nickname, 1 = bio, 2 = picture. Only "sso" is accepted.
    @Throws(Exception::class)
    fun parseConnectionMode(connectionMode: String, appManagedFields: IntArray): ConnectionMode {
        // A LinkedHashSet drops repeated indices and keeps first-seen order, so [2, 0, 2] becomes
        // {PICTURE, NICKNAME}. Indices other than 0, 1 and 2 are skipped without error.
        val fields = LinkedHashSet<ProfileField>()
        for (field in appManagedFields) {
            when (field) {
                0 -> fields.add(ProfileField.NICKNAME)
                1 -> fields.add(ProfileField.BIO)
                2 -> fields.add(ProfileField.PICTURE)
            }
        }
        // The mode is checked only after the fields are built. Any value other than the exact,
        // case-sensitive "sso" throws, whatever the field list holds.
        if (connectionMode != "sso") {
            throw Exception("Invalid connection mode type: $connectionMode")
        }
        return ConnectionMode.SSO(fields)
    }

    // Values starting with http:// or https:// are remote, anything else non-blank is local.
    private fun toSdkImage(value: String?): Resource? {
        if (value.isNullOrBlank()) return null
        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            return Resource.Local(value)
        }
        return Resource.Remote(value)
    }

    // Serializes an SDK event into the JSON payload forwarded to Unity.
    @Throws(JSONException::class)
    internal fun eventToJson(event: OctopusEvent): String {
        val j = JSONObject()
        when (event) {
            is OctopusEvent.PostCreated -> {
                j.put("type", "PostCreated")
                j.put("postId", event.postId)
                j.put("groupId", event.groupId)
                // Counts such as textLength, points and bioLength are sent as JSON strings, while
                // flags such as followed and hasPicture stay JSON booleans. The Unity side must
                // parse them to match.
                j.put("textLength", event.textLength.toString())
                j.put("content", event.content.joinToString(",") { it.name })
            }
            is OctopusEvent.PostDeleted -> {
                // Post, comment and reply deletions all share the type "ContentDeleted". They
                // differ only by contentKind, and parentId holds the group, post or comment id.
                j.put("type", "ContentDeleted")
                j.put("contentId", event.postId)
                j.put("contentKind", "Post")
                j.put("parentId", event.groupId)
            }
            is OctopusEvent.ReactionModified -> {
                j.put("type", "ReactionModified")
                j.put("contentId", event.contentId)
                j.put("contentKind", contentKindToken(event.contentKind))
                // A null reaction maps to null, so its key is left out instead of written as null.
                // An added reaction has no previousReaction, and a removed one has no newReaction.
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
                // Each reason is named by its class's simple name. A class with no simple name
                // adds an empty entry, for example "A,,B".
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
                j.put(
                    "source",
                    when (event.source) {
                        OctopusEvent.ScreenDisplayed.GroupDetail.Source.COMMUNITY -> "Community"
                        // BRIDGE is reported to Unity as "ClientApp", not as its enum name.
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
                val prev = event.previousProfile
                val new = event.newProfile
                j.put("type", "ProfileModified")
                // With no previous profile, all three changed flags are true.
                j.put("nicknameChanged", prev == null || prev.nickname != new.nickname)
                j.put("bioChanged", prev == null || prev.bio != new.bio)
                j.put("pictureChanged", prev == null || prev.picture != new.picture)
                // A null bio counts as length "0".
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
        }
        return j.toString()
    }

    private fun contentKindToken(k: OctopusItem.ContentKind): String = when (k) {
        OctopusItem.ContentKind.POST -> "Post"
        OctopusItem.ContentKind.COMMENT -> "Comment"
        OctopusItem.ContentKind.REPLY -> "Reply"
    }

    /**
     * The else branch handles a null argument, so the caller can omit the key.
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

    fun onLoginRequired() {
        // The third argument repeats the method name because UnitySendMessage always passes one
        // string to the receiving method.
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnLoginRequired", "OnLoginRequired")
    }

    fun onNavigateToUrl(url: String) {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToUrl", url)
    }

    fun onNavigateToClientObject(clientObjectId: String) {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNavigateToClientObject", clientObjectId)
    }

    @JvmField
    var urlInterceptionEnabled: Boolean = false

    @JvmStatic
    fun setUrlInterceptionEnabled(enabled: Boolean) {
        urlInterceptionEnabled = enabled
    }

    private var listener: OctopusBridgeListener? = null

    fun getListener(): OctopusBridgeListener? = listener

    /**
     * This guard makes the two collectors launch only once per process. Later setBridgeListener
     * calls replace the listener without adding collectors.
     */
    private var eventForwardingStarted = false
    /**
     * SupervisorJob keeps one collector running if the other fails. Because of
     * Dispatchers.Default, listener callbacks arrive on a background thread, not the Unity or
     * Android main thread.
     */
    private val eventScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private fun startEventForwarding() {
        if (eventForwardingStarted) return
        eventForwardingStarted = true
        eventScope.launch {
            // The listener is read again for each event, so replacing it redirects later events.
            // An exception from eventToJson or onEvent ends this collector only.
            DalnoRen.events.collect { event ->
                listener?.onEvent(eventToJson(event))
            }
        }
        eventScope.launch {
            DalnoRen.requests.collect { request ->
                Log.d("OctopusBridge", "[Kotlin] request=$request")
                // Only requests whose clientObjectId equals "nativeLoginRequested", ignoring case,
                // are forwarded. Other requests are logged and dropped.
                if (request.clientObjectId.equals("nativeLoginRequested", ignoreCase = true)) {
                    listener?.onLoginRequested()
                }
            }
        }
    }

    @JvmStatic
    fun setBridgeListener(bridgeListener: OctopusBridgeListener) {
        // The listener is assigned before forwarding starts, so the first collected event already
        // finds it.
        listener = bridgeListener
        startEventForwarding()
    }

}
