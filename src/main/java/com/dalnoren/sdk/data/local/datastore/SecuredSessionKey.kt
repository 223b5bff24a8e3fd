/*
 * Resolves the secured session key. It returns a stored key if one is found, and creates a new key
 * only when creation is allowed and no session file remains. Otherwise it throws a missing-key
 * error or a storage error. Below API 31, absence is confirmed with a probe entry.
 */
package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.CorruptionException
import javax.crypto.SecretKey

internal fun securedSessionKey(
    apiLevel: Int,
    createIfMissing: Boolean,
    sessionFileExists: () -> Boolean,
    lookup: () -> SecretKey?,
    generate: () -> SecretKey,
    probe: SecuredKeyAbsenceProbe,
): SecretKey {
    val existing = lookup()
    if (existing != null) return existing
    if (createIfMissing) {
        // A session file with no retrievable key is treated as a storage failure instead of
        // generating a replacement key.
        if (sessionFileExists()) {
            throw SecuredStorageException("Unable to access retained session key")
        }
        return generate()
    }
    if (apiLevel >= 31) throw MissingSecuredKeyException()
    return confirmLegacyKeyAbsence(lookup, probe)
}

private fun confirmLegacyKeyAbsence(
    lookup: () -> SecretKey?,
    probe: SecuredKeyAbsenceProbe,
): SecretKey {
    var probeKey: SecretKey? = null
    var probeStored = false
    try {
        probe.generate()
        probeKey = lookup()
        // The probe counts as stored only when the lookup still finds no key and the probe itself
        // exists.
        probeStored = probeKey == null && probe.exists()
    } catch (e: Exception) {
        deleteProbe(probe)
        throw SecuredStorageException("Unable to confirm secured session key absence", e)
    }
    val cleaned = deleteProbe(probe)
    if (probeKey != null) return probeKey
    // A missing key is reported only if the probe was written and then deleted; any other outcome
    // is a storage failure.
    if (probeStored && cleaned) throw MissingSecuredKeyException()
    throw SecuredStorageException("Unable to confirm secured session key absence")
}

private fun deleteProbe(probe: SecuredKeyAbsenceProbe): Boolean =
    try {
        probe.delete()
        true
    } catch (_: Exception) {
        false
    }

internal fun validateSecuredCiphertext(
    bytes: ByteArray,
    blockSize: Int,
) {
    // The ciphertext must hold at least two whole blocks; with blockSize 16, lengths 32 and 48
    // pass, while 16 and 40 fail.
    if (bytes.size < blockSize * 2 || bytes.size % blockSize != 0) {
        throw CorruptionException("Secured session ciphertext is incomplete")
    }
}
