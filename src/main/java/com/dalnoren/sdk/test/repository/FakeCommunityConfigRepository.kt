/*
 * Serves a community config held in memory, starting from MockCommunityConfig.default, and lets
 * debug setters replace single fields of it. Each override setter stores its value in its own
 * field and then calls applyOverrides. That call rebuilds the whole config from the base and
 * publishes it on the state flow. Collectors of communityConfigFlow see each change, and
 * getCommunityConfig and fetchCommunityConfig return the latest rebuilt value.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.test.mock.MockCommunityConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class FakeCommunityConfigRepository : CommunityConfigRepository {
    /**
     * One slot per overridable field, where null means the base value stays in force, so overrides
     * can be layered and removed independently.
     */
    private var profileFieldsLockOverride: ProfileFieldsLock? = null
    private var contentOptionsOverride: CommunityConfig.ContentOptions? = null
    private var exposeClientUserIdOverride: Boolean? = null
    private var termsAcceptanceModeOverride: CommunityConfig.TermsAcceptanceMode? = null
    private var forceNicknameChoiceOverride: Boolean? = null
    private var consentTextsOverride: CommunityConfig.ConsentTexts? = null

    /**
     * Never reassigned, and every rebuild starts from it.
     */
    private val baseConfig = MockCommunityConfig.default
    private val _communityConfig = MutableStateFlow(baseConfig)

    override suspend fun getCommunityConfig(): CommunityConfig = _communityConfig.value

    override val communityConfigFlow: Flow<CommunityConfig> get() = _communityConfig

    /**
     * Always succeeds with the value already held, since nothing is loaded.
     */
    override suspend fun fetchCommunityConfig(): OctopusResult<CommunityConfig, Nothing> {
        return OctopusResult.Success(_communityConfig.value)
    }

    /** The points the current config gives the action, none when gamification is off. */
    override suspend fun getGamificationToast(action: Gamification.Action): Gamification.Toast? =
        _communityConfig.value.gamification?.actionsPoints?.get(action)?.let { Gamification.Toast(action, it) }

    /**
     * Passing null removes this override, and the same holds for each debugOverride setter below.
     */
    override fun debugOverrideProfileFieldsLock(lock: ProfileFieldsLock?) {
        profileFieldsLockOverride = lock
        applyOverrides()
    }

    override fun debugOverrideContentOptions(options: CommunityConfig.ContentOptions?) {
        contentOptionsOverride = options
        applyOverrides()
    }

    override fun debugOverrideExposeClientUserId(enabled: Boolean?) {
        exposeClientUserIdOverride = enabled
        applyOverrides()
    }

    override fun debugOverrideTermsAcceptanceMode(mode: CommunityConfig.TermsAcceptanceMode?) {
        termsAcceptanceModeOverride = mode
        applyOverrides()
    }

    override fun debugOverrideForceNicknameChoice(enabled: Boolean?) {
        forceNicknameChoiceOverride = enabled
        applyOverrides()
    }

    override fun debugOverrideConsentTexts(texts: CommunityConfig.ConsentTexts?) {
        consentTextsOverride = texts
        applyOverrides()
    }

    private fun applyOverrides() {
        // Starting from the base rather than the current value is what lets a null override undo
        // an earlier one. For example, set forceNicknameChoice to true and then to null, and the
        // rebuilt config carries the base value again.
        var config = baseConfig
        profileFieldsLockOverride?.let { config = config.copy(profileFieldsLock = it) }
        contentOptionsOverride?.let { config = config.copy(contentOptions = it) }
        exposeClientUserIdOverride?.let { config = config.copy(exposeClientUserId = it) }
        termsAcceptanceModeOverride?.let { config = config.copy(termsAcceptanceMode = it) }
        forceNicknameChoiceOverride?.let { config = config.copy(forceNicknameChoice = it) }
        consentTextsOverride?.let { config = config.copy(consentTexts = it) }
        // A StateFlow skips emitting when the new value equals the old one.
        _communityConfig.value = config
    }
}
