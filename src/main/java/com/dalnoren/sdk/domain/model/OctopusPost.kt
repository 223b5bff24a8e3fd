package com.dalnoren.sdk.domain.model

/**
 * The counters of a post the host app created, as the host app sees them.
 *
 * @param userReactionKind the current user's reaction, if any
 */
data class OctopusPost(
    val id: String,
    val commentCount: Int,
    val viewCount: Int,
    val reactions: List<OctopusItem.ReactionCount>,
    val userReactionKind: OctopusReactionKind?,
)
