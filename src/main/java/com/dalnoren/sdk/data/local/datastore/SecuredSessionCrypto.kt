package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.DataMigration
import androidx.datastore.core.Serializer
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.CoroutineScope

/**
 * Encrypts and decrypts the secured DataStore with an AES key held in the Keystore.
 * The ciphertext is the IV followed by the encrypted payload.
 */
internal class SecuredSessionCrypto(
    private val apiLevel: Int,
    openKeyStore: () -> KeyStore,
    private val generateKey: (String) -> SecretKey,
    private val newCipher: () -> Cipher,
) {
    /**
     * DataStore reads and writes go through encrypt and decrypt, so bytes on disk are IV plus
     * ciphertext.
     */
    val serializer: Serializer<SecuredData> = EncryptedSecuredDataSerializer(
        encrypt = ::encrypt,
        decrypt = ::decrypt,
    )

    /**
     * The Keystore is opened on first key access, not at construction.
     */
    private val keyStore by lazy(openKeyStore)

    // Creates, checks and deletes a throwaway Keystore entry under the probe alias.
    private val probe = SecuredKeyAbsenceProbe(
        generate = { generateKey(PROBE_ALIAS) },
        exists = { keyStore.getKey(PROBE_ALIAS, null) != null },
        delete = { keyStore.deleteEntry(PROBE_ALIAS) },
    )

    @Volatile
    private var leftoverProbeChecked = false

    private fun forgetLeftoverProbe() {
        // Below API 31, removes a probe entry left in the Keystore, checked once per instance.
        if (apiLevel < 31 && !leftoverProbeChecked) {
            // Set before the attempt, so a failed removal is not retried by this instance.
            leftoverProbeChecked = true
            try {
                if (keyStore.containsAlias(PROBE_ALIAS)) {
                    keyStore.deleteEntry(PROBE_ALIAS)
                }
            } catch (_: Exception) {
                // Best effort; failures are ignored.
            }
        }
    }

    fun encrypt(bytes: ByteArray): ByteArray {
        // A fresh cipher each call, so calls share no cipher state.
        val cipher = newCipher()
        // Writing may create the key; reading never does.
        cipher.init(Cipher.ENCRYPT_MODE, key(createIfMissing = true))
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(bytes)
        return iv + ciphertext
    }

    fun decrypt(bytes: ByteArray): ByteArray {
        val cipher = newCipher()
        // Rejects input too short to hold an IV before it is sliced.
        validateSecuredCiphertext(bytes, cipher.blockSize)
        // The IV is one block long. With AES's 16-byte block, bytes 0 to 15 are the IV and the
        // rest is the payload.
        val ivSize = cipher.blockSize
        val iv = bytes.copyOfRange(0, ivSize)
        val payload = bytes.copyOfRange(ivSize, bytes.size)
        cipher.init(Cipher.DECRYPT_MODE, key(createIfMissing = false), IvParameterSpec(iv))
        return cipher.doFinal(payload)
    }

    @Throws(MissingSecuredKeyException::class, SecuredStorageException::class)
    private fun key(createIfMissing: Boolean): SecretKey {
        // A leftover probe entry is cleared before any key lookup.
        forgetLeftoverProbe()
        return securedSessionKey(
            apiLevel = apiLevel,
            createIfMissing = createIfMissing,
            // Without a bound session file, a store is assumed to exist.
            sessionFileExists = { sessionFile?.exists() ?: true },
            lookup = { keyStore.getKey(KEY_ALIAS, null) as? SecretKey },
            generate = { generateKey(KEY_ALIAS) },
            probe = probe,
        )
    }

    // Used to tell whether a session store already exists on disk.
    @Volatile
    private var sessionFile: File? = null

    fun bindSessionFile(file: File) {
        sessionFile = file
    }

    companion object {
        const val KEY_ALIAS = "octopus_secret"
        const val PROBE_ALIAS = "octopus_secret_absence_probe"
    }
}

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
        produceFile = { sessionFile },
    )
}
