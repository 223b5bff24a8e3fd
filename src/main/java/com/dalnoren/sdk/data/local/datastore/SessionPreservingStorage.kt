package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.ReadScope
import androidx.datastore.core.Storage
import androidx.datastore.core.StorageConnection
import androidx.datastore.core.WriteScope
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.IOException
import kotlinx.coroutines.sync.withLock

private class SessionPreservingStorage(
    private val delegate: Storage<SecuredData>,
    val state: SecuredStorageState,
    private val moveUnreadableFile: () -> Unit,
) : Storage<SecuredData> {
    // Corrupted files are moved aside unless a fallback is already in use;
    // any other failure marks the storage as unavailable.
    private fun handleFailure(failure: IOException) {
        if (failure is CorruptionException) {
            // When a fallback is already active, the file is not moved and the caller gets
            // SecuredStorageException in place of the corruption error.
            if (state.fallback.value != null) {
                throw SecuredStorageException("Session storage is unavailable")
            }

            try {
                // If moving the file succeeds, this returns and the caller rethrows the original
                // corruption error; if it fails, the move failure is thrown instead.
                moveUnreadableFile()
            } catch (moveFailure: IOException) {
                state.markUnavailable(moveFailure)
                throw moveFailure
            }
            return
        }

        state.markUnavailable(failure)
    }

    override fun createConnection(): StorageConnection<SecuredData> {
        val connection = try {
            delegate.createConnection()
        } catch (failure: IOException) {
            // A connection that cannot be created also marks the storage unavailable.
            state.markUnavailable(failure)
            throw failure
        }
        return object : StorageConnection<SecuredData> by connection {
            override suspend fun <R> readScope(
                block: suspend (ReadScope<SecuredData>, isCorrupted: Boolean) -> R,
            ): R = state.transactionMutex.withLock {
                try {
                    connection.readScope { scope, isCorrupted ->
                        block(
                            object : ReadScope<SecuredData> by scope {
                                override suspend fun readData(): SecuredData = scope.readData().also { data ->
                                    state.lastRead = data
                                }
                            },
                            isCorrupted,
                        )
                    }
                } catch (failure: IOException) {
                    handleFailure(failure)
                    throw failure
                }
            }

            override suspend fun writeScope(block: suspend (WriteScope<SecuredData>) -> Unit) {
                state.transactionMutex.withLock {
                    // Writes are refused while a fallback is in use.
                    if (state.fallback.value != null) {
                        throw SecuredStorageException("Session storage is unavailable")
                    }
                    var writtenData: SecuredData? = null
                    try {
                        connection.writeScope { scope ->
                            block(
                                object : WriteScope<SecuredData> by scope {
                                    override suspend fun readData(): SecuredData =
                                        scope.readData().also { data ->
                                            state.lastRead = data
                                        }

                                    override suspend fun writeData(value: SecuredData) {
                                        scope.writeData(value)
                                        // Recorded only after the delegate accepted the value; the
                                        // last of several writes in one scope wins.
                                        writtenData = value
                                    }
                                },
                            )
                        }
                        // lastRead takes the written value only after the whole write scope has
                        // returned, so a write that throws leaves lastRead unchanged.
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
