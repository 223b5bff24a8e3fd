package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.domain.repository.LanguageRepository
import java.util.Locale
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/** The forced language, kept as a language tag in [PreferencesDataStore]. */
internal class LanguageRepositoryImpl(
    private val preferencesDataStore: PreferencesDataStore,
) : LanguageRepository {

    /**
     * Starts from the stored value, read once here (the store already read its file when it was
     * built), so request headers and the UI get the forced language from the first read on.
     */
    override val overriddenLocaleFlow: StateFlow<Locale?> =
        preferencesDataStore.overriddenLocaleIdentifierFlow
            .map { it?.let(Locale::forLanguageTag) }
            .stateIn(
                preferencesDataStore.sdkScope,
                SharingStarted.Eagerly,
                runBlocking { preferencesDataStore.overriddenLocaleIdentifierFlow.first() }
                    ?.let(Locale::forLanguageTag),
            )

    override suspend fun overrideDefaultLocale(locale: Locale?) {
        preferencesDataStore.setOverriddenLocaleIdentifier(locale?.toLanguageTag())
    }
}
