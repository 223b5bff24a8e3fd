/*
 * Placeholder row for comment replies in a lazy list that draws nothing.
 */
package com.dalnoren.sdk.ui.comments.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.CommentDetailsRepliesItemPlaceholder() {
    // Renders nothing
}
