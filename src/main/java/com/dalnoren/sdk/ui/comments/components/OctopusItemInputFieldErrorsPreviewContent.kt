/*
 * Renders OctopusItemInputField with validation errors showing. It builds a draft from short mock
 * text and the first mock image, then attaches errors produced by running the real text and image
 * validators. All callbacks are no-ops.
 */
package com.dalnoren.sdk.ui.comments.components

import android.util.Size
import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText

/**
 * The text error comes from checking the five-character string "Error" against maxLength 2. The
 * media error comes from checking a 45000 by 4500 size. The draft's media is null when the default
 * mock comment has no images.
 */
internal val OctopusItemInputFieldErrorsPreviewContent: @Composable () -> Unit = {
    OctopusItemInputField(
        state = OctopusItemInputFieldViewModel.UiState(
            item = Comment.Draft(
                post = MockPosts.default,
                text = MockComments.withShortText.text.original.text,
                media = MockComments.default.medias?.images?.firstOrNull()
            ),
            textError = ValidateText().invoke("Error", maxLength = 2),
            mediaError = ValidateImage().invoke(Size(45000, 4500))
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
