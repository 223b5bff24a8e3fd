package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.repository.LanguageRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/** Keeps the forced language in memory; none at first, so the device's applies. */
class FakeLanguageRepository : LanguageRepository {
    private val overriddenLocale = MutableStateFlow<Locale?>(null)

    override val overriddenLocaleFlow: StateFlow<Locale?> get() = overriddenLocale.asStateFlow()

    override suspend fun overrideDefaultLocale(locale: Locale?) {
        overriddenLocale.value = locale
    }
}
