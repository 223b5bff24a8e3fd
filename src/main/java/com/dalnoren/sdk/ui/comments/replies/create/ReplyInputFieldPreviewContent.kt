/*
 * Renders ReplyInputField in a Compose preview, using a mock comment and a callback that does
 * nothing.
 */
package com.dalnoren.sdk.ui.comments.replies.create

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.test.mock.MockComments

@Preview
@Composable
private fun ReplyInputFieldPreviewContent() {
    ReplyInputField(MockComments.default, { })
}
