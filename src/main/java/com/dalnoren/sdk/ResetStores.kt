package com.dalnoren.sdk

/** Clears the database and every data store of the SDK. */
internal suspend fun resetStores() {
    // Runs in order; if one step throws, the later stores stay uncleared.
    OctopusSDK.database.clearAllTables()
    OctopusSDK.preferencesDataStore.clear()
    OctopusSDK.securedDataStore.clear()
    OctopusSDK.sessionsDataStore.clear()
    OctopusSDK.settingsDataStore.clear()
}
