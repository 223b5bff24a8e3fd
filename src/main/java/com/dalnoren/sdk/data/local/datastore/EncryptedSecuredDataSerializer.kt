/*
 * Converts SecuredData to and from the stored bytes: JSON text, encrypted by the injected
 * function, then Base64. Reading undoes these steps in reverse order, and the known bad-content
 * errors from each step become CorruptionException. Both directions run inside storageOperation,
 * which wraps other exceptions in SecuredStorageException.
 */
package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.CharacterCodingException
import java.util.concurrent.CancellationException
import javax.crypto.BadPaddingException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Serializes [SecuredData] as Base64 encrypted JSON.
 *
 * Unrecoverable encoded or ciphertext contents become [CorruptionException], while cancellation
 * and unexpected failures stay distinct.
 */
internal class EncryptedSecuredDataSerializer(
    private val encrypt: (ByteArray) -> ByteArray,
    private val decrypt: (ByteArray) -> ByteArray
) : Serializer<SecuredData> {
    override val defaultValue: SecuredData = SecuredData()
    private val json = Json {
        // Tolerate fields this version does not know.
        ignoreUnknownKeys = true
        // Write default values too, so every field is present in the stored JSON.
        encodeDefaults = true
    }

    /**
     * Reads and decrypts the full secured session file.
     */
    override suspend fun readFrom(input: InputStream): SecuredData = storageOperation("Unable to read secured session") {
        val encodedBytes = withContext(Dispatchers.IO) { input.readBytes() }
        // An empty file is reported as corruption rather than read as defaultValue.
        if (encodedBytes.isEmpty()) {
            throw CorruptionException("Secured session file is empty", null)
        }

        val encryptedBytes = try {
            Base64.decode(encodedBytes)
        } catch (error: IllegalArgumentException) {
            throw CorruptionException("Secured session encoding is invalid", error)
        }
        // Only a missing key or bad padding counts as corruption; any other decrypt failure
        // reaches storageOperation and becomes SecuredStorageException.
        val decryptedBytes = try {
            decrypt(encryptedBytes)
        } catch (error: MissingSecuredKeyException) {
            throw CorruptionException("Secured session key is absent", error)
        } catch (error: BadPaddingException) {
            throw CorruptionException("Secured session ciphertext is invalid", error)
        }
        try {
            // With throwOnInvalidSequence set, malformed UTF-8 throws CharacterCodingException
            // instead of being silently replaced, so it is reported as corruption.
            json.decodeFromString<SecuredData>(decryptedBytes.decodeToString(throwOnInvalidSequence = true))
        } catch (error: SerializationException) {
            throw CorruptionException("Secured session content is invalid", error)
        } catch (error: CharacterCodingException) {
            throw CorruptionException("Secured session text is invalid", error)
        }
    }

    /**
     * Encrypts and writes the full secured session file.
     */
    override suspend fun writeTo(t: SecuredData, output: OutputStream) {
        storageOperation("Unable to write secured session") {
            // The steps run in the reverse order of readFrom (JSON, then UTF-8 bytes, encrypt,
            // Base64), so a written file decodes back to the same data.
            val plaintext = json.encodeToString(t).toByteArray(Charsets.UTF_8)
            val encrypted = encrypt(plaintext)
            val encoded = Base64.encodeToByteArray(encrypted)
            withContext(Dispatchers.IO) {
                output.write(encoded)
            }
        }
    }

    private suspend fun <T> storageOperation(
        message: String,
        block: suspend () -> T
    ): T =
        try {
            block()
        } catch (error: CancellationException) {
            // Cancellation is rethrown unchanged so it is not wrapped as a storage failure.
            throw error
        } catch (error: CorruptionException) {
            // CorruptionException is itself an Exception, so without this clause the catch below
            // would wrap it in SecuredStorageException.
            throw error
        } catch (error: Exception) {
            throw SecuredStorageException(message, error)
        }
}
