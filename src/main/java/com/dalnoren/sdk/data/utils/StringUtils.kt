/*
 * Returns the lowercase hex MD5 digest of the string's UTF-8 bytes, two digits per byte.
 */
package com.dalnoren.sdk.data.utils

import java.security.MessageDigest

internal fun String.md5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    return bytes.joinToString("") { "%02x".format(it) }
}
