/*
 * Turns the four share fields into a 64-character lowercase hex SHA-256 digest, so equal inputs
 * always give the same string.
 */
package com.dalnoren.sdk.data.mapper

import java.security.MessageDigest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Stable SHA-256 over a share payload: alphabetical key order, compact
 * JSON, empty and null fields omitted.
 */
internal object BridgeShareFingerprint {
    fun compute(
        ctaTargetLink: String?,
        ctaText: String?,
        image: String?,
        text: String?,
    ): String {
        val json = buildJsonObject {
            // Keys are added in alphabetical order by hand, and buildJsonObject keeps insertion
            // order, so reordering these lines changes every hash. A null value and an empty value
            // both drop their key, so they hash alike.
            if (!ctaTargetLink.isNullOrEmpty()) put("ctaTargetLink", ctaTargetLink)
            if (!ctaText.isNullOrEmpty()) put("ctaText", ctaText)
            if (!image.isNullOrEmpty()) put("image", image)
            if (!text.isNullOrEmpty()) put("text", text)
        }
        val canonical = json.toString()
        val digest = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
