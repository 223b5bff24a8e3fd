package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.DataMigration
import androidx.datastore.core.Serializer
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal fun securedSessionDataStore(
    sessionFile: File,
    crypto: SecuredSessionCrypto,
    scope: CoroutineScope,
    serializer: Serializer<SecuredData> = crypto.serializer,
    migrations: List<DataMigration<SecuredData>> = emptyList(),
    state: SecuredStorageState = SecuredStorageState(::logSecuredStorageFailure),
    forgetLegacyPreferences: () -> Unit = {},
): SessionPreservingDataStore {
    // The crypto is bound to the session file before the store is built, so it uses the same file
    // the store's producer returns.
    crypto.bindSessionFile(sessionFile)
    return sessionPreservingDataStore(
        serializer = serializer,
        scope = scope,
        migrations = migrations,
        state = state,
        forgetLegacyPreferences = forgetLegacyPreferences,
        securedFileProducer = { sessionFile },
    )
}
