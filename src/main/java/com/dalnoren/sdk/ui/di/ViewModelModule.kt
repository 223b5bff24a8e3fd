/*
 * Registers with Koin the shared navigator, nickname session and snackbar events, plus one factory
 * per screen view model of the SDK UI. Every view model registered here takes an
 * OctopusViewModel.CommonParameters, which is itself built by a factory that pulls repositories,
 * trackers, the navigator and the snackbar events from the graph. Singletons are created once and
 * handed to everything that asks for them, while each factory request builds a new instance.
 * Screen inputs such as ids, posts and comments arrive as Koin parameters, mostly destructured by
 * position, so callers must pass them in the order each factory declares. Repositories and use
 * cases are resolved by type from the graph when the instance is requested.
 */
package com.dalnoren.sdk.ui.di

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.access.CommunityAccessDeniedViewModel
import com.dalnoren.sdk.ui.comments.create.CommentInputFieldViewModel
import com.dalnoren.sdk.ui.comments.details.CommentDetailsViewModel
import com.dalnoren.sdk.ui.comments.list.CommentsListViewModel
import com.dalnoren.sdk.ui.comments.medias.CommentMediasViewModel
import com.dalnoren.sdk.ui.comments.menu.CommentMenuSheetViewModel
import com.dalnoren.sdk.ui.comments.replies.create.ReplyInputFieldViewModel
import com.dalnoren.sdk.ui.comments.replies.list.RepliesListViewModel
import com.dalnoren.sdk.ui.comments.replies.medias.ReplyMediasViewModel
import com.dalnoren.sdk.ui.comments.replies.menu.ReplyMenuSheetViewModel
import com.dalnoren.sdk.ui.common.OctopusNavigator
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.components.octopusNavigationScopeQualifier
import com.dalnoren.sdk.ui.components.reactions.ReactionsListViewModel
import com.dalnoren.sdk.ui.components.video.OctopusVideoViewModel
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents
import com.dalnoren.sdk.ui.groups.GroupsScreenViewModel
import com.dalnoren.sdk.ui.groups.details.GroupDetailsViewModel
import com.dalnoren.sdk.ui.groups.details.GroupPostsListViewModel
import com.dalnoren.sdk.ui.groups.list.GroupsListViewModel
import com.dalnoren.sdk.ui.home.HomePostsListViewModel
import com.dalnoren.sdk.ui.home.OctopusHomeViewModel
import com.dalnoren.sdk.ui.notifications.list.NotificationsListViewModel
import com.dalnoren.sdk.ui.posts.create.CreatePostParams
import com.dalnoren.sdk.ui.posts.create.CreatePostViewModel
import com.dalnoren.sdk.ui.posts.details.PostDetailsViewModel
import com.dalnoren.sdk.ui.posts.list.PostCommentViewModel
import com.dalnoren.sdk.ui.posts.medias.PostMediasViewModel
import com.dalnoren.sdk.ui.posts.menu.PostMenuSheetViewModel
import com.dalnoren.sdk.ui.profile.activity.ActivityViewModel
import com.dalnoren.sdk.ui.profile.avatar.ProfileAvatarViewModel
import com.dalnoren.sdk.ui.profile.comments.ProfileCommentPostViewModel
import com.dalnoren.sdk.ui.profile.comments.ProfileCommentReplyViewModel
import com.dalnoren.sdk.ui.profile.comments.ProfileCommentsListViewModel
import com.dalnoren.sdk.ui.profile.current.avatar.CurrentUserProfileAvatarViewModel
import com.dalnoren.sdk.ui.profile.current.edit.CurrentUserProfileEditViewModel
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceSession
import com.dalnoren.sdk.ui.profile.current.nickname.ValidateNicknameViewModel
import com.dalnoren.sdk.ui.profile.current.summary.CurrentUserProfileSummaryViewModel
import com.dalnoren.sdk.ui.profile.others.menu.ProfileMenuSheetViewModel
import com.dalnoren.sdk.ui.profile.others.summary.ProfileSummaryViewModel
import com.dalnoren.sdk.ui.profile.posts.ProfilePostsListViewModel
import com.dalnoren.sdk.ui.report.content.ReportContentViewModel
import com.dalnoren.sdk.ui.report.user.ReportUserViewModel
import com.dalnoren.sdk.ui.settings.about.AboutViewModel
import com.dalnoren.sdk.ui.settings.profile.ProfileSettingsViewModel
import com.dalnoren.sdk.ui.settings.report.HowToReportContentViewModel
import org.koin.dsl.module

/**
 * Each get() inside these lambdas runs when an instance is requested, not when the module is
 * declared, so a missing definition only shows up as an exception when the first screen that needs
 * it is built.
 */
internal val octopusViewModelModule = module {

    // This is the root-level navigator. Requests made outside an octopusNavigationScopeQualifier
    // scope get this one instance, while requests made from inside such a scope can find the
    // scoped definition below first.
    single { OctopusNavigator() }
    // CommentInputFieldViewModel, CreatePostViewModel, ReplyInputFieldViewModel and
    // ValidateNicknameViewModel all receive this one instance, so whatever state it holds is seen
    // by all four.
    single { NicknameChoiceSession() }

    // OctopusNavigator scoped to the navigation scope
    scope(octopusNavigationScopeQualifier) {
        // Each scope opened with this qualifier gets its own navigator, created on its first
        // request and kept for the life of that scope, so two open scopes never share one.
        scoped { OctopusNavigator() }
    }

    // Shared singleton for snackbar events
    single {
        // Because this is a single, one events object exists, and each CommonParameters is handed
        // this same object.
        OctopusSnackbarEvents(
            eventRepository = get(),
            sessionRepository = get(),
        )
    }

    // Because this is a factory, each view model gets a new CommonParameters object, but its
    // members are whatever the graph returns, so singletons inside it stay shared.
    factory {
        // A definition lambda runs in the scope the request came from, so navigator = get() can
        // yield either the root navigator or a navigation-scoped one, depending on where the view
        // model is resolved.
        OctopusViewModel.CommonParameters(
            communityConfigRepository = get(),
            eventRepository = get(),
            connectionRepository = get(),
            trackerRepository = get(),
            drivenLoginTracker = get(),
            linksRepository = get(),
            lifecycleEvents = get(),
            navigator = get(),
            snackbarEvents = get(),
        )
    }

    // Comments' screens: the screen passes the comment id, then the reply to show (unused here).
    factory { (commentId: String) ->
        CommentDetailsViewModel(
            commonParameters = get(),
            commentRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            commentId = commentId,
        )
    }

    // The post is the only positional value. The nickname session is the shared single, the same
    // one the post and reply creation view models use.
    factory { (post: Post) ->
        CommentInputFieldViewModel(
            commonParameters = get(),
            sendCommentUseCase = get(),
            validateText = get(),
            validateImage = get(),
            nicknameChoiceSession = get(),
            post = post,
        )
    }

    // Three positional values: the post, then whether to open at the latest comment, then the
    // comment to scroll to.
    factory { (post: Post, scrollToLatest: Boolean, scrollToId: String?) ->
        CommentsListViewModel(
            commonParameters = get(),
            commentRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            post = post,
            scrollToLatest = scrollToLatest,
            scrollToId = scrollToId,
        )
    }

    // Positional: the content id first, then the reaction counts.
    factory { (contentId: String, reactionCounts: List<OctopusItem.ReactionCount>) ->
        ReactionsListViewModel(
            commonParameters = get(),
            reactionsRepository = get(),
            contentId = contentId,
            reactionCounts = reactionCounts,
        )
    }

    // Built from the comment id alone, with commentRepository as its data source, so the caller
    // does not need to hold a Comment object.
    factory { (commentId: String) ->
        CommentMediasViewModel(
            commonParameters = get(),
            commentRepository = get(),
            commentId = commentId,
        )
    }

    // The menu sheet needs the full Comment plus the delete use case. Koin throws if no parameter
    // is passed to destructure.
    factory { (comment: Comment) ->
        CommentMenuSheetViewModel(
            commonParameters = get(),
            deleteCommentUseCase = get(),
            comment = comment,
        )
    }

    // Common screens
    factory {
        // Needs nothing beyond the shared bundle, and a new instance is built on every request.
        CommunityAccessDeniedViewModel(
            commonParameters = get(),
        )
    }

    // The parameters are not destructured here. Instead, CreatePostParams is requested by its
    // type, and if no value of that type is passed, params.get throws and no view model is built.
    factory { params ->
        CreatePostViewModel(
            commonParameters = get(),
            sendPostUseCase = get(),
            validateText = get(),
            validateImage = get(),
            groupRepository = get(),
            nicknameChoiceSession = get(),
            params = params.get<CreatePostParams>(),
        )
    }

    // Current user's profile screens
    factory {
        // Needs only the shared bundle.
        CurrentUserProfileAvatarViewModel(
            commonParameters = get(),
        )
    }

    factory {
        // Gets the text and image validators and updateProfileUseCase, but not the nickname
        // session that ValidateNicknameViewModel receives.
        CurrentUserProfileEditViewModel(
            commonParameters = get(),
            updateProfileUseCase = get(),
            validateText = get(),
            validateImage = get(),
        )
    }

    factory {
        // Along with ActivityViewModel, this is one of the two profile-package view models here
        // that receive groupRepository.
        CurrentUserProfileSummaryViewModel(
            commonParameters = get(),
            groupRepository = get(),
        )
    }

    // Groups' screens
    // Either id may be null: the member is known by its SDK id or by its id in the host app.
    factory { (userId: String?, clientUserId: String?) ->
        ActivityViewModel(
            commonParameters = get(),
            groupRepository = get(),
            profileRepository = get(),
            userId = userId,
            clientUserId = clientUserId,
        )
    }

    factory {
        // Holds only the shared bundle. The list of groups is served by the separate
        // GroupsListViewModel.
        GroupsScreenViewModel(
            commonParameters = get(),
        )
    }

    factory {
        // Both this view model and GroupDetailsViewModel receive followGroupUseCase, so following
        // a group from the list and from its page goes through the same use case type.
        GroupsListViewModel(
            commonParameters = get(),
            groupRepository = get(),
            followGroupUseCase = get(),
        )
    }

    // Each request builds an independent view model for the given id, so opening two groups yields
    // two instances.
    factory { (groupId: String) ->
        GroupDetailsViewModel(
            commonParameters = get(),
            groupRepository = get(),
            followGroupUseCase = get(),
            groupId = groupId,
        )
    }

    // feedId and groupId are both Strings, so swapping them at the call site is not caught by the
    // compiler.
    factory { (feedId: String, groupId: String, origin: OctopusDestination.Origin) ->
        GroupPostsListViewModel(
            commonParameters = get(),
            postRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            pollVoteUseCase = get(),
            feedId = feedId,
            groupId = groupId,
            origin = origin,
        )
    }

    // Settings screens
    factory { AboutViewModel(commonParameters = get()) }

    // Same shape as AboutViewModel: only the shared bundle.
    factory { ProfileSettingsViewModel(commonParameters = get()) }

    // How to report content, from the settings
    factory {
        HowToReportContentViewModel(
            commonParameters = get(),
        )
    }

    // In-app notifications list
    factory {
        // Besides the bundle, its one dependency is notificationRepository, and it takes no
        // parameters.
        NotificationsListViewModel(
            commonParameters = get(),
            notificationRepository = get(),
        )
    }

    factory {
        // This is the only view model here given rootFeedRepository. HomePostsListViewModel, by
        // contrast, receives a ready RootFeed as its parameter.
        OctopusHomeViewModel(
            groupRepository = get(),
            commonParameters = get(),
            postRepository = get(),
            commentRepository = get(),
            rootFeedRepository = get(),
        )
    }

    // Each RootFeed passed gets its own list view model. Its four content dependencies are the
    // same as those of the group and profile post lists.
    factory { (feed: RootFeed) ->
        HomePostsListViewModel(
            commonParameters = get(),
            postRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            pollVoteUseCase = get(),
            feed = feed,
        )
    }

    factory {
        // Receives preferencesRepository and sessionRepository beside the bundle.
        // sessionRepository is also injected into OctopusSnackbarEvents and OctopusVideoViewModel.
        OctopusScreenViewModel(
            commonParameters = get(),
            preferencesRepository = get(),
            sessionRepository = get(),
        )
    }

    factory {
        // The snackbar events it can reach arrive inside CommonParameters, as the same single
        // every other view model here is handed.
        OctopusSnackbarViewModel(
            commonParameters = get(),
        )
    }

    // Posts' screens
    factory {
        // Takes no post or id, unlike PostDetailsViewModel, and gets translation and reaction
        // dependencies but no pollVoteUseCase.
        PostCommentViewModel(
            commonParameters = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
        )
    }

    // Takes three positional values in order: post id, origin, then the featured-comment flag. For
    // example, parametersOf("p1", origin, true) gives postId "p1" and hasFeaturedComment true, and
    // passing fewer than three values makes resolution throw.
    factory { (postId: String, origin: OctopusDestination.Origin, hasFeaturedComment: Boolean) ->
        PostDetailsViewModel(
            commonParameters = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            pollVoteUseCase = get(),
            postRepository = get(),
            postId = postId,
            origin = origin,
            hasFeaturedComment = hasFeaturedComment,
        )
    }

    // Built from the post id alone, with postRepository as its only data source besides the
    // bundle.
    factory { (postId: String) ->
        PostMediasViewModel(
            commonParameters = get(),
            postRepository = get(),
            postId = postId,
        )
    }

    // Like the comment and reply menu sheets, it takes the whole object plus a delete use case
    // rather than an id.
    factory { (post: Post) ->
        PostMenuSheetViewModel(
            commonParameters = get(),
            deletePostUseCase = get(),
            post = post,
        )
    }

    // Profiles' screens
    factory { (feedId: String) ->
        ProfilePostsListViewModel(
            commonParameters = get(),
            postRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            pollVoteUseCase = get(),
            feedId = feedId,
        )
    }

    // Expects a required feed id String, optionally followed by a Boolean.
    factory { params ->
        val screenParameters = get<OctopusViewModel.CommonParameters>()
        // The parameters are taken untyped instead of destructured, so each dependency is fetched
        // with an explicit type. A missing definition throws here, before the view model is
        // constructed.
        val userCommentRepository = get<UserCommentRepository>()
        val postRepository = get<PostRepository>()
        val commentRepository = get<CommentRepository>()
        val replyRepository = get<ReplyRepository>()
        // Koin throws if no String is among the passed values, so this factory cannot be resolved
        // without a feed id.
        val feedId = params.get<String>()
        // When the caller passes only the feed id, the list is the current user's own.
        val isOwnProfile = params.getOrNull<Boolean>() ?: true
        // For example, parametersOf("feed-1") gives isOwnProfile true, while
        // parametersOf("feed-1", false) gives false. A caller listing another member's comments
        // must pass the false explicitly.
        ProfileCommentsListViewModel(
            commonParameters = screenParameters,
            userCommentRepository = userCommentRepository,
            postRepository = postRepository,
            commentRepository = commentRepository,
            replyRepository = replyRepository,
            feedId = feedId,
            isOwnProfile = isOwnProfile,
        )
    }

    factory {
        // Gets the same dependencies as PostCommentViewModel plus pollVoteUseCase.
        ProfileCommentPostViewModel(
            commonParameters = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            pollVoteUseCase = get(),
        )
    }

    factory {
        // Gets the same dependencies as PostCommentViewModel, with no poll vote use case.
        ProfileCommentReplyViewModel(
            commonParameters = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
        )
    }

    // Unlike ProfileSummaryViewModel, this takes a single non-null userId with no clientUserId
    // alternative.
    factory { (userId: String) ->
        ProfileAvatarViewModel(
            commonParameters = get(),
            profileRepository = get(),
            userId = userId
        )
    }

    factory {
        // Receives no profile id, only the shared bundle.
        ProfileMenuSheetViewModel(
            commonParameters = get(),
        )
    }

    // Either id may be null: the member is known by its SDK id or by its id in the host app.
    factory { (userId: String?, clientUserId: String?) ->
        ProfileSummaryViewModel(
            commonParameters = get(),
            profileRepository = get(),
            userId = userId,
            clientUserId = clientUserId,
        )
    }

    // Mirrors CommentInputFieldViewModel, with a Comment in place of the Post and sendReplyUseCase
    // in place of sendCommentUseCase. It shares the same NicknameChoiceSession single.
    factory { (comment: Comment) ->
        ReplyInputFieldViewModel(
            commonParameters = get(),
            sendReplyUseCase = get(),
            validateText = get(),
            validateImage = get(),
            nicknameChoiceSession = get(),
            comment = comment,
        )
    }

    // Positional: the parent comment, whether to scroll to the latest reply, then the reply to
    // scroll to.
    factory { (comment: Comment, scrollToLatest: Boolean, scrollToId: String?) ->
        RepliesListViewModel(
            commonParameters = get(),
            replyRepository = get(),
            translationRepository = get(),
            toggleTranslationUseCase = get(),
            setReactionUseCase = get(),
            comment = comment,
            scrollToLatest = scrollToLatest,
            scrollToId = scrollToId,
        )
    }

    // Built from the reply id alone, with replyRepository as its data source.
    factory { (replyId: String) ->
        ReplyMediasViewModel(
            commonParameters = get(),
            replyRepository = get(),
            replyId = replyId,
        )
    }

    // The single positional value must be a Comment.Reply, and it is paired with
    // deleteReplyUseCase.
    factory { (reply: Comment.Reply) ->
        ReplyMenuSheetViewModel(
            commonParameters = get(),
            deleteReplyUseCase = get(),
            reply = reply,
        )
    }

    // Content report sheet
    factory { (uuid: String, kind: OctopusItem.ContentKind) ->
        ReportContentViewModel(
            commonParameters = get(),
            moderationRepository = get(),
            reportContentUseCase = get(),
            contentUuid = uuid,
            contentRapidoKind = kind,
        )
    }

    // User report sheet
    factory { (profileUuid: String) ->
        ReportUserViewModel(
            commonParameters = get(),
            moderationRepository = get(),
            reportProfileUseCase = get(),
            profileUuid = profileUuid,
        )
    }

    factory {
        // Shares updateProfileUseCase with CurrentUserProfileEditViewModel and the
        // NicknameChoiceSession single with the input and post creation view models. It takes only
        // the image validator, not validateText.
        ValidateNicknameViewModel(
            commonParameters = get(),
            updateProfileUseCase = get(),
            nicknameChoiceSession = get(),
            validateImage = get(),
        )
    }

    // The content id comes first and the video id second. Both are Strings, so a swap is not
    // caught by the compiler.
    factory { (contentId: String, videoId: String) ->
        OctopusVideoViewModel(
            commonParameters = get(),
            sessionRepository = get(),
            contentId = contentId,
            videoId = videoId,
        )
    }
}
