package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.repository.PreferenceRepository
import java.util.UUID

/** One install id per fake, drawn at random, as a fresh install would. */
class FakePreferenceRepository : PreferenceRepository {
    private val installId = UUID.randomUUID().toString()

    override fun getInstallId(): String = installId

    private var hasDisplayedGamificationSheet = false

    override fun getHasDisplayedGamificationSheet(): Boolean = hasDisplayedGamificationSheet

    override fun setHasDisplayedGamificationSheet(value: Boolean) {
        hasDisplayedGamificationSheet = value
    }
}
