package com.dalnoren.sdk.ui.comments.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockPosts

/**
 * Text is taken with withAssociation = true, so any associated content comes with it. isLoading is
 * true and all callbacks are no-ops.
 */
internal val `OctopusItemInputFieldLambda$3`: @Composable () -> Unit = {
    OctopusItemInputField(
        state = OctopusItemInputFieldViewModel.UiState(
            draft = Comment.Draft(
                post = MockPosts.default,
                text = MockComments.default.text.getText(withAssociation = true)
            ),
            isLoading = true
        ),
        placeholder = "Add a comment",
        onAddPicture = {},
        onSearchGifTap = {},
        onEmojiTap = {},
        onValueChanged = {},
        onRemoveAssociation = {},
        onRemoveImage = {},
        onSend = {}
    )
}
