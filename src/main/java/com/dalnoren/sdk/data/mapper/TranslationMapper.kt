/*
 * Converts a TranslatableText between the domain and the entity by converting its original content
 * and, when there is one, its translated content through the private Content helpers. A missing
 * translation stays null in both directions. Text and language are copied unchanged, so a round
 * trip keeps both parts.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.domain.model.TranslatableText

/** Maps a text and its translation between the domain and the local entity. */
internal class TranslationMapper : OctopusMapper {

    fun toEntity(domain: TranslatableText): TranslatableTextEntity =
        TranslatableTextEntity(
            original = toEntity(domain.original),
            translated = domain.translated?.let(::toEntity),
        )

    fun toDomain(entity: TranslatableTextEntity): TranslatableText =
        TranslatableText(
            original = toDomain(entity.original),
            translated = entity.translated?.let(::toDomain),
        )

    private fun toEntity(domain: TranslatableText.Content) =
        TranslatableTextEntity.ContentEntity(text = domain.text, language = domain.language)

    private fun toDomain(entity: TranslatableTextEntity.ContentEntity) =
        TranslatableText.Content(text = entity.text, language = entity.language)
}
