/*
 * Shows a profile's comments as a lazy list driven by a feed-scoped list view model from Koin. The
 * composable collects that model's state and renders exactly one of a loader, an error, the
 * caller's empty placeholder or the comment rows, then adds a paging loader at the end. Post,
 * comment and reply view models are shared by every row, while opening posts, comments and replies
 * is routed back to the list view model.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.octopusErrorItem
import com.dalnoren.sdk.ui.components.octopusLoadingItem
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.posts.list.PostCommentViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Overload without isOwnProfile that always treats the profile as the user's own.
 */
@Composable
public fun ProfileCommentsList(
    feedId: String,
    emptyPlaceHolder: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) = ProfileCommentsList(
    feedId = feedId,
    emptyPlaceHolder = emptyPlaceHolder,
    modifier = modifier,
    contentPadding = contentPadding,
    isOwnProfile = true,
)

@Composable
public fun ProfileCommentsList(
    feedId: String,
    emptyPlaceHolder: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    isOwnProfile: Boolean,
) = OctopusContent {
    // Resolved per feed and profile kind, so list state is not shared across them.
    val viewModel = rememberProfileCommentsListViewModel(feedId, isOwnProfile)
    val postViewModel = koinViewModel<ProfileCommentPostViewModel>()
    val commentViewModel = koinViewModel<PostCommentViewModel>()
    val replyViewModel = koinViewModel<ProfileCommentReplyViewModel>()
    // Collection pauses while the lifecycle is below started, so the list only reacts to state
    // while visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val comments = state.comments

    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        // Branch order sets priority: loading hides any error, and an error hides any comments;
        // when nothing is loading, there is no error and comments is null, no item is emitted.
        when {
            state.isLoading -> octopusLoadingItem()

            state.error != null -> octopusErrorItem(state.error, viewModel::refresh)

            comments != null && comments.isEmpty() -> emptyPlaceHolder()

            comments != null -> {
                // Keying by id keeps rows stable across reloads and lets animateItem animate
                // moves; LazyColumn rejects duplicate keys, so ids must be unique within the list.
                items(comments, key = { it.id }) { comment ->
                    Column(Modifier.animateItem()) {
                        UserCommentCell(
                            comment,
                            postViewModel,
                            commentViewModel,
                            replyViewModel,
                            viewModel::onOpenPost,
                            viewModel::onOpenComment,
                            viewModel::onSeeReplies,
                        )
                        // Divider below every row, including the last.
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .background(OctopusTheme.colorScheme.gray300)
                        )
                    }
                }
            }
        }

        // The paging loader appears only when more pages exist and at least one comment is shown;
        // its callback fires with true when it becomes visible, and false is ignored.
        if (state.hasMore && comments.isNullOrEmpty().not()) {
            octopusLoadingItem(onVisible = {
                if (it) viewModel.onLoadMoreVisible()
            })
        }
    }
}

@Composable
public fun rememberProfileCommentsListViewModel(
    feedId: String,
    isOwnProfile: Boolean = true,
): ProfileCommentsListViewModel {
    // Distinct key per feed and per own/other profile
    val key = "profileCommentsListViewModel_$feedId${if (isOwnProfile) "" else "_other"}"
    // The key keeps own and other views of one feed apart, e.g. feed "42" gives
    // "profileCommentsListViewModel_42" or "profileCommentsListViewModel_42_other"; feedId and
    // isOwnProfile are passed to the factory in that order.
    return koinViewModel(
        key = key,
        parameters = { parametersOf(feedId, isOwnProfile) },
    )
}

// region Empty States

public fun LazyListScope.emptyCommentsItem(
    @StringRes text: Int,
    verticalPadding: Dp = OctopusScreenStateDefaults.profilePadding,
) = octopusScreenStateItem(
    illustration = { OctopusTheme.icons.screenStates.emptyContent() },
    text = text,
    verticalPadding = verticalPadding,
)

// endregion

// region Previews

@Composable
@PreviewLightDark
private fun ProfileCommentsListPreview() = OctopusTheme {

}

// endregion
