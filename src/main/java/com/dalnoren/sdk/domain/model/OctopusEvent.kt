package com.dalnoren.sdk.domain.model

/**
 * What happens in the community that the host app may want to know (and forward to its own
 * analytics): content changes, screens shown, taps, profile and session changes.
 */
sealed interface OctopusEvent : SDKEvent {

    /** @param content what the post holds */
    data class PostCreated(
        val postId: String,
        val groupId: String,
        val textLength: Int,
        val content: List<Content>,
    ) : OctopusEvent {
        enum class Content { TEXT, IMAGE, POLL }
    }

    data class PostDeleted(val postId: String, val groupId: String) : OctopusEvent

    /** A reaction set, changed or removed (null reaction = none). */
    data class ReactionModified(
        val contentId: String,
        val contentKind: OctopusItem.ContentKind,
        val previousReaction: OctopusItem.Reaction.Kind?,
        val newReaction: OctopusItem.Reaction.Kind?,
    ) : OctopusEvent

    data class CommentCreated(val commentId: String, val postId: String, val textLength: Int) : OctopusEvent

    data class CommentDeleted(val commentId: String, val postId: String) : OctopusEvent

    data class ReplyCreated(val replyId: String, val commentId: String, val textLength: Int) : OctopusEvent

    data class ReplyDeleted(val replyId: String, val commentId: String) : OctopusEvent

    /** @param optionId the id of the chosen answer */
    data class PollVote(val contentId: String, val optionId: String) : OctopusEvent

    data class ContentReported(
        val contentId: String,
        val contentKind: OctopusItem.ContentKind,
        val reasons: List<Moderation.ReportReason>,
    ) : OctopusEvent

    data class ProfileReported(
        val profileId: String,
        val reasons: List<Moderation.ReportReason>,
    ) : OctopusEvent

    data class GroupFollowingChanged(val groupId: String, val followed: Boolean) : OctopusEvent

    data class GamificationPointsGained(
        val points: Int,
        val action: Gamification.Action,
    ) : OctopusEvent {
        constructor(toast: Gamification.Toast) : this(toast.points, toast.action)
    }

    data class GamificationPointsRemoved(
        val points: Int,
        val action: Gamification.Action,
    ) : OctopusEvent

    /** A community screen became visible. */
    sealed interface ScreenDisplayed : OctopusEvent {
        data class MainFeed(val feedId: String) : ScreenDisplayed
        data class PostsFeed(val feedId: String) : ScreenDisplayed
        data class PostDetail(val postId: String) : ScreenDisplayed
        data class CommentDetail(val commentId: String) : ScreenDisplayed
        data object Groups : ScreenDisplayed

        /** @param source whether the group was opened inside the community or by the host app */
        data class GroupDetail(val groupId: String, val source: Source) : ScreenDisplayed {
            enum class Source { COMMUNITY, BRIDGE }
        }

        data object CreatePost : ScreenDisplayed
        data object Profile : ScreenDisplayed
        data class OtherUserProfile(val profileId: String) : ScreenDisplayed
        data class OtherUserPosts(val profileId: String) : ScreenDisplayed
        data object Activity : ScreenDisplayed
        data object EditProfile : ScreenDisplayed
        data object ReportContent : ScreenDisplayed
        data object ReportProfile : ScreenDisplayed
        data object ValidateNickname : ScreenDisplayed
        data object SettingsList : ScreenDisplayed
        data object SettingsAccount : ScreenDisplayed
        data object ReportExplanation : ScreenDisplayed
        data object DeleteAccount : ScreenDisplayed
    }

    /** @param contentId the content the notification leads to, if any */
    data class NotificationClicked(val notificationId: String, val contentId: String?) : OctopusEvent

    data class PostClicked(val postId: String, val source: Source) : OctopusEvent {
        enum class Source { FEED, PROFILE }
    }

    data class TranslationButtonClicked(
        val contentId: String,
        val viewTranslated: Boolean,
        val contentKind: OctopusItem.ContentKind,
    ) : OctopusEvent

    data class CommentButtonClicked(val postId: String) : OctopusEvent

    data class ReplyButtonClicked(val commentId: String) : OctopusEvent

    data class SeeRepliesButtonClicked(val commentId: String) : OctopusEvent

    /** @param previousProfile null when the profile was just created */
    data class ProfileModified(
        val previousProfile: CurrentUserProfile?,
        val newProfile: CurrentUserProfile,
    ) : OctopusEvent

    data class SessionStarted(val sessionId: String) : OctopusEvent

    data class SessionStopped(val sessionId: String) : OctopusEvent

    /** The member opened a group they may not access. */
    data class GroupAccessDenied(val groupId: String) : OctopusEvent

    /** The post creation screen must close (e.g. the post was sent). */
    data object ClosePostCreation : OctopusEvent

    /** The community UI must close. */
    data object CloseActivity : OctopusEvent

    /** The host app's signature of shared content is no longer valid. */
    data object SignatureExpired : OctopusEvent

    data object LoggedOut : OctopusEvent

    /** Changes of what the member may do. */
    sealed interface Action : OctopusEvent {
        data class AddPost(val canCreatePost: Boolean) : Action
    }
}
