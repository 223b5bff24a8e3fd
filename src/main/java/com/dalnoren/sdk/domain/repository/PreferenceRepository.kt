package com.dalnoren.sdk.domain.repository

/** Values kept on the device across sessions. */
interface PreferenceRepository {
    /** The id of this install of the host app, sent with every request. */
    fun getInstallId(): String
}
