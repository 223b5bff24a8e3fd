/*
 * Renders a post at the head of the comments list as a detail-mode PostCard, then a 2dp gray
 * divider and an 8dp gap. The comment action does two things: it notifies the view model and moves
 * focus to the comment input through the FocusRequester the caller passes in.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.posts.PostCard
import com.dalnoren.sdk.ui.posts.PostDisplayMode

/**
 * Displays the Post details item inside the Comments List
 */
@Composable
internal fun LazyItemScope.PostDetailsPostItem(
    viewModel: PostDetailsViewModel,
    post: Post,
    inputFieldFocusRequester: FocusRequester
) {
    PostCard(
        viewModel,
        post,
        PostDisplayMode.Detail,
        true,
        remember {
            {}
        },
        remember(viewModel, post) {
            {
                // Keyed on viewModel and post, so this lambda is rebuilt when either changes and
                // never reports an outdated post. The view model is told first, then focus moves
                // to the input.
                viewModel.onCommentClicked(post)
                inputFieldFocusRequester.requestFocus()
            }
        },
        Modifier.fillMaxWidth()
    )
    HorizontalDivider(thickness = 2.dp, color = OctopusTheme.colorScheme.gray300)
    Spacer(Modifier.height(8.dp))
}
