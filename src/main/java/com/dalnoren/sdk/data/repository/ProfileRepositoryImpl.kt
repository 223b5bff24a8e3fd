/*
 * Keeps the signed-in user's profile and other users' public profiles in step between the backend
 * and the local database. Most fetch and write methods share one path: call userService, map the
 * proto to an entity with profileMapper, store it through profileDao, then map that entity to the
 * domain model it returns. Reads such as getProfile, profileFlow and getProfileFlow only touch the
 * database. The current user comes from getUser() on the UserRepositoryImpl base class. Network
 * work runs inside runCatchingOctopus, so backend failures come back as OctopusResult failures.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.profileOrNull
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.MediaEncodingException
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.data.utils.runCatchingOctopus
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.domain.repository.ProfileUpdateResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Forwards the user-side dependencies to UserRepositoryImpl and keeps profileDao and profileMapper
 * protected, so subclasses can reach the profile storage and mapping directly.
 */
internal open class ProfileRepositoryImpl(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userConfigDao: UserConfigDao,
    protected val profileDao: ProfileDao,
    userService: UserService,
    notificationService: NotificationService,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    protected val profileMapper: ProfileMapper
) : UserRepositoryImpl(
    securedDataStore = securedDataStore,
    preferencesDataStore = preferencesDataStore,
    userConfigDao = userConfigDao,
    userService = userService,
    notificationService = notificationService,
    userMapper = userMapper,
    userConfigMapper = userConfigMapper
), ProfileRepository {
    /**
     * When getUser() is null, no database read is made, so a profile row that is still stored is
     * not returned then.
     */
    override suspend fun getProfile(): CurrentUserProfile? =
        if (getUser() == null) {
            null
        } else {
            profileDao.getCurrentUserProfile()?.let(profileMapper::toDomain)
        }

    /**
     * Each get builds a new flow over the current-user row; it emits null while no row exists and,
     * unlike getProfile, does not check getUser().
     */
    override val profileFlow: Flow<CurrentUserProfile?>
        get() = profileDao.getCurrentUserProfileFlow(
        ).map { entity -> entity?.let { profileMapper.toDomain(it) } }

    /**
     * Fetches the current user's profile from the backend.
     * If the profile is found, it is saved to the local database and returned.
     * If the profile is not found, the local database is cleared and null is returned (without error).
     *
     * Failure cases:
     * - Failure.PermissionDenied: Triggers fetching of the community access.
     * - Failure.UserNotAuthenticated: User must log in to access this data.
     */
    override suspend fun fetchProfile(): OctopusResult<CurrentUserProfile?, Nothing> {
        // If getUser() is null or has no id, the let block is skipped and the result is a success
        // holding null, not a UserNotAuthenticated failure.
        val result = runCatchingOctopus {
            var resultProfile: CurrentUserProfile? = null
            // Return null if the user is not authenticated.
            getUser()?.id?.let { uuid ->
                // Retrieve the profile from the backend.
                val profileResult = userService.getPrivateProfile(
                    uuid,
                    fetchUserBlockList = true,
                    fetchNotificationsBadge = true,
                    fetchGamification = true,
                    fetchTotalMessages = true
                )
                // A response without a profile clears the stored row, so a deleted profile does
                // not stay cached locally.
                resultProfile = if (!profileResult.hasProfile()) {
                    // Return null if the profile is not found, without failure.
                    profileDao.deleteCurrentUserProfile()
                    null
                } else {
                    val entity = profileMapper.toEntity(
                        profileProto = profileResult.profile
                    )
                    // The stored row's owner is read only after the network call returns, because
                    // another user may have been saved while the request was running.
                    val storedUserId = profileDao.getCurrentUserProfile()?.userId
                    // The fetched profile is discarded when the signed-in user changed or the row
                    // belongs to someone else. Example: a fetch starts for user A, user B connects
                    // and B's profile is stored, then A's response arrives; getUser().id is B, so
                    // B's stored profile is returned unchanged.
                    if (getUser()?.id != uuid || (storedUserId != null && storedUserId != entity.userId)) {
                        // Another user connected while this profile was on its way (a connect
                        // right after initialize): their profile stays.
                        getProfile()
                    } else {
                        // Save the refreshed profile to the local database.
                        profileDao.upsertCurrentUserProfile(entity)
                        profileMapper.toDomain(entity)
                    }
                }
            }
            resultProfile
        }
        // Failures are handled after runCatchingOctopus returns, so the local cleanup below runs
        // outside its error capture.
        return when (result) {
            is OctopusResult.Failure.ContentUnavailable -> {
                // ContentUnavailable is treated like a missing profile: the row is deleted and the
                // caller gets a success with null.
                val result = OctopusResult.Success<CurrentUserProfile?>(null)
                profileDao.deleteCurrentUserProfile()
                result
            }
            is OctopusResult.Failure.PermissionDenied -> {
                // The failure is still returned to the caller after fetchCommunityAccess() from
                // the base class has run.
                fetchCommunityAccess()
                result
            }
            else -> result
        }
    }

    /**
     * Asks the backend only for the notification badge and writes just those notification fields
     * through updateCurrentUserProfileNotifications, so the rest of the stored profile is left
     * alone.
     */
    override suspend fun fetchNotificationsBadge(): OctopusResult<Int, Nothing> =
        runCatchingOctopus {
            // Yields 0 when there is no signed-in user or the response has no profile; nothing is
            // stored in those cases.
            val poke = getUser()?.id?.let { uuid ->
                userService.getPrivateProfile(
                    uuid,
                    fetchNotificationsBadge = true
                ).profileOrNull?.let { notifProto ->
                    profileMapper.toNotSeenNotificationsCountUpdateEntity(notifProto)
                }?.let {
                    profileDao.updateCurrentUserProfileNotifications(it)
                    // The count returned is mapped from the same update entity that was written,
                    // so the result matches what is stored.
                    profileMapper.toDomain(it)
                }
            } ?: 0
            poke
        }

    override suspend fun createProfile(
        profile: CurrentUserProfile
    ): OctopusResult<ProfileUpdateResult, ProfileUpdateError> {
        // The try sits outside runCatchingOctopus, so a MediaEncodingException from the picture
        // encoding that reaches it becomes InvalidArguments built by toProfilePictureError().
        return try {
            runCatchingOctopus {
                // The locally stored profile is the baseline for the proto diff and is reported as
                // previousProfile; it may be null before the first profile exists.
                val previousProfile = getProfile()
                val setProfileResult = userService.createProfile(
                    userId = profile.userId,
                    // Convert the application's models to proto.
                    profileUpdate = profileMapper.toProto(
                        newProfile = profile,
                        previousProfile = previousProfile,
                        findAvailableNickname = false,
                        // A picture that cannot be encoded fails the change (MediaEncodingException).
                        failOnPictureEncodingError = true,
                    )
                )
                if (setProfileResult.hasSuccess().not()) {
                    // This return leaves createProfile itself through the inline lambda, so
                    // backend validation errors skip the database write and are mapped one by one
                    // to ProfileUpdateError.
                    return OctopusResult.Failure.InvalidArguments(
                        errors = setProfileResult.fail.errorsList.map {
                            profileMapper.toDomain(it)
                        }
                    )
                } else {
                    // Convert the backend response into local models.
                    val newProfile = profileMapper.toEntity(setProfileResult.success.profile)
                    // Insert or update the profile in the local DB.
                    profileDao.upsertCurrentUserProfile(newProfile)
                    // The entity stored from the backend reply, not the caller's input, becomes
                    // newProfile, so server-side changes are kept.
                    ProfileUpdateResult(
                        previousProfile = previousProfile,
                        newProfile = profileMapper.toDomain(newProfile),
                        gamificationAction = if (setProfileResult.success.shouldDisplayProfileCompletedGamificationToast) {
                            // Set only when the backend flags the profile-completed toast;
                            // otherwise gamificationAction is null.
                            Gamification.Action.PROFILE_COMPLETED
                        } else null
                    )
                }
            }
        } catch (e: MediaEncodingException) {
            OctopusResult.Failure.InvalidArguments(e.toProfilePictureError())
        }
    }

    /**
     * Same as the four-argument overload with nickname suggestions turned off.
     */
    override suspend fun updateProfile(
        newProfile: CurrentUserProfile,
        previousProfile: CurrentUserProfile,
        findAvailableNickname: Boolean
    ): OctopusResult<ProfileUpdateResult, ProfileUpdateError> =
        updateProfile(
            newProfile = newProfile,
            previousProfile = previousProfile,
            findAvailableNickname = findAvailableNickname,
            wantNicknameSuggestions = false
        )

    /**
     * Unlike createProfile, the caller supplies previousProfile. It is used both for the proto
     * diff and as the previous value in the result, and the local database is not read.
     */
    override suspend fun updateProfile(
        newProfile: CurrentUserProfile,
        previousProfile: CurrentUserProfile,
        findAvailableNickname: Boolean,
        wantNicknameSuggestions: Boolean
    ): OctopusResult<ProfileUpdateResult, ProfileUpdateError> =
        try {
            runCatchingOctopus {
                val setProfileResult = userService.updateProfile(
                    userId = newProfile.userId,
                    // Convert the application's models to proto.
                    profileUpdate = profileMapper.toProto(
                        newProfile = newProfile,
                        previousProfile = previousProfile,
                        failOnPictureEncodingError = true,
                        findAvailableNickname = findAvailableNickname
                    ),
                    wantNicknameSuggestions = wantNicknameSuggestions
                )
                // Validation errors return from updateProfile directly and leave the stored
                // profile untouched.
                if (setProfileResult.hasSuccess().not()) {
                    return OctopusResult.Failure.InvalidArguments(
                        errors = setProfileResult.fail.errorsList.map {
                            profileMapper.toDomain(it)
                        }
                    )
                } else {
                    // Convert the backend response into local models.
                    val newProfile = profileMapper.toEntity(setProfileResult.success.profile)
                    // Insert or update the profile in the local DB.
                    profileDao.upsertCurrentUserProfile(newProfile)
                    ProfileUpdateResult(
                        previousProfile = previousProfile,
                        newProfile = profileMapper.toDomain(newProfile),
                        gamificationAction = if (setProfileResult.success.shouldDisplayProfileCompletedGamificationToast) {
                            Gamification.Action.PROFILE_COMPLETED
                        } else null
                    )
                }
            }
        } catch (e: MediaEncodingException) {
            OctopusResult.Failure.InvalidArguments(e.toProfilePictureError())
        }

    override suspend fun blockProfile(userId: String): OctopusResult<Unit, Nothing> =
        runCatchingOctopus {
            // Blocking needs the locally stored current profile; without it, the method returns
            // UserNotAuthenticated and nothing is sent.
            val profile = getProfile() ?: return OctopusResult.Failure.UserNotAuthenticated()

            // Admin profile can not be blocked
            val targetIsAdmin = getProfileFlow(userId = userId).firstOrNull()?.tags?.any { it == Profile.Tag.ADMIN } == true
            if (targetIsAdmin) return OctopusResult.Failure.PermissionDenied("Cannot block an admin-tagged profile")

            // The local block list is updated only after this call returns; if it throws,
            // runCatchingOctopus reports the failure and the stored profile stays as it was.
            userService.blockUser(
                userId = userId
            )
            // Save the blocked profiles list
            profileDao.upsertCurrentUserProfile(
                profile = profileMapper.toEntity(
                    domain = profile.copy(
                        blockedProfiles = profile.blockedProfiles + CurrentUserProfile.BlockedProfile(userId)
                    )
                )
            )
        }

    /**
     * Deletes the profile stored locally in the database.
     */
    override suspend fun deleteProfile() {
        // Removes only the local row; the backend is not called and no error wrapping is applied.
        profileDao.deleteCurrentUserProfile()
    }

    /**
     * Wraps the DAO's public-profile flow for userId together with profileMapper; no network
     * request is made.
     */
    override fun getProfileFlow(userId: String): Flow<OtherUserProfile?> =
        ProfileMappingFlow(profileDao.getPublicProfile(
            userId = userId
        ), profileMapper)

    /**
     * Either upserts or deletes the cached public profile, so the local copy follows the backend's
     * answer for userId.
     */
    override suspend fun fetchProfile(userId: String): OctopusResult<OtherUserProfile?, Nothing> =
        runCatchingOctopus {
            // Retrieve the profile from the backend.
            val profile = userService.getPublicProfile(userId)
                .profileOrNull
                ?.let { profileMapper.toEntity(it) }
            if (profile != null) {
                // Save the refreshed profile to the local database.
                profileDao.upsertPublicProfile(profile)
            } else {
                // Delete public profile from local database because it is not found.
                profileDao.deletePublicProfile(userId = userId)
            }
            // Returns null as a success when the backend has no profile for userId.
            profile?.let { profileMapper.toDomain(it) }
        }

    override suspend fun fetchProfileByClientUserId(clientUserId: String): OctopusResult<OtherUserProfile?, Nothing> =
        runCatchingOctopus {
            // Retrieve the profile from the backend.
            val profileProto = userService.getPublicProfileByClientUserId(
                clientUserId = clientUserId
            )
            // Found profiles are cached as public profiles. When none is found, no local row is
            // deleted, because the matching userId is not known from clientUserId alone.
            profileProto
                .profileOrNull
                ?.let { profileMapper.toEntity(it) }
                ?.also {
                    // Save the refreshed profile to the local database.
                    profileDao.upsertPublicProfile(it)
                }?.let { profileMapper.toDomain(it) }
        }
}
