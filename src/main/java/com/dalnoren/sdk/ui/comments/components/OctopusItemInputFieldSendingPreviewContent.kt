package com.dalnoren.sdk.ui.comments.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockPosts

/**
 * Text is taken translated when a translation exists. The draft is being sent and all callbacks
 * are no-ops.
 */
internal val OctopusItemInputFieldSendingPreviewContent: @Composable () -> Unit = {
    OctopusItemInputField(
        state = OctopusItemInputFieldViewModel.UiState(
            item = Comment.Draft(
                post = MockPosts.default,
                text = MockComments.default.text.getText(showTranslation = true)
            ),
            isSending = true
        ),
        placeholder = "Add a comment",
        onTextChanged = {},
        onImageUpdated = {},
        onFocused = {},
        onSend = {},
        onNavigateToTermsOfUse = {},
        onNavigateToPrivacyPolicy = {},
        onNavigateToCommunityGuidelines = {},
    )
}
