package com.dalnoren.sdk.data.local.entity

/**
 * Ids of the two orderings (newest first, oldest first) of a child feed, embedded under a prefix
 * such as `comments_feeds_`. Either id is null when the server sent none.
 */
data class FeedsEntity(
    val descendingId: String?,
    val ascendingId: String?,
)
