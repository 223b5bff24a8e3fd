package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import androidx.datastore.dataStore
import com.dalnoren.sdk.data.local.data.SessionsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

private val Context.dataStore by dataStore(
    "octopus_sessions.json",
    JsonDataSerializer(SessionsData.serializer(), SessionsData()),
)

/**
 * Keeps the app and Octopus sessions on disk (see [SessionsData]). Updates go through DataStore,
 * which applies them one at a time to the latest stored value.
 */
internal class SessionsDataStore(
    val context: Context,
    val sdkScope: CoroutineScope,
) {
    val data: Flow<SessionsData>
        get() = context.dataStore.data

    /** Null until an app session has been stored: without one there is no session to report. */
    suspend fun getSessions(): SessionsData? = data.first().takeIf { it.appSession != null }

    suspend fun getAppSession(): SessionsData.AppSession? = data.first().appSession

    /** Emits only once an app session exists. */
    fun getAppSessionFlow(): Flow<SessionsData.AppSession> = data.mapNotNull { it.appSession }

    suspend fun getOctopusSession(): SessionsData.OctopusSession? = data.first().octopusSession

    /** Emits only once an Octopus session exists. */
    fun getOctopusSessionFlow(): Flow<SessionsData.OctopusSession> = data.mapNotNull { it.octopusSession }

    /** Returns the value stored by this update. */
    suspend fun update(transform: suspend (SessionsData) -> SessionsData): SessionsData =
        context.dataStore.updateData(transform)

    suspend fun clear() {
        update { SessionsData() }
    }
}
