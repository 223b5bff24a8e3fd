package com.dalnoren.sdk.ui.profile.avatar

import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.ui.profile.components.getZoomableAvatar

// Shows the profile's zoomable avatar, or nothing when there is no profile or avatar
internal suspend fun ProfileAvatarViewModel.showAvatarOf(profile: OtherUserProfile?) {
    // Media is overwritten on every call, so a missing profile or avatar clears any earlier image.
    media = profile
        ?.let { getZoomableAvatar(it) }
        ?.let {
            Media.Image(
                it,
            )
        }
}
