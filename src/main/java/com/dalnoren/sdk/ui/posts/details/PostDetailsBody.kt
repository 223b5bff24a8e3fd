package com.dalnoren.sdk.ui.posts.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.list.CommentsList
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.NavigationIconType
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.posts.menu.PostMenuSheet
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The post details screen: a top bar titled after the post, with a back button when
 * [showBackButton], over [PostDetailsContent].
 *
 * @param request who opened the post
 * @param openComments open scrolled to the latest comment
 * @param focusInput open with the comment field focused
 */
@Composable
internal fun PostDetailsScreenContent(
    postId: String,
    request: OctopusDestination.Origin,
    showBackButton: Boolean,
    modifier: Modifier,
    navController: NavHostController,
    commentId: String?,
    openComments: Boolean,
    focusInput: Boolean,
) {
    val focusManager = LocalFocusManager.current
    // Same key and parameters as the body's, so the bar and the body share one view model.
    val viewModel = koinViewModel<PostDetailsViewModel>(key = postDetailsKey(postId, request, false)) {
        parametersOf(postId, request, false)
    }
    val post = viewModel.state.collectAsStateWithLifecycle().value.post
    var isMenuOpen by remember { mutableStateOf(false) }
    OctopusScaffold(
        viewModel = viewModel,
        title = stringResource(R.string.post_title),
        onBack = {
            // The comment field lets the keyboard go before the screen does.
            focusManager.clearFocus()
            viewModel.onBack()
        },
        modifier = modifier,
        navigationIcon = if (showBackButton) NavigationIconType.Back else null,
        // The card in detail mode has no menu of its own: the post's menu opens from the bar.
        actions = {
            if (post != null) IconButton(onClick = { isMenuOpen = true }) { PostDetailsScreenComposables.lambda1() }
        },
    ) { innerPadding ->
        PostDetailsContent(
            navController = navController,
            postId = postId,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding),
            commentId = commentId,
            openComments = openComments,
            focusInput = focusInput,
            origin = request,
            showBackButton = showBackButton,
        )
    }
    if (isMenuOpen && post != null) {
        PostMenuSheet(
            post = post,
            onDismiss = { isMenuOpen = false },
            onViewGroup = { viewModel.navigateTo(OctopusDestination.GroupDetails(post.parentId)) },
        )
    }
}

/** The view model key of a post details screen; the slot builds the same one. */
private fun postDetailsKey(postId: String, origin: OctopusDestination.Origin, hasFeaturedComment: Boolean) =
    "postDetails_${postId}_${origin}_$hasFeaturedComment"

/**
 * The post details content inside a screen container: the post, its comments and the comment
 * field. The screen view model is the container's own, found in the same store.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun BoxScope.PostDetailsContentBody(
    postId: String,
    request: OctopusDestination.Origin,
    showBackButton: Boolean,
    navController: NavHostController,
    openComments: Boolean,
    commentId: String?,
    focusInput: Boolean,
) {
    val screenViewModel = koinViewModel<OctopusScreenViewModel>()
    val slot = remember(postId, request, navController, openComments, commentId, focusInput) {
        PostDetailsContentSlot(
            postId = postId,
            origin = request,
            hasFeaturedComment = false,
            navController = navController,
            scrollToLatestComment = openComments,
            commentId = commentId,
            focusCommentInput = focusInput,
        )
    }
    with(slot) { invoke(screenViewModel) }
}

/**
 * The loaded post and its comments in one list: the post first, then the comments, or an
 * invitation to comment when there are none. The list's bottom stays clear of the comment field
 * ([keyboardHeightDp] is the field's height).
 *
 * @param scrollToLatestComment open scrolled to the newest comment
 * @param commentId the comment to scroll to, if any
 */
@Composable
internal fun PostDetailsContentBody(
    focusManager: FocusManager,
    viewModel: PostDetailsViewModel,
    post: Post,
    scrollToLatestComment: Boolean,
    commentId: String?,
    keyboardHeightDp: Dp,
    state: State<PostDetailsViewModel.UiState>,
    commentFocusRequester: FocusRequester,
) {
    CommentsList(
        post = post,
        header = { PostDetailsPostItem(viewModel, post, commentFocusRequester) },
        placeHolder = { PostDetailsEmptyComments(commentFocusRequester) },
        isRefreshing = state.value.isRefreshing,
        onRefresh = {
            focusManager.clearFocus()
            viewModel.refresh()
        },
        modifier = Modifier.fillMaxSize(),
        bottomPadding = keyboardHeightDp + 8.dp,
        scrollToLatest = scrollToLatestComment,
        scrollToId = commentId,
    )
}
