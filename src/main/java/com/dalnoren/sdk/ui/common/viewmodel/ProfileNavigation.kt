package com.dalnoren.sdk.ui.common.viewmodel

import com.dalnoren.sdk.domain.model.UserConfig
import com.dalnoren.sdk.ui.OctopusDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The profile screen of [userId]: the current user's own profile graph, or another member's summary. */
internal fun profileDestination(userId: String, currentUserId: String?): OctopusDestination =
    if (userId == currentUserId) OctopusDestination.CurrentUserProfile else OctopusDestination.ProfileSummary(userId)

/**
 * Whether the avatar leads to the unified profile (the activity screen) rather than the SDK
 * profile: the community exposes the host app's user ids and the host app handles profiles.
 */
internal fun unifiedProfileActive(unifiedProfile: Boolean, hostHandlesProfile: Boolean): Boolean =
    unifiedProfile && hostHandlesProfile

/** Whether the community is closed to the user. An unknown config (null) does not close it. */
internal fun Flow<UserConfig?>.accessDeniedFlow(): Flow<Boolean> =
    map { it != null && !it.hasAccessToCommunity }.distinctUntilChanged()
