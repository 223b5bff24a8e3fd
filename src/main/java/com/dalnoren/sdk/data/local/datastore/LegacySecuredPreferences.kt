package com.dalnoren.sdk.data.local.datastore

/** Keyset entries written by androidx encrypted preferences themselves. */
private val encryptedPreferencesKeysetKeys = setOf(
    "__androidx_security_crypto_encrypted_prefs_key_keyset__",
    "__androidx_security_crypto_encrypted_prefs_value_keyset__"
)

/**
 * Whether [keys] contain any entry besides the encrypted preferences keysets.
 */
internal fun hasLegacySecuredPreferenceData(keys: Set<String>): Boolean =
    keys.isNotEmpty() && keys.any { it !in encryptedPreferencesKeysetKeys }

/**
 * Removes legacy login preferences and clears the raw preferences once only keyset entries
 * remain. Any failure is passed to [logFailure].
 */
internal fun cleanUpLegacyLoginPreferences(
    readRawKeys: () -> Set<String>,
    removeRequest: () -> Unit,
    clearRawPreferences: () -> Unit,
    logFailure: (Throwable) -> Unit
) {
    // Failures never reach the caller, and an exception thrown by logFailure is dropped too.
    runCatching {
        if (readRawKeys().isNotEmpty()) {
            removeRequest()
            // Keys are read again after removeRequest. The store is cleared only when some keys
            // remain and all of them are keyset entries, so an empty store is left untouched.
            val remainingKeys = readRawKeys()
            if (remainingKeys.isNotEmpty() && !hasLegacySecuredPreferenceData(remainingKeys)) {
                clearRawPreferences()
            }
        }
    }.onFailure { error -> runCatching { logFailure(error) } }
}
