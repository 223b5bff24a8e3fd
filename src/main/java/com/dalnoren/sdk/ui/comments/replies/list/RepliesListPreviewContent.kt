/*
 * Previews RepliesList with a mock comment, callbacks that do nothing, and the boolean argument
 * set to false.
 */
package com.dalnoren.sdk.ui.comments.replies.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.test.mock.MockComments

@Preview
@Composable
private fun RepliesListPreviewContent() {
    RepliesList(
        MockComments.default,
        { },
        { },
        false,
        { }
    )
}
