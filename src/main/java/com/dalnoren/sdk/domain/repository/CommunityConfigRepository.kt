package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.ServerError
import kotlinx.coroutines.flow.Flow

/**
 * The community's settings, cached locally. The debug overrides replace single settings (null
 * removes the override) without being stored.
 */
interface CommunityConfigRepository {
    suspend fun getCommunityConfig(): CommunityConfig?

    val communityConfigFlow: Flow<CommunityConfig?>

    suspend fun fetchCommunityConfig(): OctopusResult<CommunityConfig, Nothing>

    /** The points to announce for an action, null when gamification is off or it earns none. */
    suspend fun getGamificationToast(action: Gamification.Action): Gamification.Toast?

    fun debugOverrideProfileFieldsLock(lock: ProfileFieldsLock?)

    fun debugOverrideContentOptions(options: CommunityConfig.ContentOptions?)

    fun debugOverrideExposeClientUserId(enabled: Boolean?)

    fun debugOverrideTermsAcceptanceMode(mode: CommunityConfig.TermsAcceptanceMode?)

    fun debugOverrideForceNicknameChoice(enabled: Boolean?)

    fun debugOverrideConsentTexts(texts: CommunityConfig.ConsentTexts?)

    /** Why the server refused to override the user's community access. */
    class OverrideCommunityAccessError(override val errorMessage: String) : ServerError
}
