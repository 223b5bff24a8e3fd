package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.posts.components.Poll
import com.dalnoren.sdk.ui.posts.components.PollContent
import com.dalnoren.sdk.ui.posts.components.PollVoteOutcome

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Composable for displaying and voting on a poll within a post.
 *
 * @param poll The poll object containing questions and answers
 * @param answer The user's selected answer (if already voted)
 * @param isEnabled Whether voting is currently possible
 * @param onVote Callback when an answer is selected (synchronous fallback)
 * @param onVoteAsync Optional async callback when voting - returns a Deferred vote outcome
 * @param modifier Compose modifier
 */
@Composable
fun PostPollContent(
    poll: Post.Poll,
    answer: Post.Poll.Answer?,
    isEnabled: Boolean,
    onVote: (Post.Poll.Answer) -> Unit,
    modifier: Modifier = Modifier,
    onVoteAsync: ((Post.Poll.Answer) -> Deferred<PollVoteOutcome>)? = null,
) {
    // Built once so both poll branches get the same full width and 16dp/8dp padding.
    val pollModifier =
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)

    // When onVoteAsync is given, it takes precedence and onVote is never called. Only the other
    // branch uses onVote.
    if (onVoteAsync != null) {
        PollContent(
            poll = poll,
            // A disabled poll refuses the vote at once, which releases its click lock.
            onVoteAttempt = { if (isEnabled) onVoteAsync(it) else CompletableDeferred(PollVoteOutcome.Refused) },
            modifier = pollModifier,
            vote = answer,
        )
    } else {
        Poll(
            poll = poll,
            onVote = { if (isEnabled) onVote(it) },
            modifier = pollModifier,
            vote = answer,
        )
    }
}

@Preview
@Composable
private fun PostPollContentPreview() {
    OctopusTheme {
    }
}
