/*
 * Wraps ProfileRepository.createProfile. A successful creation is followed by a ProfileModified
 * event and, when the server reports an action that earned points, a points event. A failure is
 * returned untouched and sends no event.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.repository.ProfileUpdateResult

/** Creates the member's profile and announces it with the points it earned, as UpdateProfileUseCase does. */
class CreateProfileUseCase(
    private val profileRepository: ProfileRepository,
    private val configRepository: CommunityConfigRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(profile: CurrentUserProfile): OctopusResult<ProfileUpdateResult, ProfileUpdateError> {
        val result = profileRepository.createProfile(profile)
        if (result is OctopusResult.Success) {
            // previousProfile is null when the profile was just created, which lets listeners tell
            // a creation from an edit.
            eventRepository.emitEvent(OctopusEvent.ProfileModified(result.data.previousProfile, result.data.newProfile))
            // There is no points event unless the server names an action, and emitPointsGained
            // also stays silent when the community grants no points for it.
            result.data.gamificationAction?.let { eventRepository.emitPointsGained(configRepository, it) }
        }
        return result
    }
}
