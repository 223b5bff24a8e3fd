/*
 * Reads the community config from the local DAO, refreshes it from the API key service and
 * overlays debug-only override values before returning it. A fetch maps the remote config to an
 * entity, upserts it and returns it in domain form, while reads and the flow map stored entities
 * back to the domain model. Each of the six override fields is a MutableStateFlow read by
 * applyOverride, so every returned config reflects the override values current at that moment.
 * gRPC failures become typed OctopusResult failures, and any other exception is rethrown.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.sdk.data.mapper.CommunityConfigMapper
import com.dalnoren.sdk.data.local.dao.CommunityConfigDao
import com.dalnoren.sdk.data.remote.service.ApiKeyService
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CommunityConfig.ConsentTexts
import com.dalnoren.sdk.domain.model.CommunityConfig.ContentOptions
import com.dalnoren.sdk.domain.model.CommunityConfig.TermsAcceptanceMode
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal class CommunityConfigRepositoryImpl(
    private val communityConfigDao: CommunityConfigDao,
    private val apiKeyService: ApiKeyService,
    private val communityConfigMapper: CommunityConfigMapper,
) : CommunityConfigRepository {

    // ── Debug overrides, applied on top of the stored config when non-null ──
    private val profileFieldsLockOverride = MutableStateFlow<ProfileFieldsLock?>(null)
    private val contentOptionsOverride = MutableStateFlow<ContentOptions?>(null)
    private val exposeClientUserIdOverride = MutableStateFlow<Boolean?>(null)
    private val termsAcceptanceModeOverride = MutableStateFlow<TermsAcceptanceMode?>(null)
    private val forceNicknameChoiceOverride = MutableStateFlow<Boolean?>(null)
    private val consentTextsOverride = MutableStateFlow<ConsentTexts?>(null)

    /**
     * The six override flows are merged in two levels, five and then one, because combine's
     * typed-lambda overloads stop at five flows. Each StateFlow holds a value from the start, so
     * this emits once right away and again whenever any override is set to a value different from
     * its current one.
     */
    private val overrides: Flow<Unit> = combine(
        combine(
            profileFieldsLockOverride,
            contentOptionsOverride,
            exposeClientUserIdOverride,
            termsAcceptanceModeOverride,
            forceNicknameChoiceOverride,
        ) { _, _, _, _, _ -> Unit },
        consentTextsOverride,
    ) { _, _ -> Unit }

    /**
     * Returns null when no config row is stored. It also returns null when the mapper yields null
     * for the row, in which case no overrides are applied.
     */
    override suspend fun getCommunityConfig(): CommunityConfig? {
        return communityConfigDao.getCommunityConfig()?.let { communityConfigEntity ->
            communityConfigMapper.toDomain(communityConfigEntity)?.applyOverride()
        }
    }

    /**
     * Each access builds a new combined flow. It re-emits when the stored row changes or when an
     * override changes, because applyOverride reads the overrides' current values on every
     * emission.
     */
    override val communityConfigFlow: Flow<CommunityConfig?>
        get() = combine(
            communityConfigDao.getCommunityConfigFlow().map { it?.let(communityConfigMapper::toDomain) },
            overrides,
        ) { config, _ -> config?.applyOverride() }

    override suspend fun fetchCommunityConfig(): OctopusResult<CommunityConfig, Nothing> {
        return try {
            // The stored row is replaced only after the remote call succeeds, so a failure leaves
            // the previous cached config in place.
            val octopusApiKeyConfig = apiKeyService.getConfig().apiKeyConfig
            val newConfig = communityConfigMapper.toEntity(octopusApiKeyConfig)
            communityConfigDao.upsertCommunityConfig(newConfig)
            OctopusResult.Success(communityConfigMapper.toDomain(newConfig).applyOverride())

        } catch (ex: Exception) {
            // An UNAUTHENTICATED status is logged at info level and every other failure at error
            // level. Logging happens before the exception is classified, so rethrown exceptions
            // are logged too.
            if (ex is StatusException && ex.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${ex.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${ex.message}", ex)
            }
            // Non-gRPC exceptions propagate to the caller, including coroutine
            // CancellationException, so cancellation is not turned into a result.
            if (ex !is StatusException) throw ex
            // Map the gRPC status to a connection failure; empty descriptions become null
            when (ex.status.code) {
                Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                Status.Code.UNAUTHENTICATED ->
                    OctopusResult.Failure.UserNotAuthenticated(ex.status.description?.ifEmpty { null })
                Status.Code.PERMISSION_DENIED ->
                    OctopusResult.Failure.PermissionDenied(ex.status.description?.ifEmpty { null })
                else -> OctopusResult.Failure.StatusError(
                    ex.status.code.value(),
                    ex.status.description?.ifEmpty { null },
                    ex,
                )
            }
        }
    }

    /** The points come from the cached config; actions it gives no points earn no toast. */
    override suspend fun getGamificationToast(action: Gamification.Action): Gamification.Toast? =
        getCommunityConfig()?.gamification?.actionsPoints?.get(action)
            ?.takeIf { it > 0 }
            ?.let { Gamification.Toast(action, it) }

    /**
     * Passing null clears this override. Assigning a value equal to the current one emits nothing,
     * because MutableStateFlow skips equal values.
     */
    override fun debugOverrideProfileFieldsLock(lock: ProfileFieldsLock?) {
        profileFieldsLockOverride.value = lock
    }

    override fun debugOverrideContentOptions(options: ContentOptions?) {
        contentOptionsOverride.value = options
    }

    override fun debugOverrideExposeClientUserId(enabled: Boolean?) {
        exposeClientUserIdOverride.value = enabled
    }

    override fun debugOverrideTermsAcceptanceMode(mode: TermsAcceptanceMode?) {
        termsAcceptanceModeOverride.value = mode
    }

    override fun debugOverrideForceNicknameChoice(enabled: Boolean?) {
        forceNicknameChoiceOverride.value = enabled
    }

    override fun debugOverrideConsentTexts(texts: ConsentTexts?) {
        consentTextsOverride.value = texts
    }

    /** Applies the non-null debug overrides on top of [this]. Returns the
     * unchanged config when no override is active. */
    private fun CommunityConfig.applyOverride(): CommunityConfig {
        // Each active override replaces exactly one field through copy, and the fields are
        // independent, so the order of these steps does not change the result. For example, with
        // only consentTexts set, one copy is made and all other fields come from the stored
        // config.
        var result = this
        profileFieldsLockOverride.value?.let { result = result.copy(profileFieldsLock = it) }
        contentOptionsOverride.value?.let { result = result.copy(contentOptions = it) }
        exposeClientUserIdOverride.value?.let { result = result.copy(exposeClientUserId = it) }
        termsAcceptanceModeOverride.value?.let { result = result.copy(termsAcceptanceMode = it) }
        forceNicknameChoiceOverride.value?.let { result = result.copy(forceNicknameChoice = it) }
        consentTextsOverride.value?.let { result = result.copy(consentTexts = it) }
        return result
    }
}
