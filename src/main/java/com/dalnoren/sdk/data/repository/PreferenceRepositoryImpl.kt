package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import java.util.UUID

/** Device-wide values, kept in [PreferencesDataStore]. */
internal class PreferenceRepositoryImpl(
    private val preferencesDataStore: PreferencesDataStore,
) : PreferenceRepository {

    /** The install id is made on first use and kept, so the server sees one id per install. */
    @Synchronized
    override fun getInstallId(): String =
        preferencesDataStore.getInstallId()
            ?: UUID.randomUUID().toString().also { preferencesDataStore.setInstallId(it) }

    override fun getHasDisplayedGamificationSheet(): Boolean = preferencesDataStore.getHasDisplayedGamificationSheet()

    override fun setHasDisplayedGamificationSheet(value: Boolean) = preferencesDataStore.setHasDisplayedGamificationSheet(value)
}
