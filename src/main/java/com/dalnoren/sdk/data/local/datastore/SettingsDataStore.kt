/*
 * Persists SettingsData as JSON in a DataStore file and exposes it as flows; every write goes
 * through update on the SDK scope.
 */
package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import androidx.datastore.dataStore
import com.dalnoren.sdk.data.local.data.SettingsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

private val Context.dataStore by dataStore(
    "octopus_settings.json",
    JsonDataSerializer(SettingsData.serializer(), SettingsData()),
)

internal class SettingsDataStore(
    val context: Context,
    val sdkScope: CoroutineScope,
) {
    val data: Flow<SettingsData>
        get() = context.dataStore.data

    val notificationsSettings: Flow<SettingsData.Notifications>
        get() = data.map { it.notifications }

    fun update(transform: (SettingsData) -> SettingsData) {
        // Returns at once, so the write may still be pending after update returns; DataStore
        // applies each transform to the current data.
        sdkScope.launch {
            context.dataStore.updateData { transform(it) }
        }
    }

    fun updateNotificationsSettings(settings: SettingsData.Notifications) {
        update { data -> data.copy(settings) }
    }

    fun clear() {
        // Replaces all settings with the defaults.
        update { SettingsData() }
    }
}
