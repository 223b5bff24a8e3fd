/*
 * Builds the SDK's `OctopusIcons` tree from nested builder functions whose parameters all have
 * defaults, with `icons()` at the top calling each section builder as a default argument. Outer
 * builders pass their own lambdas down as arguments to inner builders, so one override at an outer
 * level reaches several nested icons: `icons(close = ...)` becomes the delete-picture icon of
 * post, comment and reply creation. Passing a nested value explicitly, such as `icons(content =
 * content(...))`, replaces that default call, so outer seeds like `close` and `report` no longer
 * reach it. Every icon is a `@Composable` lambda that runs only when the UI invokes it, so the
 * builders themselves can be called outside composition.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * Default icon set. Every builder returns the SDK's icons, any of which can be overridden
 * through its parameters.
 */
object OctopusIconsDefaults {

    // close and report are not stored in OctopusIcons: they only seed the content and profile defaults.
    fun icons(
        groups: OctopusIcons.Groups = groups(),
        radio: OctopusIcons.OnOff? = null,
        checkbox: OctopusIcons.OnOff? = null,
        toggle: OctopusIcons.OnOff? = null,
        close: @Composable () -> Painter = { ReplyCreationIcon() },
        moreActions: @Composable () -> Painter = { R.drawable.oct_ic_more.toPainter() },
        cellNavIndicator: @Composable () -> Painter = { R.drawable.ic_octopus_cell_nav_indicator.toPainter() },
        activityButton: @Composable () -> Painter = { R.drawable.ic_octopus_activity.toPainter() },
        report: @Composable () -> Painter = { R.drawable.oct_ic_report.toPainter() },
        content: OctopusIcons.Content = content(deletePicture = close, report = report),
        profile: OctopusIcons.Profile = profile(report = report),
        notifications: OctopusIcons.Notifications = notifications(),
        gamification: OctopusIcons.Gamification = gamification(),
        settings: OctopusIcons.Settings = settings(),
        screenStates: OctopusIcons.ScreenStates = screenStates(),
        clearText: @Composable () -> Painter = { OctopusIconsDefaults.clearText() },
    ) = OctopusIcons(
        groups = groups,
        content = content,
        profile = profile,
        notifications = notifications,
        gamification = gamification,
        settings = settings,
        radio = radio,
        checkbox = checkbox,
        toggle = toggle,
        moreActions = moreActions,
        cellNavIndicator = cellNavIndicator,
        activityButton = activityButton,
        screenStates = screenStates,
        clearText = clearText,
    )

    /**
     * Holds three independent icons with no defaults that refer to each other. Overriding one, as
     * in `icons(groups = groups(selected = ...))`, leaves the other two at their drawables.
     */
    fun groups(
        openList: @Composable () -> Painter = { R.drawable.ic_octopus_groups_open_list.toPainter() },
        selected: @Composable () -> Painter = { R.drawable.ic_octopus_groups_selected.toPainter() },
        viewGroup: @Composable () -> Painter = { R.drawable.ic_octopus_groups_view_group.toPainter() },
    ) = OctopusIcons.Groups(
        openList = openList,
        selected = selected,
        viewGroup = viewGroup,
    )

    // addPicture, deletePicture, notAvailable, send and openResponseCreation only seed the
    // nested post, comment and reply defaults.
    fun content(
        views: @Composable () -> Painter = { R.drawable.ic_octopus_views.toPainter() },
        likeNotSelected: @Composable () -> Painter = { R.drawable.ic_octopus_like_not_selected.toPainter() },
        like: @Composable () -> Painter = likeNotSelected,
        addPicture: @Composable () -> Painter = { R.drawable.ic_octopus_add_picture.toPainter() },
        deletePicture: @Composable () -> Painter = { R.drawable.oct_ic_delete_no_bg.toPainter() },
        delete: @Composable () -> Painter = { R.drawable.oct_ic_delete.toPainter() },
        notAvailable: @Composable () -> Painter = { R.drawable.oct_ic_post_not_available.toPainter() },
        report: @Composable () -> Painter = { R.drawable.oct_ic_report.toPainter() },
        send: @Composable () -> Painter = { R.drawable.ic_octopus_send.toPainter() },
        openResponseCreation: @Composable () -> Painter = { R.drawable.ic_octopus_open_response_creation.toPainter() },
        reaction: OctopusIcons.Content.Reaction = reaction(),
        post: OctopusIcons.Content.Post = post(
            creation = postCreation(
                addPicture = addPicture,
                deletePicture = deletePicture,
                deletePoll = delete,
            ),
            notAvailable = notAvailable,
            openCommentCreation = openResponseCreation,
            views = views,
            likeNotSelected = likeNotSelected,
        ),
        comment: OctopusIcons.Content.Comment = comment(
            creation = commentCreation(send, addPicture, deletePicture),
            notAvailable = notAvailable,
            openReplyCreation = openResponseCreation,
            likeNotSelected = likeNotSelected,
        ),
        reply: OctopusIcons.Content.Reply = reply(replyCreation(send, addPicture, deletePicture), likeNotSelected),
        video: OctopusIcons.Content.Video = video(),
        poll: OctopusIcons.Content.Poll = poll(),
    ) = OctopusIcons.Content(
        post = post,
        comment = comment,
        reply = reply,
        video = video,
        poll = poll,
        delete = delete,
        views = views,
        report = report,
        like = like,
        reaction = reaction,
    )

    /**
     * Holds six independent icons, and none of them is linked to `content()`'s `like`. That icon
     * defaults to `likeNotSelected`, so changing a reaction here never changes the like button.
     */
    fun reaction(
        heart: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_heart.toPainter() },
        joy: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_joy.toPainter() },
        mouthOpen: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_mouth_open.toPainter() },
        clap: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_clap.toPainter() },
        cry: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_cry.toPainter() },
        rage: @Composable () -> Painter = { R.drawable.ic_octopus_reaction_rage.toPainter() },
    ) = OctopusIcons.Content.Reaction(
        heart = heart,
        joy = joy,
        mouthOpen = mouthOpen,
        clap = clap,
        cry = cry,
        rage = rage,
    )

    /**
     * Only emptyFeedInGroups and emptyFeedInCurrentUserProfile keep emptyFeed; emptyFeed itself is
     * not stored, and emptyFeedInOtherUserProfile has its own drawable. When post() runs as
     * content()'s default, its notAvailable, openCommentCreation, views and likeNotSelected
     * defaults are replaced by content()'s. For example, views becomes ic_octopus_views rather than
     * oct_ic_views_small.
     */
    fun post(
        creation: OctopusIcons.Content.Post.Creation = postCreation(),
        emptyFeed: @Composable () -> Painter = { R.drawable.ic_octopus_post_empty_feed.toPainter() },
        emptyFeedInGroups: @Composable () -> Painter = emptyFeed,
        emptyFeedInCurrentUserProfile: @Composable () -> Painter = emptyFeed,
        emptyFeedInOtherUserProfile: @Composable () -> Painter = { R.drawable.oct_ic_empty_feed_other_user.toPainter() },
        notAvailable: @Composable () -> Painter = { R.drawable.oct_ic_post_not_available.toPainter() },
        moderated: @Composable () -> Painter = { R.drawable.ic_octopus_post_tag_moderated.toPainter() },
        openCommentCreation: @Composable () -> Painter = { R.drawable.ic_octopus_open_response_creation.toPainter() },
        commentCount: @Composable () -> Painter = openCommentCreation,
        views: @Composable () -> Painter = { R.drawable.oct_ic_views_small.toPainter() },
        likeNotSelected: @Composable () -> Painter = { R.drawable.oct_ic_post_like.toPainter() },
        moreReactions: @Composable () -> Painter = { R.drawable.oct_ic_more_reactions.toPainter() },
    ) = OctopusIcons.Content.Post(
        emptyFeedInGroups = emptyFeedInGroups,
        emptyFeedInCurrentUserProfile = emptyFeedInCurrentUserProfile,
        emptyFeedInOtherUserProfile = emptyFeedInOtherUserProfile,
        notAvailable = notAvailable,
        moderated = moderated,
        commentCount = commentCount,
        openCommentCreation = openCommentCreation,
        views = views,
        likeNotSelected = likeNotSelected,
        moreReactions = moreReactions,
        creation = creation,
    )

    /**
     * `deletePollOption` defaults to whatever `deletePicture` this call receives, because Kotlin
     * evaluates defaults left to right and later parameters can read earlier ones. Through
     * `icons()`, `close` (`ReplyCreationIcon`) becomes `content()`'s `deletePicture`, which
     * becomes this `deletePicture`, and from there `deletePollOption`. In the same path,
     * `deletePoll` becomes `content()`'s `delete` (`oct_ic_delete`) rather than
     * `oct_ic_delete_poll`. Called directly, both fall back to `oct_ic_delete_no_bg` and
     * `oct_ic_delete_poll`.
     */
    fun postCreation(
        create: @Composable () -> Painter = { R.drawable.ic_octopus_post_creation_create.toPainter() },
        topicSelection: @Composable () -> Painter = { R.drawable.oct_ic_topic_selection.toPainter() },
        addPicture: @Composable () -> Painter = { R.drawable.ic_octopus_add_picture.toPainter() },
        deletePicture: @Composable () -> Painter = { R.drawable.oct_ic_delete_no_bg.toPainter() },
        addPoll: @Composable () -> Painter = { R.drawable.ic_octopus_post_creation_add_poll.toPainter() },
        addPollOption: @Composable () -> Painter = { R.drawable.oct_ic_add_poll_option.toPainter() },
        deletePoll: @Composable () -> Painter = { R.drawable.oct_ic_delete_poll.toPainter() },
        deletePollOption: @Composable () -> Painter = deletePicture,
    ) = OctopusIcons.Content.Post.Creation(
        create = create,
        topicSelection = topicSelection,
        addPicture = addPicture,
        deletePicture = deletePicture,
        addPoll = addPoll,
        addPollOption = addPollOption,
        deletePoll = deletePoll,
        deletePollOption = deletePollOption,
    )

    /**
     * openReplyCreation and seeReplies use the same drawable but are separate defaults, so
     * overriding one leaves the other unchanged. Through content(), notAvailable becomes the post
     * icon rather than oct_ic_comment_not_available, and openReplyCreation becomes
     * ic_octopus_open_response_creation.
     */
    fun comment(
        creation: OctopusIcons.Content.Comment.Creation = commentCreation(),
        emptyFeed: @Composable () -> Painter = { R.drawable.ic_octopus_empty_feed.toPainter() },
        notAvailable: @Composable () -> Painter = { R.drawable.oct_ic_comment_not_available.toPainter() },
        openReplyCreation: @Composable () -> Painter = { R.drawable.ic_octopus_comment_see_replies.toPainter() },
        seeReplies: @Composable () -> Painter = { R.drawable.ic_octopus_comment_see_replies.toPainter() },
        likeNotSelected: @Composable () -> Painter = { R.drawable.oct_ic_comment_like.toPainter() },
    ) = OctopusIcons.Content.Comment(
        emptyFeed = emptyFeed,
        notAvailable = notAvailable,
        seeReplies = seeReplies,
        openReplyCreation = openReplyCreation,
        likeNotSelected = likeNotSelected,
        creation = creation,
    )

    /**
     * `content()` calls this builder by position as `commentCreation(send, addPicture,
     * deletePicture)`. Since all three parameters have the same type, reordering them would
     * silently swap icons instead of failing to compile. Through `content()`, `create` becomes
     * `content()`'s `send`, which is the same drawable as this default.
     */
    fun commentCreation(
        create: @Composable () -> Painter = { R.drawable.ic_octopus_send.toPainter() },
        addPicture: @Composable () -> Painter = { R.drawable.ic_octopus_add_picture.toPainter() },
        deletePicture: @Composable () -> Painter = { R.drawable.oct_ic_delete_no_bg.toPainter() },
    ) = OctopusIcons.Content.Comment.Creation(
        create = create,
        addPicture = addPicture,
        deletePicture = deletePicture,
    )

    /**
     * Through `content()`, `likeNotSelected` becomes `content()`'s `ic_octopus_like_not_selected`
     * instead of `oct_ic_replies_like`, and `creation` comes from `replyCreation(send, addPicture,
     * deletePicture)`. Called directly, the reply keeps its own like drawable.
     */
    fun reply(
        creation: OctopusIcons.Content.Reply.Creation = replyCreation(),
        likeNotSelected: @Composable () -> Painter = { R.drawable.oct_ic_replies_like.toPainter() },
    ) = OctopusIcons.Content.Reply(
        likeNotSelected = likeNotSelected,
        creation = creation,
    )

    /**
     * Has the same defaults as `commentCreation()` but builds the reply's `Creation` type, so the
     * two can be overridden separately. `content()` passes the arguments by position, so the
     * parameter order create, addPicture, deletePicture must not change.
     */
    fun replyCreation(
        create: @Composable () -> Painter = { R.drawable.ic_octopus_send.toPainter() },
        addPicture: @Composable () -> Painter = { R.drawable.ic_octopus_add_picture.toPainter() },
        deletePicture: @Composable () -> Painter = { R.drawable.oct_ic_delete_no_bg.toPainter() },
    ) = OctopusIcons.Content.Reply.Creation(
        create = create,
        addPicture = addPicture,
        deletePicture = deletePicture,
    )

    /**
     * No outer builder seeds these icons, so they change only through `content(video =
     * video(...))`. Three come from composable icon functions and two come from drawables, and
     * each is replaced independently.
     */
    fun video(
        muted: @Composable () -> Painter = { VideoMutedIcon() },
        notMuted: @Composable () -> Painter = { VideoNotMutedIcon() },
        pause: @Composable () -> Painter = { VideoPauseIcon() },
        play: @Composable () -> Painter = { R.drawable.ic_octopus_video_play.toPainter() },
        replay: @Composable () -> Painter = { R.drawable.ic_octopus_video_replay.toPainter() },
    ) = OctopusIcons.Content.Video(
        muted = muted,
        notMuted = notMuted,
        pause = pause,
        play = play,
        replay = replay,
    )

    /**
     * No other builder passes a value into the single icon, so overriding it requires
     * `content(poll = poll(...))`.
     */
    fun poll(
        selectedOption: @Composable () -> Painter = { R.drawable.oct_ic_poll_selected_option.toPainter() },
    ) = OctopusIcons.Content.Poll(
        selectedOption = selectedOption,
    )

    // add and block only seed the defaults of the other profile icons.
    fun profile(
        add: @Composable () -> Painter = { R.drawable.ic_octopus_add.toPainter() },
        block: @Composable () -> Painter = { R.drawable.oct_ic_block.toPainter() },
        defaultAvatar: @Composable () -> Painter = { R.drawable.oct_ic_default_avatar.toPainter() },
        editPicture: @Composable () -> Painter = { R.drawable.ic_octopus_profile_edit_picture.toPainter() },
        addPicture: @Composable () -> Painter = add,
        addBio: @Composable () -> Painter = add,
        report: @Composable () -> Painter = { R.drawable.oct_ic_profile_report.toPainter() },
        notConnected: @Composable () -> Painter = block,
        blockUser: @Composable () -> Painter = block,
    ) = OctopusIcons.Profile(
        defaultAvatar = defaultAvatar,
        editPicture = editPicture,
        addPicture = addPicture,
        addBio = addBio,
        report = report,
        notConnected = notConnected,
        blockUser = blockUser,
    )

    /**
     * At WARNING level, existing calls still compile. `icons()` still calls this builder for its
     * default and stores the resulting `Notifications` value.
     */
    @Deprecated(
        message = "Its only icon is not rendered since the screen states landed (OCT-1617): an empty notifications list shows screenStates.emptyNotifications, as on iOS. Override it through screenStates(emptyNotifications = ...) instead. Removed in the next major.",
        level = kotlin.DeprecationLevel.WARNING,
    )
    /**
     * This `emptyNotifications` is a separate lambda from `screenStates()`' `emptyNotifications`,
     * with a different source (a drawable here, a composable icon function there). Overriding one
     * never affects the other.
     */
    fun notifications(
        emptyNotifications: @Composable () -> Painter = { R.drawable.ic_octopus_empty_notifications.toPainter() },
    ) = OctopusIcons.Notifications(
        emptyNotifications = emptyNotifications,
    )

    /**
     * The four defaults come from composable icon functions and don't refer to each other, so each
     * can be overridden alone. `icons()` builds this section independently of `content()` and
     * `notifications()`.
     */
    fun screenStates(
        emptyContent: @Composable () -> Painter = { ScreenStateEmptyContentIcon() },
        emptyNotifications: @Composable () -> Painter = { ScreenStateEmptyNotificationsIcon() },
        networkError: @Composable () -> Painter = { ScreenStateNetworkErrorIcon() },
        error: @Composable () -> Painter = { ScreenStateErrorIcon() },
    ) = OctopusIcons.ScreenStates(
        emptyContent = emptyContent,
        emptyNotifications = emptyNotifications,
        networkError = networkError,
        error = error,
    )

    /**
     * This `info` is unrelated to `settings()`' `info`, so overriding one leaves the other
     * unchanged.
     */
    fun gamification(
        badge: @Composable () -> Painter = { R.drawable.ic_octopus_gamification_badge.toPainter() },
        info: @Composable () -> Painter = { R.drawable.ic_octopus_gamification_info.toPainter() },
        rulesHeader: @Composable () -> Painter = { R.drawable.ic_octopus_gamification_rules_header.toPainter() },
    ) = OctopusIcons.Gamification(
        badge = badge,
        info = info,
        rulesHeader = rulesHeader,
    )

    /**
     * When both overloads fit a call, Kotlin picks the candidate that leaves fewer defaulted
     * parameters unspecified. So `settings()` with no arguments, or with only `help` and `info`,
     * resolves here, and `icons()`' default uses this overload. Its defaults are
     * `SettingsHelpIcon` and `SettingsInfoIcon`.
     */
    fun settings(
        help: @Composable () -> Painter = { SettingsHelpIcon() },
        info: @Composable () -> Painter = { SettingsInfoIcon() },
    ) = OctopusIcons.Settings(
        help = help,
        info = info,
    )

    /**
     * This overload is chosen only when a call names `account`, `logout` or
     * `deleteAccountWarning`, or passes more than two arguments by position. Otherwise the
     * two-parameter overload wins.
     */
    @Deprecated(
        message = "Use settings(help, info): accounts are managed by your app.",
        level = kotlin.DeprecationLevel.WARNING,
    )
    /**
     * Its `help` and `info` defaults are the outline variants, unlike the two-parameter overload.
     * So switching a call between overloads changes those icons even when `help` and `info` are
     * not passed.
     */
    fun settings(
        account: @Composable () -> Painter = { SettingsAccountCircleIcon() },
        help: @Composable () -> Painter = { SettingsHelpOutlineIcon() },
        info: @Composable () -> Painter = { SettingsInfoOutlineIcon() },
        logout: @Composable () -> Painter = { SettingsLogoutIcon() },
        deleteAccountWarning: @Composable () -> Painter = { SettingsDeleteAccountWarningIcon() },
    ) = OctopusIcons.Settings(
        account = account,
        help = help,
        info = info,
        logout = logout,
        deleteAccountWarning = deleteAccountWarning,
    )

    /** The icon of the clear button of text fields. */
    @Composable
    fun clearText(): Painter = ClearTextPainter()

    /** The help icon of the settings. */
    @Composable
    fun settingsHelp(): Painter = SettingsHelpIcon()

    /** The information icon of the settings. */
    @Composable
    fun settingsInfo(): Painter = SettingsInfoPainter()

    /** The account icon of the settings (no longer displayed). */
    @Composable
    fun settingsAccount(): Painter = SettingsAccountCirclePainter()

    /** The logout icon of the settings (no longer displayed). */
    @Composable
    fun settingsLogout(): Painter = SettingsLogoutPainter()

    /** The warning icon of the account deletion (no longer displayed). */
    @Composable
    fun settingsDeleteAccountWarning(): Painter = SettingsDeleteAccountWarningPainter()
}
