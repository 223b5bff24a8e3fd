/*
 * Preview content that renders the profile comments list for a mock feed id, or an empty id, with
 * the other-user empty state as placeholder.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockFeeds
import com.dalnoren.sdk.ui.R

internal object ProfileCommentsListPreviewContent {
    @Composable
    internal fun Content() {
        ProfileCommentsList(
            feedId = MockFeeds.Comment.default.descendingId.orEmpty(),
            emptyPlaceHolder = { emptyCommentsItem(R.string.profile_comments_empty_state_other) },
        )
    }
}
