/*
 * Renders OctopusItemInputField for a new comment draft on the default mock post, with every
 * callback left as a no-op.
 */
package com.dalnoren.sdk.ui.comments.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.test.mock.MockPosts

/**
 * Only the draft item is passed to UiState, so all its other fields keep their defaults.
 */
internal val OctopusItemInputFieldEmptyPreviewContent: @Composable () -> Unit = {
    OctopusItemInputField(
        state = OctopusItemInputFieldViewModel.UiState(
            item = Comment.Draft(post = MockPosts.default)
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
