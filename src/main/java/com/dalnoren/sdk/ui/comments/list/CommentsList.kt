/*
 * Shows the comments under a post. It gets a CommentsListViewModel from Koin for this post and
 * passes it to the shared ResponsesList, which draws each comment as a ResponseCard. Reply and
 * see-replies taps go back to that same view model. The view model is keyed on the post, its
 * comments feed and the scroll options, so a change to any of these gives a new instance.
 */
package com.dalnoren.sdk.ui.comments.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.responses.ResponseCard
import com.dalnoren.sdk.ui.responses.ResponseDisplayMode
import com.dalnoren.sdk.ui.responses.ResponsesList

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun CommentsList(
    post: Post,
    header:
        @Composable()
        (LazyItemScope.() -> Unit),
    placeHolder:
        @Composable()
        (LazyItemScope.() -> Unit),
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    scrollToLatest: Boolean = false,
    scrollToId: String? = null,
) {
    OctopusContent {
        // The key puts all four inputs into a string, so post "p1", feed "f1", false and null give
        // "commentsList_p1_f1_false_null". A null scrollToId becomes the text "null".
        val viewModel: CommentsListViewModel =
            koinViewModel(
                key =
                    "commentsList_${post.id}_${post.commentsFeeds.ascendingId}_${scrollToLatest}_${scrollToId}",
            ) {
                // This lambda runs only when no view model exists yet for the key, so the
                // parameters are read once per key.
                parametersOf(post, scrollToLatest, scrollToId)
            }
        // These come from the shared defaults for post screens, so the error and loader sit below
        // the post header.
        val errorPadding = OctopusScreenStateDefaults.postErrorPadding
        val loaderOffset = OctopusScreenStateDefaults.postLoaderOffset
        ResponsesList(
            viewModel = viewModel,
            header = header,
            placeHolder = placeHolder,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            loaderTopPadding = loaderOffset,
            failureVerticalPadding = errorPadding,
            modifier = modifier,
            bottomPadding = bottomPadding,
        ) { commentItem ->

            ResponseCard(
                viewModel = viewModel,
                comment = commentItem,
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                displayMode = ResponseDisplayMode.Summary(null),
                onReplyClick = remember(viewModel, commentItem) {
                    {
                        // The callbacks are remembered on viewModel and commentItem, so a new
                        // lambda is built only when one of them changes.
                        viewModel.onReplyButtonClicked(commentItem)
                    }
                },
                onSeeRepliesClick = remember(viewModel, commentItem) {
                    {
                        viewModel.onSeeRepliesClicked(commentItem)
                    }
                },
                onDetailClick = null,
            )

        }
    }
}

@Preview
@Composable
private fun CommentsListPreview() {
    OctopusTheme {
        // Only the required arguments are passed, so the preview uses zero bottom padding and no
        // scroll target.
        CommentsList(
            post = MockPosts.default,
            header = {},
            placeHolder = {},
            isRefreshing = false,
            onRefresh = {},
        )
    }
}
