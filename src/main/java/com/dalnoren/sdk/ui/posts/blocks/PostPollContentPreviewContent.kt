/*
 * Renders a single-answer poll taken from a mock post, using that post's current user vote as the
 * selection.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockPosts

/**
 * The non-null assertion throws if the mock post carries no poll.
 */
internal val PostPollContentPreviewContent: @Composable () -> Unit = {
    val withPoll = MockPosts.withPoll
    PostPollContent(
        poll = withPoll.poll!!,
        answer = withPoll.currentUserVote,
        isEnabled = true,
        onVote = {}
    )
}
