/*
 * Renders another member's profile as three pieces: a top bar title, a more-actions button, and a
 * body with ProfileSummary above their posts and, when allowed, their comments. All three read
 * ProfileSummaryViewModel.UiState. The button only flips the view model's menu-sheet flag, while
 * avatar and gamification taps go to the view model and the shared OctopusScreenViewModel. Unlike
 * the own-profile screen, the summary gets no edit callbacks, and a comments tab exists only when
 * visibleOtherUserCommentsFeedId returns an id.
 */
package com.dalnoren.sdk.ui.profile.others.summary

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.OtherUserProfile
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
import com.dalnoren.sdk.ui.profile.comments.visibleOtherUserCommentsFeedId
import com.dalnoren.sdk.ui.profile.components.ProfileSummary
import com.dalnoren.sdk.ui.profile.components.getZoomableAvatar
import com.dalnoren.sdk.ui.profile.posts.ProfilePostsList
import com.dalnoren.sdk.ui.semiBold

/** The top bar title: the member's nickname, fading in as the summary scrolls away. */
@Composable
internal fun ProfileSummaryTitle(
    collapseFraction: Float,
    showTitle: Boolean,
    state: ProfileSummaryViewModel.UiState,
) {
    // With showTitle false nothing is emitted. Otherwise collapseFraction is used directly as the
    // alpha, so 0 draws the nickname invisible and 1 draws it fully opaque.
    if (!showTitle) return
    Text(
        text = state.profile?.nickname.orEmpty(),
        modifier = Modifier.alpha(collapseFraction),
        color = OctopusTheme.colorScheme.gray900,
        style = OctopusTheme.typography.title2.semiBold,
        maxLines = 1,
    )
}

/** The "more" button opening the block / report sheet, once the member is loaded. */
@Composable
internal fun ProfileSummaryActions(
    viewModel: ProfileSummaryViewModel,
    state: ProfileSummaryViewModel.UiState,
) {
    // The button is withheld until a profile is loaded, so the sheet cannot be requested before
    // there is a member for it to act on.
    if (state.profile == null) return
    // This only sets showMenuSheet in the state; whatever observes that flag presents the sheet.
    IconButton(onClick = { viewModel.showMenuSheet(true) }) {
        Icon(
            painter = OctopusTheme.icons.moreActions(),
            contentDescription = stringResource(R.string.accessibility_common_more),
            tint = OctopusTheme.colorScheme.gray900,
        )
    }
}

/** The member's summary above their posts and, when the community shows them, their comments. */
@Composable
internal fun ProfileSummaryBody(
    viewModel: ProfileSummaryViewModel,
    profile: OtherUserProfile,
    imageViewerController: ImageViewerController?,
    screenViewModel: OctopusScreenViewModel,
    scrollState: ScrollState,
    state: ProfileSummaryViewModel.UiState,
) {
    // No part of the body is composed until the community config arrives in the state, because
    // both the summary and the comments visibility depend on it.
    val communityConfig = state.communityConfig ?: return
    ProfileSummary(
        profile = profile,
        communityConfig = communityConfig,
        onAvatarClick = { source ->
            imageViewerController.openOrElse(
                key = ImageViewerKey(ImageViewerKey.Kind.Avatar, profile.userId),
                media = getZoomableAvatar(profile)?.let { Media.Image(it) },
                source = source,
            ) { viewModel.navigateTo(OctopusDestination.ProfileAvatar(profile.userId)) }
        },
        onShowGamificationSheet = { screenViewModel.showGamificationSheet() },
        state = scrollState,
    ) {
        val postsFeedId = profile.postsFeeds.descendingId
        // The helper weighs the descending comments feed id against the community's
        // showCommentsOnOtherProfiles flag. A null result removes the comments tab rather than
        // showing an empty one.
        val commentsFeedId = visibleOtherUserCommentsFeedId(
            profile.commentsFeeds.descendingId,
            communityConfig.showCommentsOnOtherProfiles,
        )
        // Kept as one lambda so that the single-list layout and the posts tab compose the same
        // list. A null posts feed id renders nothing.
        val posts: @Composable () -> Unit = {
            if (postsFeedId != null) {
                // The 8 dp top padding is set only on this screen's posts list, not on the
                // own-profile one.
                ProfilePostsList(
                    feedId = postsFeedId,
                    modifier = Modifier.fillMaxSize(),
                    emptyPlaceHolder = {
                        octopusScreenStateItem(
                            illustration = { OctopusTheme.icons.screenStates.emptyContent() },
                            text = R.string.profile_posts_empty_state_other,
                        )
                    },
                    contentPadding = PaddingValues(top = 8.dp),
                )
            }
        }
        // Without a visible comments feed there is no pager, just the posts list.
        if (commentsFeedId == null) {
            posts()
        } else {
            // No initialPage is passed here, unlike on the own-profile screen.
            OctopusTabs(
                tabs = listOf(stringResource(R.string.profile_tabs_posts), stringResource(R.string.profile_tabs_comments)),
            ) { page ->
                if (page == 0) {
                    posts()
                } else {
                    // Any page other than 0 lands here. commentsFeedId is known to be non-null
                    // because of the check above.
                    ProfileCommentsList(
                        feedId = commentsFeedId,
                        emptyPlaceHolder = { emptyCommentsItem(R.string.profile_comments_empty_state_other) },
                        modifier = Modifier.fillMaxSize(),
                        isOwnProfile = false,
                    )
                }
            }
        }
    }
}
