/*
 * Renders the post-details screen inside a parent Box. It gets a PostDetailsViewModel keyed by
 * post, origin and featured-comment flag, collects its state with lifecycle awareness, and shows
 * one body: loading, unavailable, failure, locked own content, or the full post with its comments.
 * A column pinned to the bottom overlays a snackbar host and, when commenting is allowed, the
 * comment input, whose measured height is passed to the body as keyboardHeightDp. Resume, pause
 * and back events go to the view model, whose showUnsavedChangesDialog flag drives a confirm
 * dialog that reports its answer back through dismissUnsavedChangesDialog.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.create.CommentInputField
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.ConstrainedContentColumn
import com.dalnoren.sdk.ui.components.OctopusConfirmAlertDialog
import com.dalnoren.sdk.ui.components.OctopusContentNotAvailable
import com.dalnoren.sdk.ui.components.OctopusProgressIndicator
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.OctopusScreenStateFailure
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.posts.PostCard
import com.dalnoren.sdk.ui.posts.PostDisplayMode
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Arguments of one post-details destination. Only postId, origin and hasFeaturedComment build the
 * view model key. The other flags only steer the composed body and the comment input.
 */
internal class PostDetailsContentSlot(
    private val postId: String,
    private val origin: OctopusDestination.Origin,
    private val hasFeaturedComment: Boolean,
    private val navController: NavHostController,
    private val scrollToLatestComment: Boolean,
    private val commentId: String?,
    private val focusCommentInput: Boolean,
) {
    @Composable
    fun BoxScope.invoke(screenViewModel: OctopusScreenViewModel) {
        val density = LocalDensity.current
        val focusManager = LocalFocusManager.current
        // Opening the same post with another origin or featured-comment flag gets its own view
        // model, instead of reusing one built with different parameters.
        val viewModelKey = "postDetails_${postId}_${origin}_$hasFeaturedComment"
        val viewModel =
            koinViewModel<PostDetailsViewModel>(key = viewModelKey) {
                // Koin runs this lambda only when no view model exists yet for the key, so later
                // recompositions don't rebuild it with new parameters.
                parametersOf(postId, origin, hasFeaturedComment)
            }
        val state = viewModel.state.collectAsStateWithLifecycle()
        val post = state.value.post
        // Despite its name, this holds the comment input's measured height from onSizeChanged. It
        // stays 0.dp until the input is first measured and keeps its last value if the input later
        // leaves composition.
        var keyboardHeightDp by remember { mutableStateOf(0.dp) }
        val commentFocusRequester = remember { FocusRequester() }
        // Remembered across recompositions, so focus is requested once per slot instance rather
        // than on every layout pass, which would otherwise keep pulling focus back after the user
        // leaves the field.
        var hasRequestedCommentFocus by remember { mutableStateOf(false) }

        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onResume() }
        LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { viewModel.onPause() }
        OctopusSystemBackHandler(
            navController,
            state.value.hasUnsavedChanges,
            viewModel::onBack,
        )

        // The first matching branch wins, so loading hides everything else. A load failure
        // replaces the screen only when no post is held, so a failed refresh still shows the post
        // already loaded. If no branch matches, the centre stays empty.
        when {
            state.value.isLoading -> {
                OctopusProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            state.value.isContentUnavailable -> {
                OctopusContentNotAvailable(
                    icon = OctopusTheme.icons.content.post.notAvailable(),
                    text = stringResource(R.string.content_detail_not_available),
                )
            }

            state.value.hasLoadFailure && post == null -> {
                OctopusScreenStateFailure(
                    isNoNetwork = state.value.loadFailureIsNoNetwork,
                    modifier = Modifier.align(Alignment.Center),
                    verticalPadding = OctopusScreenStateDefaults.postErrorPadding,
                    onRetry = viewModel::refresh,
                )
            }

            // Locked own content shows only the post card, with no click action and a no-op
            // comment tap. The bottom input below still follows canCreateComment.
            state.value.isLockedOwnContent && post != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    PostCard(
                        viewModel = viewModel,
                        post = post,
                        displayMode = PostDisplayMode.Detail,
                        isTranslatable = true,
                        onClick = null,
                        onCommentButtonTap = {},
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            post != null -> {
                ConstrainedContentColumn {
                    PostDetailsContentBody(
                        focusManager = focusManager,
                        viewModel = viewModel,
                        post = post,
                        scrollToLatestComment = scrollToLatestComment,
                        commentId = commentId,
                        keyboardHeightDp = keyboardHeightDp,
                        state = state,
                        commentFocusRequester = commentFocusRequester,
                    )
                }
            }
        }

        // Declared after the body, so in the Box it is drawn on top of the content, aligned to the
        // bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter),
        ) {
            OctopusSnackbarHost(screenViewModel)

            if (post != null && state.value.canCreateComment) {
                CommentInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged { size ->
                            with(density) {
                                // Converts pixels to dp with the current density. For example, 132
                                // px at density 2.75 gives 48.dp.
                                keyboardHeightDp = size.height.toDp()
                            }
                        }
                        .onGloballyPositioned {
                            // Request focus only once, the first time the input is laid out
                            if (focusCommentInput && !hasRequestedCommentFocus) {
                                // Done in onGloballyPositioned because a FocusRequester must be
                                // attached to a laid-out node. Requesting focus before that
                                // throws.
                                commentFocusRequester.requestFocus()
                                hasRequestedCommentFocus = true
                            }
                        },
                    post = post,
                    onDraftChanged =
                        viewModel::updateDraftComment,
                    requester = commentFocusRequester,
                )
            }
        }

        // Confirm sends true and dismiss sends false to the view model, which decides whether the
        // unsaved draft is discarded.
        if (state.value.showUnsavedChangesDialog) {
            val cancelModificationsTitle = stringResource(R.string.common_cancel_modifications)
            val yesButtonTitle = stringResource(R.string.common_yes)
            val noButtonTitle = stringResource(R.string.common_no)

            OctopusConfirmAlertDialog(
                text = cancelModificationsTitle,
                confirmButtonText = yesButtonTitle,
                dismissButtonText = noButtonTitle,
                onConfirm = { viewModel.dismissUnsavedChangesDialog(true) },
                onDismiss = { viewModel.dismissUnsavedChangesDialog(false) },
            )
        }
    }
}
