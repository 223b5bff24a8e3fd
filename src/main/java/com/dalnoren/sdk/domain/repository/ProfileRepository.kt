package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/**
 * The current user's profile (cached locally, kept in sync with the server) and other members'
 * public profiles.
 */
interface ProfileRepository : UserRepository {
    suspend fun getProfile(): CurrentUserProfile?

    val profileFlow: Flow<CurrentUserProfile?>

    /** Refreshes the current user's profile from the server; null when there is none. */
    suspend fun fetchProfile(): OctopusResult<CurrentUserProfile?, Nothing>

    /** Refreshes the count of unseen notifications and returns it. */
    suspend fun fetchNotificationsBadge(): OctopusResult<Int, Nothing>

    /** Writes the first profile of the user. */
    suspend fun createProfile(profile: CurrentUserProfile): OctopusResult<ProfileUpdateResult, ProfileUpdateError>

    /**
     * Sends what changed between [previousProfile] and [newProfile].
     *
     * @param findAvailableNickname let the server pick a close free nickname when it is taken
     */
    suspend fun updateProfile(
        newProfile: CurrentUserProfile,
        previousProfile: CurrentUserProfile,
        findAvailableNickname: Boolean = false,
    ): OctopusResult<ProfileUpdateResult, ProfileUpdateError>

    /** @param wantNicknameSuggestions ask for free nicknames when the chosen one is taken */
    suspend fun updateProfile(
        newProfile: CurrentUserProfile,
        previousProfile: CurrentUserProfile,
        findAvailableNickname: Boolean,
        wantNicknameSuggestions: Boolean,
    ): OctopusResult<ProfileUpdateResult, ProfileUpdateError>

    /** Blocks a member: their content is hidden from the current user. */
    suspend fun blockProfile(userId: String): OctopusResult<Unit, Nothing>

    /** Forgets the locally stored profile of the current user. */
    suspend fun deleteProfile()

    fun getProfileFlow(userId: String): Flow<OtherUserProfile?>

    /** Fetches a member's public profile; null when it does not exist. */
    suspend fun fetchProfile(userId: String): OctopusResult<OtherUserProfile?, Nothing>

    /** Same, finding the member by their id in the host app. */
    suspend fun fetchProfileByClientUserId(clientUserId: String): OctopusResult<OtherUserProfile?, Nothing>
}

/**
 * A profile change done.
 *
 * @param previousProfile null when the profile was just created
 * @param gamificationAction an action that earned points with this change, to announce
 */
data class ProfileUpdateResult(
    val previousProfile: CurrentUserProfile?,
    val newProfile: CurrentUserProfile,
    val gamificationAction: Gamification.Action? = null,
)
