package com.dalnoren.sdk.ui.profile.current.nickname

import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

/**
 * Tells whether the nickname choice has to be presented before running [action]: the action needs a validated
 * nickname, the nickname isn't confirmed yet, the user is a guest or the nickname isn't managed by the app, and the
 * nickname is editable according to the config.
 */
internal fun shouldPresentNicknameChoice(
    action: OctopusViewModel.UserAction,
    profile: CurrentUserProfile,
    config: CommunityConfig?,
    appManagedFields: Set<ProfileField>,
): Boolean {
    // Never interrupt a proper action, when a nickname isn't required.
    if (!action.needNicknameValidation) return false
    // Already a confirmed nickname, no need to present the choice again.
    if (profile.hasConfirmedNickname) return false
    // A registered user with an app-managed nickname have no choice to make:
    if (!profile.isGuest && appManagedFields.contains(ProfileField.NICKNAME)) return false
    // Once a nickname is locked by config, there's no choice to make
    if ((config?.profileFieldsLock?.nickname ?: ProfileFieldLockState.EDITABLE) != ProfileFieldLockState.EDITABLE) return false
    // All four checks passed. A null config counts as editable, so the choice is still presented
    // before the config is known.
    return true
}
