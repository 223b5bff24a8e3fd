package com.dalnoren.sdk.data.local.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/** Stores a plain (unencrypted) value as JSON, for the stores that hold nothing secret. */
internal class JsonDataSerializer<T>(
    private val serializer: KSerializer<T>,
    override val defaultValue: T,
) : Serializer<T> {
    // Unknown fields are skipped so a file written by a newer SDK version still reads.
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun readFrom(input: InputStream): T =
        try {
            json.decodeFromString(serializer, input.readBytes().decodeToString())
        } catch (error: SerializationException) {
            // DataStore only hands unreadable content to a corruption handler as this type.
            throw CorruptionException("Unable to read ${serializer.descriptor.serialName}", error)
        }

    override suspend fun writeTo(t: T, output: OutputStream) {
        output.write(json.encodeToString(serializer, t).encodeToByteArray())
    }
}
