/*
 * Holds the painter factories the UI draws its icons from, as one immutable tree of nested data
 * classes grouped by feature. Every leaf is a composable lambda returning a Painter, so a painter
 * is resolved only when the lambda is invoked during composition, not when the tree is built. Only
 * screenStates and clearText have defaults, taken from OctopusIconsDefaults, and the on/off pairs
 * default to null, so every other group must be supplied in full. Because these are data classes,
 * copy can replace one group or one leaf while keeping the rest, but equals compares lambdas by
 * reference, so two trees built from separately written lambdas are never equal.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * Painters for the icons used by the Octopus UI, grouped by feature.
 */
data class OctopusIcons(
    val groups: Groups,
    val content: Content,
    val profile: Profile,
    @Deprecated(
        message = "Not rendered: use screenStates for the empty notifications illustration. Removed in the next major.",
        level = DeprecationLevel.WARNING,
    )
    val notifications: Notifications,
    val gamification: Gamification,
    val settings: Settings,
    val radio: OnOff? = null,
    val checkbox: OnOff? = null,
    val toggle: OnOff? = null,
    val moreActions: @Composable () -> Painter,
    val cellNavIndicator: @Composable () -> Painter,
    val activityButton: @Composable () -> Painter,
    /** Illustrations of the empty and error screen states. */
    val screenStates: ScreenStates = OctopusIconsDefaults.screenStates(),
    /** Icon used in text fields to clear their content. */
    val clearText: @Composable () -> Painter = { OctopusIconsDefaults.clearText() },
) {
    // Groups the painters for posts, comments, replies, video, polls and reactions, plus four
    // single painters held directly on Content. Of the nested types, only Post, Comment and Reply
    // carry a Creation sub-group.
    data class Content(
        val post: Post,
        val comment: Comment,
        val reply: Reply,
        val video: Video,
        val poll: Poll,
        val delete: @Composable () -> Painter,
        val views: @Composable () -> Painter,
        val report: @Composable () -> Painter,
        val like: @Composable () -> Painter,
        val reaction: Reaction,
    ) {
        /**
         * The three deprecated empty-feed fields have no defaults, so they remain required
         * constructor parameters and every Post must still supply painters for them.
         */
        data class Post(
            val creation: Creation,
            @Deprecated(
                message = "Not rendered since the screen states landed (OCT-1617): every empty post feed shows screenStates.emptyContent, as on iOS. Removed in the next major.",
                level = DeprecationLevel.WARNING,
            )
            val emptyFeedInGroups: @Composable () -> Painter,
            @Deprecated(
                message = "Not rendered since the screen states landed (OCT-1617): every empty post feed shows screenStates.emptyContent, as on iOS. Removed in the next major.",
                level = DeprecationLevel.WARNING,
            )
            val emptyFeedInCurrentUserProfile: @Composable () -> Painter,
            @Deprecated(
                message = "Not rendered since the screen states landed (OCT-1617): every empty post feed shows screenStates.emptyContent, as on iOS. Removed in the next major.",
                level = DeprecationLevel.WARNING,
            )
            val emptyFeedInOtherUserProfile: @Composable () -> Painter,
            val notAvailable: @Composable () -> Painter,
            val moderated: @Composable () -> Painter,
            val commentCount: @Composable () -> Painter,
            val openCommentCreation: @Composable () -> Painter,
            val views: @Composable () -> Painter,
            val likeNotSelected: @Composable () -> Painter,
            val moreReactions: @Composable () -> Painter,
        ) {
            /**
             * Holds the post composer's eight painters, including the poll add and delete actions
             * that the comment and reply composers lack.
             */
            data class Creation(
                val create: @Composable () -> Painter,
                val topicSelection: @Composable () -> Painter,
                val addPicture: @Composable () -> Painter,
                val deletePicture: @Composable () -> Painter,
                val addPoll: @Composable () -> Painter,
                val addPollOption: @Composable () -> Painter,
                val deletePoll: @Composable () -> Painter,
                val deletePollOption: @Composable () -> Painter,
            )
        }

        /**
         * The deprecated emptyFeed field is still a required parameter with no default, so a
         * painter must be passed for it.
         */
        data class Comment(
            val creation: Creation,
            @Deprecated(
                message = "Not rendered since the screen states landed (OCT-1617): a post with no comments shows screenStates.emptyContent, as on iOS. Removed in the next major.",
                level = DeprecationLevel.WARNING,
            )
            val emptyFeed: @Composable () -> Painter,
            val notAvailable: @Composable () -> Painter,
            val openReplyCreation: @Composable () -> Painter,
            val seeReplies: @Composable () -> Painter,
            val likeNotSelected: @Composable () -> Painter,
        ) {
            /**
             * Has the same three fields as Reply.Creation but is a distinct type, so one cannot be
             * passed where the other is expected.
             */
            data class Creation(
                val create: @Composable () -> Painter,
                val addPicture: @Composable () -> Painter,
                val deletePicture: @Composable () -> Painter,
            )
        }

        /**
         * Unlike Post and Comment, Reply has no notAvailable painter, only its composer group and
         * the not-liked state.
         */
        data class Reply(
            val creation: Creation,
            val likeNotSelected: @Composable () -> Painter,
        ) {
            data class Creation(
                val create: @Composable () -> Painter,
                val addPicture: @Composable () -> Painter,
                val deletePicture: @Composable () -> Painter,
            )
        }

        /**
         * Muted and notMuted are separate painters, one per state, alongside the three playback
         * controls.
         */
        data class Video(
            val muted: @Composable () -> Painter,
            val notMuted: @Composable () -> Painter,
            val pause: @Composable () -> Painter,
            val play: @Composable () -> Painter,
            val replay: @Composable () -> Painter,
        )

        /**
         * Holds a single painter, the one for a selected poll option.
         */
        data class Poll(
            val selectedOption: @Composable () -> Painter,
        )

        /**
         * Holds one painter per reaction kind, six in all, separate from Content.like and the
         * likeNotSelected painters of posts, comments and replies.
         */
        data class Reaction(
            val heart: @Composable () -> Painter,
            val joy: @Composable () -> Painter,
            val mouthOpen: @Composable () -> Painter,
            val clap: @Composable () -> Painter,
            val cry: @Composable () -> Painter,
            val rage: @Composable () -> Painter,
        )
    }

    // A flat group: each profile action or state has its own painter, with no nested sub-groups.
    data class Profile(
        val defaultAvatar: @Composable () -> Painter,
        val editPicture: @Composable () -> Painter,
        val addPicture: @Composable () -> Painter,
        val addBio: @Composable () -> Painter,
        val report: @Composable () -> Painter,
        val notConnected: @Composable () -> Painter,
        val blockUser: @Composable () -> Painter,
    )

    // Both the type and its only field are deprecated, yet OctopusIcons.notifications has no
    // default, so a Notifications value must still be built and passed to construct the icon set.
    @Deprecated(
        message = "Not rendered: use ScreenStates and OctopusIconsDefaults.screenStates(emptyNotifications = ...). Removed in the next major.",
        level = DeprecationLevel.WARNING,
    )
    data class Notifications(
        @Deprecated(
            message = "Not rendered since the screen states landed (OCT-1617): an empty notifications list shows screenStates.emptyNotifications, as on iOS. Removed in the next major.",
            level = DeprecationLevel.WARNING,
        )
        val emptyNotifications: @Composable () -> Painter,
    )

    /** Illustrations of the empty and error screen states. */
    data class ScreenStates(
        /** Empty content feed. */
        val emptyContent: @Composable () -> Painter,
        /** Empty notifications list (no notifications to display yet). */
        val emptyNotifications: @Composable () -> Painter,
        /** Network unavailable state (connectivity error). */
        val networkError: @Composable () -> Painter,
        /** Generic error state. */
        val error: @Composable () -> Painter,
    )

    // A flat group of three gamification painters with no defaults.
    data class Gamification(
        val badge: @Composable () -> Painter,
        val info: @Composable () -> Painter,
        val rulesHeader: @Composable () -> Painter,
    )

    // A flat group of three painters for group navigation and selection, all required.
    data class Groups(
        val openList: @Composable () -> Painter,
        val selected: @Composable () -> Painter,
        val viewGroup: @Composable () -> Painter,
    )

    // Pairs the painters for the on and off states of a two-state control; radio, checkbox and
    // toggle each take their own pair and all three default to null.
    data class OnOff(
        val on: @Composable () -> Painter,
        val off: @Composable () -> Painter,
    )

    // The five-argument primary constructor is deprecated, while the secondary constructor takes
    // only help and info, each defaulting to OctopusIconsDefaults. Settings() with no arguments
    // can only match the secondary one, since the primary has no defaults. Settings(help = myHelp)
    // therefore yields myHelp plus settingsInfo, with account, logout and deleteAccountWarning
    // filled from their defaults. All five properties still exist, so copy can override any of
    // them.
    data class Settings @Deprecated(
        message = "Use Settings(help, info): accounts are managed by your app.",
        level = DeprecationLevel.WARNING,
    ) constructor(
        @Deprecated(
            message = "No longer displayed: accounts are managed by your app.",
            level = DeprecationLevel.WARNING,
        )
        val account: @Composable () -> Painter,
        val help: @Composable () -> Painter,
        val info: @Composable () -> Painter,
        @Deprecated(
            message = "No longer displayed: accounts are managed by your app.",
            level = DeprecationLevel.WARNING,
        )
        val logout: @Composable () -> Painter,
        @Deprecated(
            message = "No longer displayed: accounts are managed by your app.",
            level = DeprecationLevel.WARNING,
        )
        val deleteAccountWarning: @Composable () -> Painter,
    ) {
        // The account-related icons are no longer displayed, so they get fixed defaults.
        constructor(
            help: @Composable () -> Painter = { OctopusIconsDefaults.settingsHelp() },
            info: @Composable () -> Painter = { OctopusIconsDefaults.settingsInfo() },
        ) : this(
            { OctopusIconsDefaults.settingsAccount() },
            help,
            info,
            { OctopusIconsDefaults.settingsLogout() },
            { OctopusIconsDefaults.settingsDeleteAccountWarning() },
        )
    }
}
