/*
 * Picks the user id to offer blocking after a report, or null when blocking is not allowed.
 */
package com.dalnoren.sdk.ui.report.common

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Profile

internal fun OctopusItem.userIdToBlockAfterReport(
    currentUserProfile: CurrentUserProfile?,
): String? = author
    ?.userId
    ?.takeIf { canAuthorBeBlocked(currentUserProfile) }

/**
 * Unlike the item variant, this also excludes the current user's own profile.
 */
internal fun Profile.userIdToBlockAfterReport(
    currentUserProfile: CurrentUserProfile?,
): String? = userId
    ?.takeIf { canBeBlocked(currentUserProfile) && currentUserProfile?.userId != it }
