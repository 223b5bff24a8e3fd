package com.dalnoren.sdk.ui.profile.avatar

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import kotlinx.coroutines.launch

/** A member's avatar, for the full-screen viewer. */
class ProfileAvatarViewModel(
    commonParameters: CommonParameters,
    profileRepository: ProfileRepository,
    userId: String,
) : MediasViewModel(commonParameters) {

    /** The avatar shown; none while the profile is unknown or has no zoomable avatar. */
    var media: Media.Image? = null
        set(value) {
            field = value
            setMedias(Medias(images = listOfNotNull(value)))
        }

    init {
        viewModelScope.launch {
            profileRepository.getProfileFlow(userId).collect { showAvatarOf(it) }
        }
        // A member opened from a link may not be cached yet; the flow above gets the answer.
        viewModelScope.launch { profileRepository.fetchProfile(userId) }
    }
}
