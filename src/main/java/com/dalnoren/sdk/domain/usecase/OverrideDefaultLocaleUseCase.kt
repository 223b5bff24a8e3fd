package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.LanguageRepository
import java.util.Locale

/**
 * Forces the community's language (null follows the device's again). The settings hold texts in
 * that language, so they are fetched again; content refetches itself when its language differs.
 */
class OverrideDefaultLocaleUseCase(
    private val languageRepository: LanguageRepository,
    private val configRepository: CommunityConfigRepository,
) {
    suspend operator fun invoke(locale: Locale?) {
        languageRepository.overrideDefaultLocale(locale)
        configRepository.fetchCommunityConfig()
    }
}
