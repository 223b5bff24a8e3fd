package com.dalnoren.sdk.domain.model

/** How the community lets members edit one profile field. */
enum class ProfileFieldLockState {
    EDITABLE,
    READ_ONLY,

    /** The field is not shown at all. */
    DISABLED,
}

/**
 * The edit state of each profile field, as the community configures it.
 */
data class ProfileFieldsLock(
    val nickname: ProfileFieldLockState,
    val avatar: ProfileFieldLockState,
    val bio: ProfileFieldLockState,
) {
    companion object {
        val allEditable = ProfileFieldsLock(
            nickname = ProfileFieldLockState.EDITABLE,
            avatar = ProfileFieldLockState.EDITABLE,
            bio = ProfileFieldLockState.EDITABLE,
        )
    }
}
