/*
 * Shared secured-storage state holding the last read data, a fallback flow and a transaction
 * mutex.
 */
package com.dalnoren.sdk.data.local.datastore

import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

internal class SecuredStorageState(
    private val logFailure: (Throwable) -> Unit = {},
) {
    @Volatile
    var lastRead: SecuredData? = null
    val fallback = MutableStateFlow<SecuredData?>(null)
    val transactionMutex = Mutex()

    fun markUnavailable(failure: IOException) {
        // Only the first failure sets the fallback and logs, because compareAndSet succeeds only
        // from null.
        if (fallback.compareAndSet(null, lastRead ?: SecuredData())) {
            logFailure(failure)
        }
    }
}
