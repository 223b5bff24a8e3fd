package com.dalnoren.sdk.ui

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.ProfileField
import kotlinx.serialization.Serializable

/**
 * The type-safe navigation routes of the Octopus UI. Every argument has a default except the id a
 * screen cannot open without, so typed deep links carry the optional ones as query parameters.
 */
@Serializable
sealed interface OctopusDestination {
    /** The root feed; the start destination. */
    @Serializable
    data object Home : OctopusDestination

    @Serializable
    data object Groups : OctopusDestination

    /** @param origin who opened the group, reported in analytics */
    @Serializable
    data class GroupDetails(val groupId: String, val origin: Origin = Origin.SDK) : OctopusDestination

    /**
     * @param commentId the comment to scroll to, if any
     * @param scrollToFeaturedComment whether the post had a featured comment in the list it was opened from
     */
    @Serializable
    data class PostDetails(
        val postId: String,
        val origin: Origin = Origin.SDK,
        val commentId: String? = null,
        val scrollToLatestComment: Boolean = false,
        val focusCommentInputField: Boolean = false,
        val scrollToFeaturedComment: Boolean = false,
    ) : OctopusDestination

    /** A post creation, optionally in a group and prefilled; [imageUri] and [ctaUrl] are URI strings. */
    @Serializable
    data class CreatePost(
        val type: Post.Draft.Type = Post.Draft.Type.TEXT,
        val groupId: String? = null,
        val text: String? = null,
        val imageUri: String? = null,
        val ctaLabel: String? = null,
        val ctaUrl: String? = null,
    ) : OctopusDestination

    @Serializable
    data class PostMedias(val postId: String, val selectedIndex: Int = 0) : OctopusDestination

    /**
     * A comment and its replies: the comment [commentId] and the reply to show [replyId].
     * Notifications set [isCommentNavigation] and name the post [postId]; a reply notification also
     * names the replied comment [commentId], a comment notification opens the post's comments.
     */
    @Serializable
    data class CommentDetails(
        val postId: String? = null,
        val commentId: String? = null,
        val replyId: String? = null,
        val isCommentNavigation: Boolean = false,
        val openKeyboard: Boolean = false,
    ) : OctopusDestination

    @Serializable
    data class CommentMedias(val commentId: String, val selectedIndex: Int = 0) : OctopusDestination

    @Serializable
    data class ReplyMedias(val replyId: String, val selectedIndex: Int = 0) : OctopusDestination

    @Serializable
    data object ValidateNickname : OctopusDestination

    /** The nested graph of the current user's profile; it opens on [CurrentUserProfileSummary]. */
    @Serializable
    data object CurrentUserProfile : OctopusDestination

    @Serializable
    data class CurrentUserProfileSummary(val selectedTabIndex: Int = 0) : OctopusDestination

    /** @param focusedField the field to focus first, none when null */
    @Serializable
    data class CurrentUserProfileEdit(val focusedField: ProfileField? = null) : OctopusDestination

    @Serializable
    data object HowToReportContent : OctopusDestination

    /** A user's activity, given by Octopus [userId] or by the host app's [clientUserId]. */
    @Serializable
    data class Activity(val userId: String? = null, val clientUserId: String? = null) : OctopusDestination

    /** Another user's profile, given by Octopus [userId] or by the host app's [clientUserId]. */
    @Serializable
    data class ProfileSummary(val userId: String? = null, val clientUserId: String? = null) : OctopusDestination

    @Serializable
    data class ProfileAvatar(val userId: String) : OctopusDestination

    /** Whether a navigation started inside the SDK or in the host app. */
    @Serializable
    enum class Origin { SDK, CLIENT_APP }
}
