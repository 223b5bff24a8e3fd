package com.dalnoren.sdk.domain.repository

/** Values kept on the device across sessions. */
interface PreferenceRepository {
    /** The id of this install of the host app, sent with every request. */
    fun getInstallId(): String

    /** Whether the gamification sheet was ever shown, after which it no longer opens by itself. */
    fun getHasDisplayedGamificationSheet(): Boolean

    fun setHasDisplayedGamificationSheet(value: Boolean)
}
