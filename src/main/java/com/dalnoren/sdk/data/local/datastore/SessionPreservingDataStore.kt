/*
 * Wraps a DataStore of SecuredData so that a storage I/O failure falls back to an in-memory copy
 * kept in the shared state instead of failing callers. Reads and writes both use that copy once it
 * exists, and use the delegate until then. All writes share one mutex. Each write carries a
 * predicate that, when it matches the result, triggers cleanup of stored data.
 */
package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.DataStore
import com.dalnoren.sdk.data.local.data.ClientUserData
import com.dalnoren.sdk.data.local.data.SecuredData
import com.dalnoren.sdk.data.local.data.UserData
import java.io.IOException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SessionPreservingDataStore(
    private val delegate: DataStore<SecuredData>,
    private val state: SecuredStorageState,
    private val forgetRetainedFile: suspend (SecuredData) -> Unit,
    private val forgetObsoleteStorage: suspend () -> Unit
) : DataStore<SecuredData> {
    private val fallback get() = state.fallback
    /**
     * Serializes the write paths, so one update's fallback check and delegate write cannot
     * interleave with another update.
     */
    private val updateMutex = Mutex()

    // While an in-memory fallback exists it is the only source; otherwise the delegate is read
    // and an I/O failure switches the storage to unavailable instead of failing the flow.
    @OptIn(ExperimentalCoroutinesApi::class)
    override val data: Flow<SecuredData> = fallback.flatMapLatest { current ->
        if (current != null) {
            flowOf(current)
        } else {
            delegate.data.catch { error ->
                if (error is IOException) {
                    state.markUnavailable(error)
                } else {
                    throw error
                }
            }
        }
    }

    override suspend fun updateData(transform: suspend (SecuredData) -> SecuredData): SecuredData =
        updateData(transform = transform, forgetWhen = { false })

    suspend fun clear() {
        // The predicate is always true, so cleanup runs after every clear.
        updateData(transform = { SecuredData() }, forgetWhen = { true })
    }

    suspend fun updateUser(transform: (UserData?) -> UserData?): SecuredData =
        updateData { current -> current.copy(user = transform(current.user)) }

    suspend fun updateClientUser(transform: (ClientUserData?) -> ClientUserData?): SecuredData =
        updateData(
            transform = { current ->
                current.copy(clientUser = transform(current.clientUser))
            },
            forgetWhen = { saved -> saved.clientUser == null }
        )

    private suspend fun updateData(
        transform: suspend (SecuredData) -> SecuredData,
        forgetWhen: (SecuredData) -> Boolean
    ): SecuredData = updateMutex.withLock {
        // withLock is inline, so this return leaves the whole method and still releases the lock.
        fallback.value?.let { current ->
            return updateMemory(forgetWhen, transform(current))
        }

        var transformError: Throwable? = null
        var transformed: SecuredData? = null
        val updated = try {
            delegate.updateData { current ->
                if (fallback.value != null) {
                    throw SecuredStorageException("Session storage is unavailable")
                }
                try {
                    transform(current).also { transformed = it }
                } catch (error: Throwable) {
                    // Kept so that an IOException thrown by the transform itself is rethrown below
                    // instead of being taken for a storage failure.
                    transformError = error
                    throw error
                }
            }.also { saved ->
                if (forgetWhen(saved)) forgetObsoleteStorage()
            }
        } catch (error: IOException) {
            transformError?.let { throw it }

            state.markUnavailable(error)
            // Reuses the result when the delegate failed after the transform finished; transform
            // runs again on the fallback only if it produced nothing.
            updateMemory(forgetWhen, transformed ?: transform(fallback.value!!))
        }
        updated
    }

    private suspend fun updateMemory(
        forgetWhen: (SecuredData) -> Boolean,
        updated: SecuredData
    ): SecuredData {
        // A matching result goes to forgetRetainedFile, and the fallback keeps its previous value.
        if (forgetWhen(updated)) {
            forgetRetainedFile(updated)
        } else {
            fallback.value = updated
        }
        return updated
    }
}
