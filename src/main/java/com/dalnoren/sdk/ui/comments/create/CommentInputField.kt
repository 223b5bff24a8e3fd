package com.dalnoren.sdk.ui.comments.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.comments.components.OctopusItemInputField
import com.dalnoren.sdk.ui.comments.components.OctopusItemInputFieldViewModel
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.consent.ConsentContribution
import com.dalnoren.sdk.ui.consent.TermsConsentSheet
import com.dalnoren.sdk.ui.consent.resolveConsentWordings
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * A text input field for composing a comment on a specific post.
 *
 * Displays a text field with send, add-picture, and delete-picture buttons.
 * The user can attach an image and type a comment.
 *
 * When the view model asks for consent, a [TermsConsentSheet] bottom sheet is
 * shown. The comment is submitted only after the user accepts the applicable terms.
 *
 * State is managed internally by [CommentInputFieldViewModel], scoped to [post].
 *
 * @param post The [Post] this comment will be attached to.
 * @param onDraftChanged Callback invoked whenever the comment draft changes.
 * @param modifier Modifier applied to the input field container.
 * @param requester The [FocusRequester] associated with the input field.
 * @param onFocused Callback invoked when the input field gains focus.
 */
@Composable
fun CommentInputField(
    post: Post,
    onDraftChanged: (Comment.Draft) -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester = remember { FocusRequester() },
    onFocused: () -> Unit = {}
) {
    OctopusContent {
        // The context is read here because composition locals can't be read inside the
        // non-composable image callback below.
        val context = LocalContext.current

        // The key includes the post id so each post gets its own ViewModel instance. Without it,
        // the same owner would hand back one ViewModel for every post, keeping another post's
        // draft. parametersOf(post) is only used when the instance is first created.
        val vm = koinViewModel<CommentInputFieldViewModel>(
            key = "commentInputField_${post.id}",
            parameters = { parametersOf(post) }
        )

        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val viewState by vm.state.collectAsStateWithLifecycle()

        val draftCallback = viewState.item
        // This restarts whenever the draft changes by equality. A null item never reaches
        // onDraftChanged, so the caller keeps the last non-null draft.
        LaunchedEffect(draftCallback) {
            viewState.item?.let { onDraftChanged(it) }
        }

        OctopusItemInputField(
            state = viewState,
            placeholder = stringResource(R.string.comment_create_text_placeholder),
            onTextChanged = vm::updateText,
            onImageUpdated = { uri -> vm.updateImage(context, uri) },
            onFocused = onFocused,
            onSend = vm::send,
            onNavigateToTermsOfUse = vm::navigateToTermsOfUse,
            onNavigateToPrivacyPolicy = vm::navigateToPrivacyPolicy,
            onNavigateToCommunityGuidelines = vm::navigateToCommunityGuidelines,
            modifier = modifier,
            focusRequester = requester,
            addPictureIcon = OctopusTheme.icons.content.comment.creation.addPicture(),
            deletePictureIcon = OctopusTheme.icons.content.comment.creation.deletePicture(),
            sendIcon = OctopusTheme.icons.content.comment.creation.create(),
            onNavigateToUrl = vm::navigateToUrl
        )

        // The sheet is always composed, and showConsentSheet drives its visibility. Only onAccept
        // leads to sending, through acceptConsentAndSend; dismissing does not send the comment.
        TermsConsentSheet(
            visible = viewState.showConsentSheet,
            mode = viewState.termsAcceptanceMode,
            contribution = ConsentContribution.COMMENT,
            wordings = resolveConsentWordings(
                mode = viewState.termsAcceptanceMode,
                consentTexts = viewState.consentTexts,
                contribution = ConsentContribution.COMMENT,
            ),
            onAccept = vm::acceptConsentAndSend,
            onDismiss = vm::dismissConsentSheet,
            onNavigateToTerms = vm::navigateToTermsOfUse,
            onNavigateToPrivacy = vm::navigateToPrivacyPolicy,
            onNavigateToRules = vm::navigateToCommunityGuidelines,
            onNavigateToUrl = vm::navigateToUrl,
        )
    }
}

@Preview
@Composable
private fun CommentInputFieldPreview() {
    OctopusTheme {
        Column {
            // Weight 1f takes the remaining height, so the input field sits at the bottom as it
            // does on screen.
            Box(modifier = Modifier.weight(weight = 1f)) {
                Column(
                    modifier = Modifier
                        .verticalScroll(androidx.compose.foundation.rememberScrollState())
                        .background(color = androidx.compose.ui.graphics.Color.LightGray)
                ) {

                }
            }
            // The preview builds a fixed state without a ViewModel, so none of the actions do
            // anything.
            OctopusItemInputField(
                state = OctopusItemInputFieldViewModel.UiState(
                    item = Comment.Draft(MockPosts.default),
                    enablePictures = true,
                    isSending = false
                ),
                onTextChanged = {},
                onImageUpdated = {},
                onFocused = {},
                onSend = {},
                onNavigateToTermsOfUse = {},
                onNavigateToPrivacyPolicy = {},
                onNavigateToCommunityGuidelines = {},
                addPictureIcon = OctopusTheme.icons.content.comment.creation.addPicture(),
                deletePictureIcon = OctopusTheme.icons.content.comment.creation.deletePicture(),
                sendIcon = OctopusTheme.icons.content.comment.creation.create(),
                onNavigateToUrl = {},
                placeholder = stringResource(R.string.comment_create_text_placeholder)
            )
        }
    }
}
