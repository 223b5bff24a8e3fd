package com.dalnoren.sdk.ui.profile.activity

import androidx.annotation.StringRes
import com.dalnoren.sdk.ui.R

/**
 * The tabs the connected user's activity can show, in screen order. [publicIndex] is the tab's
 * number in routes and public calls: it stays the same whether or not the comments tab is shown.
 */
internal enum class ActivityTab(@StringRes val labelRes: Int, val publicIndex: Int) {
    NOTIFICATIONS(R.string.profile_tabs_notifications, 0),
    COMMENTS(R.string.profile_tabs_comments, 1),
    POSTS(R.string.profile_tabs_posts, 2),
}

/** Whose activity the screen shows. */
internal enum class ActivityMode {
    CONNECTED_USER,
    OTHER_USER,

    /** A member was asked for by their host app id and no member has that id. */
    CLIENT_LOOKUP_FAILED,
}

/**
 * Decides whose activity to show. No requested member, or a requested member who turns out to be
 * the connected user, shows the connected user's own activity (with notifications).
 *
 * @param resolvedUserId the requested member's id: [requestedUserId] itself, or the one found for
 * [requestedClientUserId]; null when the lookup failed
 */
internal fun resolveActivityMode(
    requestedUserId: String?,
    requestedClientUserId: String?,
    resolvedUserId: String?,
    connectedUserId: String?,
): ActivityMode = when {
    requestedUserId == null && requestedClientUserId == null -> ActivityMode.CONNECTED_USER
    resolvedUserId == null -> ActivityMode.CLIENT_LOOKUP_FAILED
    resolvedUserId == connectedUserId -> ActivityMode.CONNECTED_USER
    else -> ActivityMode.OTHER_USER
}

/**
 * The tab (its [ActivityTab.publicIndex]) the connected user's activity opens on, or null to keep
 * the one the route asked for. Unseen notifications come first; a member asking for their own
 * activity by id sees their posts, as others see them.
 */
internal fun connectedUserInitialTabIndex(
    requestedByClientId: Boolean,
    hasNotSeenNotifications: Boolean,
): Int? = when {
    hasNotSeenNotifications -> ActivityTab.NOTIFICATIONS.publicIndex
    requestedByClientId -> ActivityTab.POSTS.publicIndex
    else -> null
}
