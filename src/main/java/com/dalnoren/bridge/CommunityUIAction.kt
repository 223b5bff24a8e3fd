/*
 * Declares the actions the community UI can pass to the game, the JSON payload types for them, and
 * the functions that deliver each payload to Unity. Actions come from communityUIActions, whose
 * getter returns an empty flow, so a collector finishes at once and receives none. Each delivery
 * function calls UnityPlayer.UnitySendMessage on the game object named "OctopusChannel", giving it
 * a method name and a string. Object payloads are encoded with the default Json instance. The four
 * request functions put an integer request id and a newline before the JSON.
 */
package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// The UI-action forwarding of Bridge's startProfileObservation comes from another version of the
// SDK, where the community UI asks the game to handle some actions (messages, challenges, search,
// events, pushes, shares, signatures). No screen here produces them: these are only the
// declarations its lines need, and the flow below never emits.

/** An action of the community UI that the game may handle instead of the SDK. */
internal sealed interface CommunityUIAction {
    /**
     * Carries no data, and none of the send functions below takes it.
     */
    data object NoAction : CommunityUIAction
    /**
     * The functions onGroupRequested through onFollowersRequested send a plain String like this
     * one as it is, with no JSON encoding.
     */
    data class LaunchGroup(val data: String) : CommunityUIAction
    data class LaunchActivity(val data: String) : CommunityUIAction
    data class LaunchPush(val data: String) : CommunityUIAction
    data class LaunchProfile(val data: String) : CommunityUIAction
    data class LaunchChallenge(val data: String) : CommunityUIAction
    data class LaunchFollowers(val data: String) : CommunityUIAction
    data class LaunchMyProfile(val data: MyProfileActionInfo) : CommunityUIAction
    /**
     * onSearchRequested sends this action with an empty payload string, because UnitySendMessage
     * always takes a string.
     */
    data object LaunchSearch : CommunityUIAction
    data class LaunchMessages(val data: Messages) : CommunityUIAction {
        data class Messages(val messageProfileId: String?, val messageClientUserId: String?)
    }
    /**
     * The link may be null, and none of the send functions below takes a Link.
     */
    data class LaunchLink(val data: Link) : CommunityUIAction {
        data class Link(val link: String?)
    }
    data class RequestLogin(val data: DeepLinkInfo) : CommunityUIAction
    data class RequestShare(val data: Share) : CommunityUIAction {
        /**
         * ShareInfo.type is a String, so a Type value has to become text before onShareRequested
         * can encode it.
         */
        enum class Type { POST, COMMENT, PROFILE, GROUP }

        /**
         * Has the six fields of ShareInfo in the same order; only type differs, being an enum
         * here.
         */
        data class Share(
            val type: Type, val targetId: String?, val sourceUrl: String?, val profileId: String?,
            val sourceScreenAnalyticsName: String?, val clientUserId: String?,
        )
    }
    data class LaunchEventScreen(val data: EventScreenInfo) : CommunityUIAction
    data class LaunchCommentComposer(val data: CommentComposerInfo) : CommunityUIAction
    data class OpenPost(val data: Post) : CommunityUIAction {
        /**
         * postId is non-null, which matches onInitialPostRequested: that function sends a bare id
         * string, not JSON.
         */
        data class Post(val postId: String)
    }
    /**
     * Has the ten fields of PostContentRequestInfo in the same order. The Int request id that
     * onPostContentRequested writes before the JSON is a separate argument from this String
     * requestId.
     */
    data class RequestPostContent(
        val requestId: String, val surface: String?, val type: String?, val communityId: String?,
        val activityId: String?, val groupId: String?, val authorUserId: String?,
        val sourceUrl: String?, val title: String?, val maxCharacters: Int?,
    ) : CommunityUIAction
    /**
     * content is a PostContentInfo with its own requestId, so the JSON built from
     * PostSignatureRequestInfo holds a nested object.
     */
    data class RequestPostSignature(
        val requestId: String, val surface: String?, val type: String?, val communityId: String?,
        val activityId: String?, val groupId: String?, val authorUserId: String?,
        val content: PostContentInfo, val scheduleDate: Long?, val isSpoiler: Boolean?,
        val isPinned: Boolean?, val replyAllowed: Boolean?, val geolocation: String?,
        val postTypeId: Int?,
    ) : CommunityUIAction
    /**
     * Has the same five fields, in the same order, as ReactionSignatureRequestInfo.
     */
    data class RequestReactionSignature(
        val requestId: String, val type: String?, val reaction: String?, val contentId: String?,
        val communityId: String?,
    ) : CommunityUIAction
    data class LaunchClientPost(val data: ClientPost) : CommunityUIAction {
        /**
         * ClientPostRequestInfo has no requestId field and orders its fields profileId, postId,
         * clientUserId, sourceUrl. The request id is instead sent before the JSON by
         * onClientPostRequested.
         */
        data class ClientPost(
            val requestId: String, val postId: String?, val profileId: String?,
            val clientUserId: String?, val sourceUrl: String?,
        )
    }
}

/** The actions of the community UI; nothing produces them in this SDK. */
internal val OctopusSDK.communityUIActions: Flow<CommunityUIAction>
    get() = emptyFlow()

/** Where the other version released the actions it held back; with none held here it has nothing to do. */
internal fun OctopusSDK.notifyProfileScreenReady() = Unit

// The payloads sent to the game, as JSON.
@Serializable internal data class MyProfileActionInfo(val forceReload: Boolean)
/**
 * Like every payload below, it is encoded with the default Json, which writes a null field as
 * null. For example, OpenMessageInfo(null, "u1") becomes {"profileId":null,"clientUserId":"u1"}.
 */
@Serializable internal data class OpenMessageInfo(val profileId: String?, val clientUserId: String?)
@Serializable internal data class DeepLinkInfo(val sourceUrl: String?)
@Serializable internal data class ShareInfo(
    val type: String, val targetId: String?, val sourceUrl: String?, val profileId: String?,
    val sourceScreenAnalyticsName: String?, val clientUserId: String?,
)
@Serializable internal data class EventScreenInfo(val eventId: String?, val eventStartTimestamp: Long?, val sourceUrl: String?)
/**
 * The list is non-null, so an empty one is encoded as [] rather than left out.
 */
@Serializable internal data class CommentComposerInfo(val postId: String?, val profileManagedImageTemplates: List<String>)
@Serializable internal data class PostContentRequestInfo(
    val requestId: String, val surface: String?, val type: String?, val communityId: String?,
    val activityId: String?, val groupId: String?, val authorUserId: String?, val sourceUrl: String?,
    val title: String?, val maxCharacters: Int?,
)
/**
 * Every field is nullable, so a media entry may reach the game as an object of nulls.
 */
@Serializable internal data class PostContentMediaInfo(val kind: String?, val url: String?, val coverUrl: String?, val isSpoiler: Boolean?)
@Serializable internal data class PostContentInfo(
    val requestId: String, val text: String?, val media: List<PostContentMediaInfo>, val textFormat: String?,
)
/**
 * postTypeId is the only non-null Int here. The nested content becomes a JSON object inside this
 * one.
 */
@Serializable internal data class PostSignatureRequestInfo(
    val requestId: String, val surface: String?, val type: String?, val communityId: String?,
    val activityId: String?, val groupId: String?, val authorUserId: String?,
    val content: PostContentInfo, val scheduleDate: Long?, val isSpoiler: Boolean?,
    val isPinned: Boolean?, val replyAllowed: Boolean?, val geolocation: String?, val postTypeId: Int,
)
@Serializable internal data class ReactionSignatureRequestInfo(
    val requestId: String, val type: String?, val reaction: String?, val contentId: String?, val communityId: String?,
)
@Serializable internal data class ClientPostRequestInfo(val profileId: String?, val postId: String, val clientUserId: String?, val sourceUrl: String?)

// Each action goes to the game as On<Action>, with a request id first where it has one.
private fun send(method: String, payload: String) = UnityPlayer.UnitySendMessage("OctopusChannel", method, payload)

/**
 * UnitySendMessage returns nothing to Kotlin, so these functions return Unit. The game sees the
 * call only when Unity handles the message.
 */
internal fun onGroupRequested(data: String) = send("OnGroupRequested", data)
internal fun onActivityRequested(data: String) = send("OnActivityRequested", data)
internal fun onPushRequested(data: String) = send("OnPushRequested", data)
internal fun onProfileRequested(data: String) = send("OnProfileRequested", data)
internal fun onChallengeRequested(data: String) = send("OnChallengeRequested", data)
internal fun onFollowersRequested(data: String) = send("OnFollowersRequested", data)
/**
 * The method name alone carries the meaning, so the payload is an empty string.
 */
internal fun onSearchRequested() = send("OnSearchRequested", "")
internal fun onInitialPostRequested(postId: String) = send("OnInitialPostRequested", postId)
/**
 * For example, MyProfileActionInfo(true) is sent as {"forceReload":true}.
 */
internal fun onMyProfileRequested(info: MyProfileActionInfo) = send("OnMyProfileRequested", Json.encodeToString(info))
internal fun onMessagesRequested(info: OpenMessageInfo) = send("OnMessagesRequested", Json.encodeToString(info))
internal fun onLoginRequested(info: DeepLinkInfo) = send("OnLoginRequested", Json.encodeToString(info))
internal fun onShareRequested(info: ShareInfo) = send("OnShareRequested", Json.encodeToString(info))
internal fun onEventScreenRequested(info: EventScreenInfo) = send("OnEventScreenRequested", Json.encodeToString(info))
internal fun onCommentComposerRequested(info: CommentComposerInfo) = send("OnCommentComposerRequested", Json.encodeToString(info))
/**
 * For example, request id 7 gives the payload "7\n{...}". The default Json neither pretty-prints
 * nor leaves raw newlines in strings, so the first newline always separates the id from the JSON.
 */
internal fun onPostContentRequested(requestId: Int, info: PostContentRequestInfo) =
    send("OnPostContentRequested", "$requestId\n${Json.encodeToString(info)}")
internal fun onPostSignatureRequested(requestId: Int, info: PostSignatureRequestInfo) =
    send("OnPostSignatureRequested", "$requestId\n${Json.encodeToString(info)}")
internal fun onReactionSignatureRequested(requestId: Int, info: ReactionSignatureRequestInfo) =
    send("OnReactionSignatureRequested", "$requestId\n${Json.encodeToString(info)}")
/**
 * The same id-newline-JSON layout as the three functions above; here the id is the only place the
 * request number appears.
 */
internal fun onClientPostRequested(requestId: Int, info: ClientPostRequestInfo) =
    send("OnClientPostRequested", "$requestId\n${Json.encodeToString(info)}")
