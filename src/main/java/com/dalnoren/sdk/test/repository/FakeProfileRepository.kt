/*
 * Keeps the current user's profile and one looked-up other profile in memory, seeded from mock
 * data, on top of FakeUserRepository. Creating a profile and both update overloads end in
 * applyUpdate. It checks the nickname against MockProfiles.all and only then stores the new
 * profile, so profileFlow collectors see only accepted changes. Lookups of other users by id or by
 * host app id both write the same single slot, which getProfileFlow filters by userId.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.repository.ProfileUpdateResult
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockProfiles
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

open class FakeProfileRepository : FakeUserRepository(), ProfileRepository {

    protected val _currentUserProfile = MutableStateFlow<CurrentUserProfile?>(MockCurrentUserProfiles.default)

    /**
     * Replaces or clears the profile directly, without the nickname check that applyUpdate
     * performs.
     */
    fun setCurrentUserProfile(profile: CurrentUserProfile?) {
        _currentUserProfile.value = profile
    }

    override val profileFlow: Flow<CurrentUserProfile?> get() = _currentUserProfile.asStateFlow()

    override suspend fun getProfile(): CurrentUserProfile? = _currentUserProfile.value

    override suspend fun fetchProfile(): OctopusResult<CurrentUserProfile?, Nothing> {
        return OctopusResult.Success(_currentUserProfile.value)
    }

    /**
     * Always reports zero and cannot fail.
     */
    override suspend fun fetchNotificationsBadge(): OctopusResult<Int, Nothing> {
        return OctopusResult.Success(0)
    }

    override suspend fun createProfile(profile: CurrentUserProfile): OctopusResult<ProfileUpdateResult, ProfileUpdateError> {
        // Whatever profile is stored now, possibly null, becomes the previous profile in the
        // result.
        val previousProfile = getProfile()

        return applyUpdate(profile, previousProfile)
    }

    override suspend fun updateProfile(newProfile: CurrentUserProfile, previousProfile: CurrentUserProfile, findAvailableNickname: Boolean): OctopusResult<ProfileUpdateResult, ProfileUpdateError> =
        applyUpdate(newProfile, previousProfile)

    // Shared by create and update: a created profile may have no previous one.
    private fun applyUpdate(newProfile: CurrentUserProfile, previousProfile: CurrentUserProfile?): OctopusResult<ProfileUpdateResult, ProfileUpdateError> {
        // A clash is any mock profile with the same nickname but a different userId, so keeping
        // one's own nickname passes. On a clash nothing is stored.
        if (MockProfiles.all.any { profile ->
                profile.nickname == newProfile.nickname && profile.userId != newProfile.userId
            }) {
            return OctopusResult.Failure.InvalidArguments(
                listOf(ProfileUpdateError.NicknameError.AlreadyUsed("Username already taken"))
            )
        }

        _currentUserProfile.value = newProfile

        return OctopusResult.Success(ProfileUpdateResult(previousProfile, newProfile, null))
    }

    override suspend fun updateProfile(newProfile: CurrentUserProfile, previousProfile: CurrentUserProfile, findAvailableNickname: Boolean, wantNicknameSuggestions: Boolean): OctopusResult<ProfileUpdateResult, ProfileUpdateError> {
        // Suggestions are returned only when a clash exists and they were asked for. For example,
        // a taken nickname "ana" yields "ana_7" and "ana.b". Otherwise the call falls through to
        // the three-argument overload, which repeats the check and fails without suggestions on a
        // clash.
        if (MockProfiles.all.any { profile ->
                profile.nickname == newProfile.nickname && profile.userId != newProfile.userId
            } && wantNicknameSuggestions) {
            return OctopusResult.Failure.InvalidArguments(
                listOf(ProfileUpdateError.NicknameError.AlreadyUsed("Username already taken", listOf(newProfile.nickname + "_7", newProfile.nickname + ".b")))
            )
        }

        return updateProfile(newProfile, previousProfile, findAvailableNickname)
    }

    override suspend fun deleteProfile() {
        // Only delete the profile, do not touch the user
        _currentUserProfile.update { null }
    }

    override suspend fun blockProfile(userId: String): OctopusResult<Unit, Nothing> {
        // With no current profile the value stays null, and the call still returns Success.
        _currentUserProfile.update { profile ->
            profile?.copy(
                blockedProfiles = profile.blockedProfiles + CurrentUserProfile.BlockedProfile(userId)
            )
        }
        return OctopusResult.Success(Unit)
    }

    override suspend fun deleteUser() {
        // Delete the profile and the user
        _currentUserProfile.value = null
        user.value = null
    }

    /**
     * A single slot shared by every getProfileFlow caller. Each fetch overwrites it, so a flow for
     * an earlier id starts emitting null once another id is fetched.
     */
    private val _otherUserProfile = MutableStateFlow<OtherUserProfile?>(null)

    /**
     * Emits null until fetchProfile or fetchProfileByClientUserId stores a profile with this
     * userId.
     */
    override fun getProfileFlow(userId: String): Flow<OtherUserProfile?> = _otherUserProfile.map { profile ->
        if (profile?.userId == userId) profile else null
    }

    override suspend fun fetchProfile(userId: String): OctopusResult<OtherUserProfile?, Nothing> {
        // An unknown id stores null in the slot and still returns Success(null).
        val profile = MockProfiles.all.find { profile -> profile.userId == userId }
        _otherUserProfile.value = profile
        return OctopusResult.Success(profile)
    }

    /** Same as fetchProfile(userId), finding the mock profile by its host app id. */
    override suspend fun fetchProfileByClientUserId(clientUserId: String): OctopusResult<OtherUserProfile?, Nothing> {
        val profile = MockProfiles.all.find { profile -> profile.clientUserId == clientUserId }
        _otherUserProfile.value = profile
        return OctopusResult.Success(profile)
    }
}
