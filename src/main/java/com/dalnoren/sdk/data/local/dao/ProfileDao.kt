/*
 * Room queries over two tables: current_user_profiles, read once or as a Flow, and
 * public_profiles, keyed by userId.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity
import com.dalnoren.sdk.data.local.entity.PublicProfileEntity
import kotlinx.coroutines.flow.Flow

/**
 * The current user's profile (one row) and the other members' profiles seen so far.
 */
@Dao
interface ProfileDao {

    /**
     * Partial update matched on the primary key of current_user_profiles; columns outside the
     * partial class keep their values.
     */
    @Update(entity = CurrentUserProfileEntity::class)
    suspend fun updateCurrentUserProfileNotifications(
        notifications: CurrentUserProfileEntity.NotSeenNotificationsCountUpdate?,
    )

    @Upsert
    suspend fun upsertCurrentUserProfile(profile: CurrentUserProfileEntity)

    @Upsert
    suspend fun upsertPublicProfile(profile: PublicProfileEntity)

    @Query("SELECT * FROM current_user_profiles")
    suspend fun getCurrentUserProfile(): CurrentUserProfileEntity?

    @Query("SELECT * FROM current_user_profiles")
    fun getCurrentUserProfileFlow(): Flow<CurrentUserProfileEntity?>

    @Query("SELECT * FROM public_profiles")
    fun getPublicProfile(): Flow<PublicProfileEntity?>

    /**
     * Emits null while no profile with that userId is cached, and emits again after each write to
     * public_profiles.
     */
    @Query("SELECT * FROM public_profiles WHERE userId = :userId")
    fun getPublicProfile(userId: String): Flow<PublicProfileEntity?>

    /**
     * Empties current_user_profiles, so getCurrentUserProfile then returns null and the Flow emits
     * null.
     */
    @Query("DELETE FROM current_user_profiles")
    suspend fun deleteCurrentUserProfile()

    @Query("DELETE FROM public_profiles WHERE userId = :userId")
    suspend fun deletePublicProfile(userId: String)
}
