/*
 * Renders a reply composer for one comment, backed by a view model that Koin builds from that
 * comment. State flows one way, from the view model's state flow into both the input field and the
 * terms consent sheet. User actions flow back as method references on that same view model. The
 * sheet's accept action is acceptConsentAndSend, and its visibility and mode come from the same UI
 * state. The current draft is pushed out to the caller whenever it changes.
 */
package com.dalnoren.sdk.ui.comments.replies.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.components.OctopusItemInputField
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.consent.ConsentContribution
import com.dalnoren.sdk.ui.consent.TermsConsentSheet
import com.dalnoren.sdk.ui.consent.resolveConsentWordings
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Input field used to create a reply to the given comment.
 */
@Composable
public fun ReplyInputField(
    comment: Comment,
    onDraftChanged: (draft: Comment.Reply.Draft?) -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester = remember { FocusRequester() },
    onFocused: () -> Unit = {},
) {
    OctopusContent {
        // Read here so that updateImage receives a Context whenever the user picks or changes an
        // image.
        val context = LocalContext.current
        // The key includes the comment id so that reply fields for different comments under the
        // same ViewModelStoreOwner get separate view models, and parametersOf hands the comment to
        // Koin for the view model's construction.
        val viewModel = koinViewModel<ReplyInputFieldViewModel>(
            key = "replyInputField_${comment.id}",
            parameters = {
                parametersOf(comment)
            }
        )
        // Collection pauses while the lifecycle is below STARTED, so state updates are not
        // rendered in the background.
        val uiState = viewModel.state.collectAsStateWithLifecycle()
        // Report every change of the draft to the caller
        LaunchedEffect(uiState.value.item) {
            // This also runs on first composition, so the caller receives the initial draft, which
            // may be null; an equal successive draft does not re-run it, because the key compares
            // by equality.
            onDraftChanged(uiState.value.item)
        }
        // remember(viewModel) keeps each method reference stable across recompositions, and a new
        // one is created only if the view model instance changes.
        val onSend = remember(viewModel) { viewModel::send }
        val onTextChanged = remember(viewModel) { viewModel::updateText }
        OctopusItemInputField(
            uiState.value,
            placeholder = stringResource(R.string.reply_create_text_placeholder),
            onTextChanged = onTextChanged,
            onImageUpdated = { viewModel.updateImage(context, it) },
            onFocused = onFocused,
            onSend = onSend,
            onNavigateToTermsOfUse = remember(viewModel) { viewModel::navigateToTermsOfUse },
            onNavigateToPrivacyPolicy = remember(viewModel) { viewModel::navigateToPrivacyPolicy },
            onNavigateToCommunityGuidelines = remember(viewModel) {
                viewModel::navigateToCommunityGuidelines
            },
            modifier = modifier,
            focusRequester = requester,
            addPictureIcon = OctopusTheme.icons.content.reply.creation.addPicture(),
            deletePictureIcon = OctopusTheme.icons.content.reply.creation.deletePicture(),
            sendIcon = OctopusTheme.icons.content.reply.creation.create(),
            onNavigateToUrl = remember(viewModel) { viewModel::navigateToUrl },
        )

        // Wordings are resolved from the current mode and consent texts on each recomposition, and
        // the mode is passed to the sheet as well.
        TermsConsentSheet(
            visible = uiState.value.showConsentSheet,
            mode = uiState.value.termsAcceptanceMode,
            contribution = ConsentContribution.REPLY,
            wordings = resolveConsentWordings(
                mode = uiState.value.termsAcceptanceMode,
                consentTexts = uiState.value.consentTexts,
                contribution = ConsentContribution.REPLY,
            ),
            onAccept = remember(viewModel) { viewModel::acceptConsentAndSend },
            onDismiss = remember(viewModel) { viewModel::dismissConsentSheet },
            onNavigateToTerms = remember(viewModel) { viewModel::navigateToTermsOfUse },
            onNavigateToPrivacy = remember(viewModel) { viewModel::navigateToPrivacyPolicy },
            onNavigateToRules = remember(viewModel) {
                viewModel::navigateToCommunityGuidelines
            },
            onNavigateToUrl = remember(viewModel) { viewModel::navigateToUrl },
        )
    }
}

@Preview
@Composable
private fun ReplyInputFieldPreview() {
    OctopusTheme {
    }
}
