package com.dalnoren.sdk.ui.profile.current

import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.ProfileFieldsLock

/**
 * What the current user's profile screens let the member change, read from the community's
 * [ProfileFieldsLock]. A disabled bio is not shown at all.
 */
data class ProfileFieldsEditability(
    val nicknameEditable: Boolean,
    val avatarEditable: Boolean,
    val bioEditable: Boolean,
    val bioHidden: Boolean,
) {
    /** The general "edit profile" button shows while at least one field can be edited. */
    val showEditButton: Boolean get() = nicknameEditable || avatarEditable || bioEditable

    companion object {
        val allEditable = from(ProfileFieldsLock.allEditable)

        fun from(lock: ProfileFieldsLock) = ProfileFieldsEditability(
            nicknameEditable = lock.nickname == ProfileFieldLockState.EDITABLE,
            avatarEditable = lock.avatar == ProfileFieldLockState.EDITABLE,
            bioEditable = lock.bio == ProfileFieldLockState.EDITABLE,
            bioHidden = lock.bio == ProfileFieldLockState.DISABLED,
        )
    }
}
