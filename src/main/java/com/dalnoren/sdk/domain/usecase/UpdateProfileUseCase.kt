/*
 * Updates the current user's profile through the profile repository and, on success, announces the
 * change and any points gained. A success pairs the repository's update result with a toast that
 * the community config gives for the returned gamification action. Failures are returned unchanged
 * and emit no events. On success, ProfileModified is always emitted before any
 * GamificationPointsGained.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.repository.ProfileUpdateResult

class UpdateProfileUseCase(
    val profileRepository: ProfileRepository,
    val configRepository: CommunityConfigRepository,
    val eventRepository: EventRepository
) {
    /**
     * gamificationToast is null when the update carried no gamification action or the config gave
     * no toast for it.
     */
    data class Result(
        val profileUpdate: ProfileUpdateResult,
        val gamificationToast: Gamification.Toast?
    )

    /**
     * Convenience overload that always passes wantNicknameSuggestions = false;
     * findAvailableNickname defaults to false too.
     */
    suspend operator fun invoke(
        newProfile: CurrentUserProfile,
        oldProfile: CurrentUserProfile,
        findAvailableNickname: Boolean = false
    ): OctopusResult<Result, ProfileUpdateError> {
        return invoke(newProfile, oldProfile, findAvailableNickname = findAvailableNickname, wantNicknameSuggestions = false)
    }

    suspend operator fun invoke(
        newProfile: CurrentUserProfile,
        oldProfile: CurrentUserProfile,
        findAvailableNickname: Boolean,
        wantNicknameSuggestions: Boolean
    ): OctopusResult<Result, ProfileUpdateError> {
        val result = profileRepository.updateProfile(
            newProfile,
            oldProfile,
            findAvailableNickname = findAvailableNickname,
            wantNicknameSuggestions = wantNicknameSuggestions
        )
        return when(result) {
            is OctopusResult.Failure -> {
                result
            }
            is OctopusResult.Success -> {
                val successData = Result(
                    profileUpdate = result.data,
                    gamificationToast = result.data.gamificationAction?.let { action ->
                        configRepository.getGamificationToast(action)
                    }
                )
                // Both profiles come from the repository's result, not from the newProfile and
                // oldProfile arguments, so listeners get what the repository reported.
                eventRepository.emitEvent(
                    OctopusEvent.ProfileModified(
                    previousProfile = successData.profileUpdate.previousProfile,
                    newProfile = successData.profileUpdate.newProfile
                )
                )
                // The points event is emitted only when a toast was found, so an action with no
                // configured toast raises no points event.
                successData.gamificationToast?.let { toast ->
                    eventRepository.emitEvent(
                        event = OctopusEvent.GamificationPointsGained(
                            toast
                        )
                    )
                }
                OctopusResult.Success(successData)
            }
        }
    }

}
