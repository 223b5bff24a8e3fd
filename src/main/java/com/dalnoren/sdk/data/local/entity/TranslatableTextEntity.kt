package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A text in its original language plus an optional translation, embedded as `original_*` and
 * `translated_*` columns, or stored in JSON inside poll answers.
 */
@Serializable
data class TranslatableTextEntity(
    @Embedded(prefix = "original_") val original: ContentEntity,
    @Embedded(prefix = "translated_") val translated: ContentEntity?,
) {
    /**
     * Builds the entity from the flat fields the server sends. Proto strings are never null, so an
     * empty translated text or language means there is no translation.
     */
    constructor(
        originalText: String,
        originalLanguage: String,
        translatedText: String?,
        translatedLanguage: String?,
    ) : this(
        original = ContentEntity(originalText, originalLanguage),
        translated = if (translatedText.isNullOrEmpty() || translatedLanguage.isNullOrEmpty()) {
            null
        } else {
            ContentEntity(translatedText, translatedLanguage)
        },
    )

    @Serializable
    data class ContentEntity(
        val text: String,
        val language: String,
    )
}
