package com.dalnoren.sdk.data.local.datastore

import android.util.Log
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.okio.OkioSerializer
import androidx.datastore.core.okio.OkioStorage
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path.Companion.toPath

private const val SecuredStorageLogTag = "OctopusSecuredStorage"

internal fun sessionPreservingDataStore(
    serializer: Serializer<SecuredData>,
    scope: CoroutineScope,
    migrations: List<DataMigration<SecuredData>> = emptyList(),
    state: SecuredStorageState = SecuredStorageState(::logSecuredStorageFailure),
    forgetLegacyPreferences: () -> Unit = {},
    logLegacyForgetFailure: (Throwable) -> Unit = ::logLegacyForgetFailure,
    produceFile: () -> File,
): SessionPreservingDataStore {
    // Lazy, so produceFile runs only on first use, not when the store is built.
    val path by lazy { produceFile().absolutePath.toPath() }
    // For example, "secured.pb" becomes "secured.pb.unreadable".
    val unreadablePath by lazy { "${path}.unreadable".toPath() }
    val okioSerializer = object : OkioSerializer<SecuredData> {
        override val defaultValue: SecuredData
            get() = serializer.defaultValue
        override suspend fun readFrom(source: BufferedSource): SecuredData =
            serializer.readFrom(source.inputStream())
        override suspend fun writeTo(t: SecuredData, sink: BufferedSink) =
            serializer.writeTo(t, sink.outputStream())
    }
    val storage = SessionPreservingStorage(
        OkioStorage(fileSystem = FileSystem.SYSTEM, serializer = okioSerializer) { path },
        state,
    ) {
        // Move the unreadable store aside instead of deleting it.
        if (FileSystem.SYSTEM.exists(path)) {
            FileSystem.SYSTEM.atomicMove(path, unreadablePath)
        }
    }
    val dataStore = DataStoreFactory.create(
        storage = storage,
        corruptionHandler = ReplaceFileCorruptionHandler { serializer.defaultValue },
        migrations = migrations,
        scope = scope,
    )
    return SessionPreservingDataStore(
        dataStore,
        state,
        { value ->
            withContext(Dispatchers.IO) {
                state.transactionMutex.withLock {
                    // Both files are removed and the in-memory value is set while holding
                    // transactionMutex, so this reset cannot interleave with the other path that
                    // holds it.
                    FileSystem.SYSTEM.delete(path, mustExist = false)
                    FileSystem.SYSTEM.delete(unreadablePath, mustExist = false)
                    state.lastRead = value
                    state.fallback.value = value
                    forgetLegacyPreferencesBestEffort(
                        forgetLegacyPreferences,
                        logLegacyForgetFailure,
                    )
                }
            }
        },
        {
            withContext(Dispatchers.IO) {
                state.transactionMutex.withLock {
                    // Drops only the set-aside copy and keeps the live store file.
                    FileSystem.SYSTEM.delete(unreadablePath, mustExist = false)
                    forgetLegacyPreferencesBestEffort(
                        forgetLegacyPreferences,
                        logLegacyForgetFailure,
                    )
                }
            }
        },
    )
}

private fun forgetLegacyPreferencesBestEffort(
    forgetLegacyPreferences: () -> Unit,
    logLegacyForgetFailure: (Throwable) -> Unit,
) = try {
    forgetLegacyPreferences()
} catch (cancelled: CancellationException) {
    // Kotlin's CancellationException is this same class, so coroutine cancellation propagates
    // instead of being logged as a forget failure.
    throw cancelled
} catch (failure: Exception) {
    logLegacyForgetFailure(failure)
}

internal fun clearExistingLegacyPreferences(
    preferencesFile: File,
    clearPreferences: () -> Boolean,
) {
    val backupFile = File("${preferencesFile.path}.bak")
    // With neither file present there is nothing to forget, and clearPreferences is never called.
    if (!preferencesFile.exists() && !backupFile.exists()) return
    try {
        if (!clearPreferences()) {
            throw SecuredStorageException("Unable to forget legacy secured preferences")
        }
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown untouched, and the preference files are left in place.
        throw cancelled
    } catch (failure: Exception) {
        // If clearing fails, both the preferences file and its backup are deleted before the
        // failure is rethrown.
        preferencesFile.delete()
        backupFile.delete()
        throw failure
    }
}

private fun logLegacyForgetFailure(failure: Throwable) {
    // Only the exception class is logged, never its message.
    Log.w(
        SecuredStorageLogTag,
        "Unable to forget legacy secured preferences (${failure.javaClass.simpleName})",
    )
}

internal fun logSecuredStorageFailure(failure: Throwable) {
    // A wrapped failure is logged under its cause's class name, with the outer message.
    val cause = failure.cause ?: failure
    Log.w(
        SecuredStorageLogTag,
        "Session storage unavailable; updates remain in memory " +
            "(${cause.javaClass.simpleName}: ${failure.message})",
    )
}
