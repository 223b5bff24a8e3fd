/*
 * Wraps a file-backed DataStore of SecuredData so that every read and write transaction runs under
 * the shared mutex in SecuredStorageState, records the last value read or written, and reacts to
 * I/O failures. A corrupted file is moved to a ".unreadable" sibling so DataStore's corruption
 * handler can replace it with the default. Other failures mark the state unavailable. Once a
 * fallback value is set, writes are refused. The builder wires the storage, a serializer adapter
 * and the corruption handler into a DataStore, and passes two suspend actions that delete files
 * under the same mutex and then forget legacy preferences on a best-effort basis.
 */
package com.dalnoren.sdk.data.local.datastore

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.ReadScope
import androidx.datastore.core.Serializer
import androidx.datastore.core.Storage
import androidx.datastore.core.StorageConnection
import androidx.datastore.core.WriteScope
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.okio.OkioSerializer
import androidx.datastore.core.okio.OkioStorage
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path.Companion.toPath

/**
 * Each connection it returns locks state.transactionMutex around readScope and writeScope, so
 * these transactions never overlap each other or the two deletion actions built below.
 */
private class SessionPreservingStorage(
    private val delegate: Storage<SecuredData>,
    val state: SecuredStorageState,
    private val moveUnreadableFile: () -> Unit,
) : Storage<SecuredData> {
    // Corrupted files are moved aside unless a fallback is already in use;
    // any other failure marks the storage as unavailable.
    private fun handleFailure(failure: IOException) {
        if (failure is CorruptionException) {
            // With a fallback already set, corruption raises SecuredStorageException and the file
            // is not moved.
            if (state.fallback.value != null) {
                throw SecuredStorageException("Session storage is unavailable")
            }

            try {
                moveUnreadableFile()
            } catch (moveFailure: IOException) {
                state.markUnavailable(moveFailure)
                throw moveFailure
            }
            // Returning lets the caller rethrow the original CorruptionException, so DataStore's
            // corruption handler sees it after the file has already been moved aside.
            return
        }

        state.markUnavailable(failure)
    }

    override fun createConnection(): StorageConnection<SecuredData> {
        // A failure to open the connection also marks the state unavailable before it propagates.
        val connection = try {
            delegate.createConnection()
        } catch (failure: IOException) {
            state.markUnavailable(failure)
            throw failure
        }
        return object : StorageConnection<SecuredData> by connection {
            override suspend fun <R> readScope(
                block: suspend (ReadScope<SecuredData>, isCorrupted: Boolean) -> R,
            ): R = state.transactionMutex.withLock {
                try {
                    connection.readScope { isCorrupted ->
                        val scope = this
                        block(
                            object : ReadScope<SecuredData> by scope {
                                // Every successful read is copied into state.lastRead.
                                override suspend fun readData(): SecuredData = scope.readData().also { data ->
                                    state.lastRead = data
                                }
                            },
                            isCorrupted,
                        )
                    }
                } catch (failure: IOException) {
                    handleFailure(failure)
                    // handleFailure may throw its own exception first; otherwise the original
                    // failure propagates unchanged.
                    throw failure
                }
            }

            override suspend fun writeScope(block: suspend (WriteScope<SecuredData>) -> Unit) {
                state.transactionMutex.withLock {
                    // This check runs inside the lock, so a fallback set by the reset action below
                    // cannot interleave with a write in progress.
                    if (state.fallback.value != null) {
                        throw SecuredStorageException("Session storage is unavailable")
                    }
                    var writtenData: SecuredData? = null
                    try {
                        connection.writeScope {
                            val scope = this
                            block(
                                object : WriteScope<SecuredData> by scope {
                                    override suspend fun readData(): SecuredData =
                                        scope.readData().also { data ->
                                            state.lastRead = data
                                        }

                                    override suspend fun writeData(value: SecuredData) {
                                        scope.writeData(value)
                                        // This is assigned only after the delegate write returns,
                                        // so a write that throws leaves writtenData null.
                                        writtenData = value
                                    }
                                },
                            )
                        }
                        // lastRead takes the written value only after the whole delegate
                        // writeScope completes without error.
                        writtenData?.let { writtenValue ->
                            state.lastRead = writtenValue
                        }
                    } catch (failure: IOException) {
                        handleFailure(failure)
                        throw failure
                    }
                }
            }
        }
    }
}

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
    // Lazy, so produceFile runs on first use; a store file at path x gives an unreadable copy at
    // x.unreadable.
    val path by lazy { produceFile().absolutePath.toPath() }
    val unreadablePath by lazy { "${path}.unreadable".toPath() }
    // Adapts the stream-based Serializer to Okio by wrapping the source and sink as Java streams.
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
    // After a CorruptionException, ReplaceFileCorruptionHandler replaces the contents with
    // serializer.defaultValue.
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
                // Removes the store file and any unreadable copy, then sets value as both lastRead
                // and fallback, so later writes throw and corruption no longer moves files.
                state.transactionMutex.withLock {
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
                // Removes only the unreadable copy and leaves the live store file in place.
                state.transactionMutex.withLock {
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
    throw cancelled
} catch (failure: Exception) {
    logLegacyForgetFailure(failure)
}

internal fun clearExistingLegacyPreferences(
    preferencesFile: File,
    clearPreferences: () -> Boolean,
) {
    val backupFile = File("${preferencesFile.path}.bak")
    // If neither the preferences file nor its .bak backup exists, nothing is cleared.
    if (!preferencesFile.exists() && !backupFile.exists()) return
    try {
        // A false result is turned into an exception so it takes the same cleanup path as a thrown
        // failure.
        if (!clearPreferences()) {
            throw SecuredStorageException("Unable to forget legacy secured preferences")
        }
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: Exception) {
        // Both files are deleted directly before rethrowing, so the best-effort wrapper still logs
        // the failure.
        preferencesFile.delete()
        backupFile.delete()
        throw failure
    }
}

private fun logLegacyForgetFailure(failure: Throwable) {
    Log.w(
        SecuredStorageLogTag,
        "Unable to forget legacy secured preferences (${failure.javaClass.simpleName})",
    )
}

internal fun logSecuredStorageFailure(failure: Throwable) {
    // The log names the class of the cause when there is one, but always uses the outer failure's
    // message.
    val cause = failure.cause ?: failure
    Log.w(
        SecuredStorageLogTag,
        "Session storage unavailable; updates remain in memory " +
            "(${cause.javaClass.simpleName}: ${failure.message})",
    )
}
