/*
 * Previews the comment menu sheet with the default mock comment and a remembered callback that
 * does nothing.
 */
package com.dalnoren.sdk.ui.comments.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.test.mock.MockComments

@Preview
@Composable
private fun CommentMenuSheetPreviewContent() {
	CommentMenuSheet(
		MockComments.default,
		remember { {} }
	)
}
