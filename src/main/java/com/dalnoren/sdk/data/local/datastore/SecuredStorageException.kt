/*
 * An IOException type for secured storage failures, with an optional cause.
 */
package com.dalnoren.sdk.data.local.datastore

import java.io.IOException

internal class SecuredStorageException(
    message: String,
    cause: Throwable? = null,
) : IOException(message, cause)
