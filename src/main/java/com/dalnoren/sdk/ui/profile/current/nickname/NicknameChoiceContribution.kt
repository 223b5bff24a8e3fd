/*
 * Maps the user action that called for a nickname to the kind of contribution being made, whose
 * string resource labels that contribution's button.
 */
package com.dalnoren.sdk.ui.profile.current.nickname

import androidx.annotation.StringRes
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

/**
 * The kind of contribution the user was making, with the label of its button.
 */
internal enum class NicknameChoiceContribution(
    @param:StringRes val buttonRes: Int,
) {
    POST(R.string.post_create_button),
    COMMENT(R.string.content_aggregated_info_comment),
    REPLY(R.string.content_aggregated_info_reply),
    ;

    companion object {

        /**
         * Only Comment and Reply get their own kind; every other action, ViewOwnProfile included,
         * falls back to POST and its button label.
         */
        fun of(action: OctopusViewModel.UserAction): NicknameChoiceContribution = when (action) {
            OctopusViewModel.UserAction.Comment -> COMMENT
            OctopusViewModel.UserAction.Reply -> REPLY
            else -> POST
        }
    }
}
