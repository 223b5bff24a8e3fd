/*
 * Handles a post's comment click and its poll votes. A comment click is sent as an event from the
 * view model's scope. A vote runs inside an authentication-checked job that writes its result into
 * a local variable. When that job completes, the way it ended picks the PollVoteOutcome that
 * completes the returned deferred. Cancelling that deferred also cancels the job.
 */
package com.dalnoren.sdk.ui.posts.common

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.components.PollVoteOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

open class PostViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    val pollVoteUseCase: PollVoteUseCase,
) : OctopusItemViewModel<Post>(
    commonParameters,
    translationRepository,
    toggleTranslationUseCase,
    setReactionUseCase,
) {

    fun onCommentClicked(post: Post) {
        viewModelScope.launch {
            eventRepository.emitEvent(OctopusEvent.CommentButtonClicked(post.id))
        }
    }

    fun pollVote(
        post: Post,
        answer: Post.Poll.Answer,
    ) {
        // The outcome is dropped here; callers that need it call pollVoteAttempt.
        pollVoteAttempt(post, answer)
    }

    internal fun pollVoteAttempt(
        post: Post,
        answer: Post.Poll.Answer,
    ): Deferred<PollVoteOutcome> {
        val outcome = CompletableDeferred<PollVoteOutcome>()
        // Stays Refused unless the authenticated operation runs or fails
        var result: PollVoteOutcome = PollVoteOutcome.Refused
        val job = launchCheckAuthenticated(
            action = OctopusViewModel.UserAction.Vote,
            exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Log.w("OctopusSDK", "Poll vote failed unexpectedly", throwable)
            },
            onConfigFailure = { result = PollVoteOutcome.Failed },
        ) { result = vote(post, answer) }

        // Maps how the job ended: cancelled gives Cancelled, normal completion gives whatever
        // result holds (Refused if neither block assigned it), and any other throwable gives
        // Failed.
        job.invokeOnCompletion { cause ->
            outcome.complete(
                when (cause) {
                    is CancellationException -> PollVoteOutcome.Cancelled
                    null -> result
                    else -> PollVoteOutcome.Failed
                },
            )
        }
        // Only a cancelled outcome stops the job; completing it normally from the handler above
        // has isCancelled false, so nothing is cancelled.
        outcome.invokeOnCompletion {
            if (outcome.isCancelled) job.cancel()
        }

        return outcome
    }

    private suspend fun vote(
        post: Post,
        answer: Post.Poll.Answer,
    ): PollVoteOutcome = when (val result = pollVoteUseCase(post, answer)) {
        is OctopusResult.Success -> PollVoteOutcome.Voted
        is OctopusResult.Failure -> {
            showError(result)
            // Auth and permission failures report Refused, the same outcome as a vote that never
            // ran, while every other failure is Failed; the error is shown in both cases.
            if (result is OctopusResult.Failure.UserNotAuthenticated ||
                result is OctopusResult.Failure.PermissionDenied
            ) {
                PollVoteOutcome.Refused
            } else {
                PollVoteOutcome.Failed
            }
        }
    }
}
