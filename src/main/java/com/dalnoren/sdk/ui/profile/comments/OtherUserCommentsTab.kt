/*
 * Decides which comments feed id, if any, another user's profile should expose. The pure helper
 * filters the id, and the composable applies it twice: first without access state, then with the
 * view model's observed forbidden flag.
 */
package com.dalnoren.sdk.ui.profile.comments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Returns the id unchanged only when every check passes; for example, null, "",
 * showCommentsOnOtherProfiles = false or isForbidden = true each yield null.
 */
internal fun otherUserCommentsFeedId(
    commentsFeedId: String?,
    showCommentsOnOtherProfiles: Boolean,
    isForbidden: Boolean = false,
): String? = commentsFeedId.takeIf { showCommentsOnOtherProfiles && !it.isNullOrEmpty() && !isForbidden }

@Composable
internal fun visibleOtherUserCommentsFeedId(
    commentsFeedId: String?,
    showCommentsOnOtherProfiles: Boolean,
    model: ProfileCommentsListViewModel? = null,
): String? {
    // The first pass leaves out isForbidden, so a view model is only obtained for a showable feed,
    // and the early return skips the rest of the composable.
    val feedId = otherUserCommentsFeedId(
        commentsFeedId = commentsFeedId,
        showCommentsOnOtherProfiles = showCommentsOnOtherProfiles,
    ) ?: return null

    val viewModel = model ?: rememberProfileCommentsListViewModel(feedId, isOwnProfile = false)
    val isForbidden by viewModel.isForbidden.collectAsStateWithLifecycle()

    // Re-check access on resume while the feed is forbidden
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (isForbidden) viewModel.refresh()
    }

    // The final check reuses feedId, so only the forbidden flag can change the result here.
    return otherUserCommentsFeedId(
        commentsFeedId = feedId,
        showCommentsOnOtherProfiles = showCommentsOnOtherProfiles,
        isForbidden = isForbidden,
    )
}
