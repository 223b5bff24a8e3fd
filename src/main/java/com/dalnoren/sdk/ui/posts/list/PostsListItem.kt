/*
 * Builds one feed row from the post at index in displayedPosts. The card's taps go to the list
 * view model, to open the post or to open its comments with the input focused. The featured
 * comment's reply and see-replies buttons go to the comment view model. Whether this row's video
 * autoplays is decided by matching the post's id against playingVideoItem.
 */
package com.dalnoren.sdk.ui.posts.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.posts.PostCard
import com.dalnoren.sdk.ui.posts.PostDisplayMode
import com.dalnoren.sdk.ui.responses.ResponseCard
import com.dalnoren.sdk.ui.responses.ResponseDisplayMode

/**
 * One post of a feed: its card, then its featured comment when it has one, then a divider.
 * Only [playingVideoItem] plays its video, so at most one video plays in the list.
 */
@Composable
internal fun LazyItemScope.PostsListItem(
    index: Int,
    displayedPosts: List<Post>,
    model: PostsListViewModel,
    source: OctopusEvent.PostClicked.Source,
    showTopic: Boolean,
    enableProfileClick: Boolean,
    playingVideoItem: OctopusItem?,
    commentViewModel: PostCommentViewModel,
) {
    // index must lie within displayedPosts; an out-of-range index throws
    // IndexOutOfBoundsException.
    val post = displayedPosts[index]
    // The same two lambdas feed both the display mode and the card's own tap parameters, so every
    // path opens the same destination.
    val openPost = { model.onPostClicked(post, source) }
    val openComments = { model.onCommentButtonClicked(post, focusInputField = true) }
    // animateItem needs the LazyItemScope receiver and moves the whole row, divider included, when
    // the list changes.
    Column(Modifier.fillMaxWidth().animateItem()) {
        // autoPlayVideo is true only for an id match; for example, with playingVideoItem null no
        // card in the list autoplays.
        PostCard(
            viewModel = model,
            post = post,
            displayMode = PostDisplayMode.Summary(openPost, openComments, showTopic),
            isTranslatable = true,
            onClick = openPost,
            onCommentButtonTap = openComments,
            showAuthor = enableProfileClick,
            autoPlayVideo = post.id == playingVideoItem?.id,
        )
        // With no featured comment, nothing is drawn between the card and the divider.
        post.featuredComment?.let { comment ->
            // Tapping the featured comment opens the post scrolled to it.
            ResponseCard(
                commentViewModel,
                comment,
                ResponseDisplayMode.Summary(openPost),
                { commentViewModel.onReplyButtonClicked(comment) },
                { commentViewModel.onSeeRepliesClicked(comment) },
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        HorizontalDivider(thickness = 8.dp, color = OctopusTheme.colorScheme.gray200)
    }
}
