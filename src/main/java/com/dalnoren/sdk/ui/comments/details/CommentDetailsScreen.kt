/*
 * Shows one comment in detail with its replies, a reply input field and an unsaved-changes dialog.
 * CommentDetailsScreen wraps the content in a scaffold that supplies the title and the back
 * action. CommentDetailsContent reads the state of CommentDetailsViewModel and picks one of four
 * views: a loading indicator, a not-available message, a static card for locked own content, or
 * the scrollable replies list. Both composables request the view model from Koin with the same key
 * built from commentId and replyId, so within one ViewModel store they share one instance. The
 * reply field's measured height flows back into the list's bottom padding.
 */
package com.dalnoren.sdk.ui.comments.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.replies.create.ReplyInputField
import com.dalnoren.sdk.ui.comments.replies.list.RepliesList
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.OctopusConfirmAlertDialog
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusContentNotAvailable
import com.dalnoren.sdk.ui.components.OctopusMediumOutlinedButton
import com.dalnoren.sdk.ui.components.OctopusProgressIndicator
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.responses.ResponseCard
import com.dalnoren.sdk.ui.responses.ResponseDisplayMode
import com.dalnoren.sdk.ui.utils.safeImePadding
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable for the comment detail route: it gets the shared view model and passes all
 * display options through to CommentDetailsContent, renaming focusReplyInputField to
 * focusInputField.
 */
@Composable
fun CommentDetailsScreen(
    navController: NavHostController,
    commentId: String,
    modifier: Modifier = Modifier,
    replyId: String? = null,
    showViewPostButton: Boolean = false,
    scrollToLatestReply: Boolean = false,
    focusReplyInputField: Boolean = false,
) {
    OctopusContent(navController) {
        val focusManager = LocalFocusManager.current
        // The key includes replyId, so opening the same comment with a different target reply gets
        // its own view model instance.
        val viewModel: CommentDetailsViewModel =
            koinViewModel(key = "commentDetails_${commentId}_$replyId") {
                parametersOf(commentId, replyId)
            }

        OctopusScaffold(
            viewModel,
            stringResource(R.string.comment_detail_title),
            {
                // Focus is cleared before onBack runs, so the reply field does not keep focus
                // while the view model handles navigation.
                focusManager.clearFocus()
                viewModel.onBack()
            },
            modifier,
        ) { innerPadding ->
            CommentDetailsContent(
                navController,
                commentId,
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(innerPadding),
                replyId = replyId,
                showViewPostButton = showViewPostButton,
                scrollToLatestReply = scrollToLatestReply,
                focusInputField = focusReplyInputField,
            )
        }
    }
}

/**
 * Renders the body from view model state and passes scrolling and focus requests to the replies
 * list and the reply field; it can be used without the scaffold, as the preview does.
 */
@Composable
fun CommentDetailsContent(
    navController: NavHostController,
    commentId: String,
    modifier: Modifier = Modifier,
    replyId: String? = null,
    showViewPostButton: Boolean = false,
    scrollToLatestReply: Boolean = false,
    focusInputField: Boolean = false,
) {
    // safeImePadding is applied to the whole content, so the bottom-aligned reply field moves up
    // with the keyboard.
    OctopusScreenContent(
        navController,
        modifier = modifier.safeImePadding(),
    ) { screenViewModel ->
        val density = LocalDensity.current
        val focusManager = LocalFocusManager.current
        // Same key and parameters as in CommentDetailsScreen, so this call gets the instance the
        // scaffold already uses.
        val viewModel: CommentDetailsViewModel =
            koinViewModel(key = "commentDetails_${commentId}_$replyId") {
                parametersOf(commentId, replyId)
            }
        val state by viewModel.state.collectAsStateWithLifecycle()

        val comment = state.comment
        // Stays at 0.dp until the reply field is first measured; with a 56.dp field the list gets
        // 72.dp of bottom padding.
        var replyInputFieldHeight by remember { mutableStateOf(0.dp) }

        val replyFocusRequester = remember { FocusRequester() }
        // Makes the initial focus request on the reply field happen only once, even though layout
        // callbacks fire many times.
        var focusApplied by remember { mutableStateOf(false) }

        // Runs on every resume, including returns from other screens, not only on first display.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
        }

        // Gets hasUnsavedChanges so system back can go through viewModel.onBack instead of leaving
        // at once when a draft exists.
        OctopusSystemBackHandler(navController, state.hasUnsavedChanges, viewModel::onBack)

        // Loading is checked first, so an unavailable state is shown only after loading has
        // finished.
        if (state.isLoading) {
            OctopusProgressIndicator(Modifier.align(Alignment.Center))
        } else if (!state.isContentUnavailable) {
            // Locked own content gets a non-refreshable card with empty reply and see-replies
            // actions and no replies list.
            if (state.isLockedOwnContent && comment != null) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                ) {
                    // Optional link to the parent content, controlled by the caller through
                    // showViewPostButton.
                    if (showViewPostButton) {
                        Spacer(Modifier.height(8.dp))
                        OctopusMediumOutlinedButton(
                            text = stringResource(R.string.comment_see_parent),
                            onClick = viewModel::onViewParentClicked,
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    ResponseCard(
                        viewModel = viewModel,
                        comment = comment,
                        displayMode = ResponseDisplayMode.Detail,
                        onReplyClick = {},
                        onSeeRepliesClick = {},
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        color = OctopusTheme.colorScheme.primaryLow,
                        onDetailClick = null,
                    )
                }
            } else {
                // If the comment is still null after loading, nothing is drawn in this branch.
                comment?.let { comment ->
                    val interactionSource = remember { MutableInteractionSource() }
                    // Tapping empty list space clears focus with no ripple. scrollToId targets
                    // replyId and scrollToLatest targets the newest reply; both are handled by
                    // RepliesList.
                    RepliesList(
                        comment = comment,
                        header = {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                if (showViewPostButton) {
                                    Spacer(Modifier.height(8.dp))
                                    OctopusMediumOutlinedButton(
                                        text = stringResource(R.string.comment_see_parent),
                                        onClick = viewModel::onViewParentClicked,
                                    )
                                }
                                Spacer(Modifier.height(16.dp))
                                // The reply action tells the view model which comment is being
                                // answered, then moves focus to the input field.
                                ResponseCard(
                                    viewModel = viewModel,
                                    comment = comment,
                                    displayMode = ResponseDisplayMode.Detail,
                                    onReplyClick = {
                                        viewModel.onReplyButtonClicked(comment)
                                        replyFocusRequester.requestFocus()
                                    },
                                    onSeeRepliesClick = {},
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                    color = OctopusTheme.colorScheme.primaryLow,
                                    onDetailClick = null,
                                )
                            }
                        },
                        placeHolder = {},
                        isRefreshing = state.isRefreshing,
                        onRefresh = viewModel::onRefresh,
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { focusManager.clearFocus() },
                                ),
                        // Keeps the last replies visible above the reply input field
                        bottomPadding = replyInputFieldHeight + 16.dp,
                        scrollToLatest = scrollToLatestReply,
                        scrollToId = replyId,
                    )
                }
            }
        } else {
            // Shown whenever loading is done and the content is marked unavailable.
            OctopusContentNotAvailable(icon = OctopusTheme.icons.content.comment.notAvailable(), text = stringResource(R.string.content_detail_not_available))
        }
        // Declared after the main content and aligned to the bottom center, so the snackbar and
        // the reply field are drawn over the list.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // Placed above the reply field in the column, so snackbars appear just over the input.
            OctopusSnackbarHost(screenViewModel)

            comment?.let { comment ->
                if (state.canCreateReply) {
                    // Shown only when a comment exists and state.canCreateReply is true; otherwise
                    // the list's padding keeps its last measured value.
                    ReplyInputField(
                        comment = comment,
                        onDraftChanged = viewModel::onReplyInputAction,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .onSizeChanged { replyFieldSize ->
                                    replyInputFieldHeight = with(density) { replyFieldSize.height.toDp() }
                                }
                                .onGloballyPositioned {
                                    // Runs after the field is placed, so the focus request targets
                                    // a node that is attached. focusApplied stops later layout
                                    // passes from taking focus back after the user leaves the
                                    // field.
                                    if (focusInputField && !focusApplied) {
                                        replyFocusRequester.requestFocus()
                                        focusApplied = true
                                    }
                                },
                        requester = replyFocusRequester,
                    )
                }
            }
        }

        // Confirm passes true and dismiss passes false to the same view model call, which decides
        // whether to discard the draft and leave.
        if (state.showUnsavedChangesDialog) {
            OctopusConfirmAlertDialog(
                text = stringResource(R.string.common_cancel_modifications),
                confirmButtonText = stringResource(R.string.common_yes),
                dismissButtonText = stringResource(R.string.common_no),
                onConfirm = { viewModel.dismissUnsavedChangesDialog(true) },
                onDismiss = { viewModel.dismissUnsavedChangesDialog(false) },
            )
        }
    }
}

/**
 * Previews only the content part with a fresh nav controller and a sample comment id, without the
 * scaffold.
 */
@Composable
@Preview
private fun CommentDetailsScreenPreview() {
    OctopusTheme(
        content = {
            CommentDetailsContent(
                rememberNavController(),
                "123",
            )
        },
    )
}
