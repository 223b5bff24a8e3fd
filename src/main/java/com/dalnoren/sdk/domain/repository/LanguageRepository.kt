package com.dalnoren.sdk.domain.repository

import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/** The language the host app forces on the community instead of the device's. */
interface LanguageRepository {
    /** The forced language, null to follow the device. */
    val overriddenLocaleFlow: StateFlow<Locale?>

    suspend fun overrideDefaultLocale(locale: Locale?)
}
