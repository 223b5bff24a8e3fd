/*
 * Turns each emitted pair of comment and current user profile into the details view model's state.
 * It decides whether to show the comment, show it as hidden to its own author, or mark it as
 * reported.
 */
package com.dalnoren.sdk.ui.comments.details

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CommentDetailsViewModelCollector<T>(private val model: CommentDetailsViewModel) :
    FlowCollector<Pair<Comment?, CurrentUserProfile?>> {

    override suspend fun emit(value: Pair<Comment?, CurrentUserProfile?>) {
        val comment = value.first
        val currentUserProfile = value.second
        val currentUserId = currentUserProfile?.userId
        // A missing comment only ends loading, and the previous item and flags are left unchanged.
        if (comment == null) {
            model._state.update { it.copy(isLoading = false) }
        } else if (comment.canAccess) {
            model._state.update { it.copy(item = comment, isLoading = false, isReported = false, isHidden = false) }
        } else {
            // Both ids must be non-null and equal, so a missing profile or a comment without an
            // author never counts as the same author.
            val isSameAuthor = currentUserId != null && comment.author?.userId == currentUserId
            if (isSameAuthor) {
                model._state.update { it.copy(item = comment, isLoading = false, isReported = false, isHidden = true) }
            } else {
                // Any other viewer loses the item entirely and sees the comment as reported.
                model._state.update { it.copy(item = null, isLoading = false, isReported = true, isHidden = false) }
            }
        }
    }
}
