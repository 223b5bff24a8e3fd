/*
 * Turns profiles into display text. The nickname comes from the signed-in member's own profile
 * when ids match, or a deleted-author string when there is no profile.
 */
package com.dalnoren.sdk.ui.profile.common

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText

internal fun MinimalProfile?.getUiNickname(
    currentUserProfile: CurrentUserProfile?,
): UiText {
    return this?.let {
        // A null currentUserProfile never matches, so the profile's own nickname is used.
        val nickname = if (it.userId == currentUserProfile?.userId) {
            currentUserProfile.nickname
        } else {
            it.nickname
        }
        UiText.DynamicString(nickname)
    } ?: UiText.StringResource(R.string.author_deleted)
}

// Strips trailing whitespace from each line, collapses consecutive line breaks and returns null when nothing is left
internal val Profile.cleanedBio: String? get() = bio?.lines()?.joinToString("\n") { line -> line.replace(Regex("\\s+$"), "") }?.replace(Regex("\n{2,}"), "\n")?.trim()?.takeIf { it.isNotEmpty() }
