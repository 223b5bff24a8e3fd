/*
 * Renders CommentInputField in a Compose preview with a mock post and a draft callback that
 * ignores every change.
 */
package com.dalnoren.sdk.ui.comments.create

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.test.mock.MockPosts

@Preview
@Composable
private fun CommentInputFieldPreview() {
    CommentInputField(
        post = MockPosts.default,
        onDraftChanged = {}
    )
}
