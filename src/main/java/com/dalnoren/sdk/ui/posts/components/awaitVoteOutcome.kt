/*
 * Awaits a vote's deferred result and, unless it is Voted, clears the shared pending attempt if it
 * still holds this attempt, so newer attempts survive.
 */
package com.dalnoren.sdk.ui.posts.components

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.awaitVoteOutcome(
    completion: Deferred<PollVoteOutcome>,
    attempt: Any,
    pendingAttempt: MutableState<Any?>,
) {
    // Covers a rethrown cancellation, so the finally block still clears.
    var outcome = PollVoteOutcome.Cancelled
    try {
        outcome = try {
            completion.await()
        } catch (cancellation: CancellationException) {
            // Only this scope's own cancellation propagates; a cancelled deferred alone maps to
            // Cancelled.
            if (!isActive) throw cancellation
            PollVoteOutcome.Cancelled
        } catch (_: Exception) {
            PollVoteOutcome.Failed
        }
    } finally {
        // Drop the pending attempt unless the vote went through
        if (outcome != PollVoteOutcome.Voted && pendingAttempt.value === attempt) {
            pendingAttempt.value = null
        }
    }
}
