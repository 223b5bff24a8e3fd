package com.dalnoren.sdk.data.mapper

import com.dalnoren.sdk.domain.model.ClientPost
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Stable SHA-256 over the wire fields of a [ClientPost]: alphabetical key
 * order, compact JSON, null fields omitted (empty strings still go out).
 */
internal suspend fun PostMapper.toFingerprint(post: ClientPost): String = withContext(Dispatchers.IO) {
    val attachmentJson = post.attachment?.let { mediaMapper.toFingerprint(it) }
    // Keys use wire names (ctaText, topicId) and must stay in alphabetical order; reordering
    // changes the hash.
    val json = buildJsonObject {
        post.catchPhrase?.let { put("catchPhrase", it) }
        put("clientObjectId", post.objectId)
        post.viewObjectButtonText?.let { put("ctaText", it) }
        attachmentJson?.let { put("image", it) }
        // Text is always included, even when empty, unlike optional fields.
        put("text", post.text)
        post.groupId?.let { put("topicId", it) }
    }
    val canonical = json.toString()
    val digest = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray(Charsets.UTF_8))
    digest.joinToString("") { "%02x".format(it) }
}
