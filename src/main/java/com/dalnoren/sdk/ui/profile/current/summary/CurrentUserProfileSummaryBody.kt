/*
 * Renders the signed-in member's own profile: a top bar title that appears once the bar is
 * scrolled, and a body that places ProfileSummary above a two-tab pager of their posts and
 * comments. Both read CurrentUserProfileSummaryViewModel.UiState. Navigation goes through
 * viewModelSummary, and the gamification sheet through the shared OctopusScreenViewModel. The body
 * draws nothing until the community config is in the state, and each tab page stays blank while
 * its feed id is null.
 */
package com.dalnoren.sdk.ui.profile.current.summary

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerController
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerKey
import com.dalnoren.sdk.ui.common.medias.viewer.openOrElse
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.OctopusTabs
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.profile.comments.ProfileCommentsList
import com.dalnoren.sdk.ui.profile.comments.emptyCommentsItem
import com.dalnoren.sdk.ui.profile.components.ProfileSummary
import com.dalnoren.sdk.ui.profile.components.getZoomableAvatar
import com.dalnoren.sdk.ui.profile.posts.ProfilePostsList
import com.dalnoren.sdk.ui.semiBold

/** The top bar title: the nickname, fading in as the summary scrolls away. */
@Composable
internal fun CurrentUserProfileTitle(
    titleAlpha: Float,
    isTopBarScrolled: Boolean,
    state: CurrentUserProfileSummaryViewModel.UiState,
) {
    // Before the top bar is scrolled, no title is emitted at all. Once it is, titleAlpha fades the
    // text, and a profile that is still null gives an empty string rather than hiding the title.
    if (!isTopBarScrolled) return
    Text(
        text = state.profile?.nickname.orEmpty(),
        modifier = Modifier.alpha(titleAlpha),
        color = OctopusTheme.colorScheme.gray900,
        style = OctopusTheme.typography.title2.semiBold,
        maxLines = 1,
    )
}

/**
 * The current user's summary (avatar, nickname, bio, gamification, edit buttons) above their
 * posts and comments tabs; [selectedTabIndex] 0 opens the posts, 1 the comments.
 */
@Composable
internal fun CurrentUserProfileSummaryBody(
    viewModelSummary: CurrentUserProfileSummaryViewModel,
    viewModel: OctopusScreenViewModel,
    currentUserProfile: CurrentUserProfile,
    imageViewerController: ImageViewerController?,
    scrollState: ScrollState,
    state: CurrentUserProfileSummaryViewModel.UiState,
    selectedTabIndex: Int,
) {
    // The summary reads the community config (gamification, account age); it is cached once the
    // community has been opened.
    val communityConfig = state.communityConfig ?: return
    // Captured once so that the viewer key and the fallback avatar destination name the same
    // member.
    val userId = currentUserProfile.userId
    // Editable is set here, so the edit buttons route to the profile edit screen. On an avatar
    // tap, openOrElse receives the possibly null controller, the zoomable avatar wrapped as
    // Media.Image (null when getZoomableAvatar gives none) and a fallback that navigates to the
    // avatar screen.
    ProfileSummary(
        profile = currentUserProfile,
        communityConfig = communityConfig,
        onAvatarClick = { source ->
            imageViewerController.openOrElse(
                key = ImageViewerKey(ImageViewerKey.Kind.Avatar, userId),
                media = getZoomableAvatar(currentUserProfile)?.let { Media.Image(it) },
                source = source,
            ) { viewModelSummary.navigateTo(OctopusDestination.ProfileAvatar(userId)) }
        },
        onShowGamificationSheet = { viewModel.showGamificationSheet() },
        state = scrollState,
        editable = true,
        editability = state.editability,
        // ALL stands for the whole profile: the edit screen then focuses no field.
        onEditClick = { field -> viewModelSummary.navigateToProfileEdit(field.takeIf { it != ProfileField.ALL }) },
    ) {
        // Either feed id may be null. That page then renders nothing under its tab, while both tab
        // labels still show.
        val postsFeedId = currentUserProfile.postsFeeds.descendingId
        val commentsFeedId = currentUserProfile.commentsFeeds.descendingId
        // coerceIn keeps the start page valid for the two tabs: an index of 5 opens page 1, and -1
        // opens page 0.
        OctopusTabs(
            tabs = listOf(stringResource(R.string.profile_tabs_posts), stringResource(R.string.profile_tabs_comments)),
            initialPage = selectedTabIndex.coerceIn(0, 1),
        ) { page ->
            if (page == 0 && postsFeedId != null) {
                // The empty state offers a create-post button only when state.canCreatePost is
                // true. Otherwise takeIf yields null and no action is passed.
                ProfilePostsList(
                    feedId = postsFeedId,
                    modifier = Modifier.fillMaxSize(),
                    emptyPlaceHolder = {
                        octopusScreenStateItem(
                            illustration = { OctopusTheme.icons.screenStates.emptyContent() },
                            text = R.string.profile_posts_empty_state_title_self,
                            action = (R.string.profile_posts_empty_state_cta_self to { viewModelSummary.navigateToCreatePost() })
                                .takeIf { state.canCreatePost },
                        )
                    },
                )
            } else if (page == 1 && commentsFeedId != null) {
                // isOwnProfile is left at its default here, whereas the other member's screen
                // passes false.
                ProfileCommentsList(
                    feedId = commentsFeedId,
                    emptyPlaceHolder = { emptyCommentsItem(R.string.profile_comments_empty_state_title_self) },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
