/*
 * Previews the post menu sheet with the default mock post, ignoring dismissal.
 */
package com.dalnoren.sdk.ui.posts.menu

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockPosts

@Composable
private fun PostMenuSheetPreviewContent() {
    PostMenuSheet(post = MockPosts.default, onDismiss = {})
}
