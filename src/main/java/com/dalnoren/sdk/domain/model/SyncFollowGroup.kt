package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * A follow or unfollow of a group done in the host app, to apply on the server.
 *
 * @param actionDate when the member did it, so older actions do not override newer ones
 */
data class SyncFollowGroupAction(
    val groupId: String,
    val followed: Boolean,
    val actionDate: Date,
)

/** What the server did with one [SyncFollowGroupAction]. */
data class SyncFollowGroupResult(
    val groupId: String,
    val status: SyncFollowGroupStatus,
)

enum class SyncFollowGroupStatus {
    Applied,

    /** A newer action on the group was already applied. */
    Skipped,
    GroupNotFound,
    NotFollowable,
    NotUnfollowable,
    AlreadyFollowed,
    AlreadyUnfollowed,
}
