/*
 * Pairs a poll with the current user's vote; null leaves every answer unselected.
 */
package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.domain.model.Post

internal data class PostPoll(
    val poll: Post.Poll,
    val currentUserVote: Post.Poll.Answer?,
)
