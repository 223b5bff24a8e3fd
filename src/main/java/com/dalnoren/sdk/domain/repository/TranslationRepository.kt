package com.dalnoren.sdk.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * Which items the member reads in the original rather than translated, kept for the app session.
 */
interface TranslationRepository {
    /** Whether each item shows its translation, by item id; items not listed show it. */
    val displayedTranslationsFlow: Flow<Map<String, Boolean>>

    suspend fun setTranslationDisplayed(itemId: String, displayed: Boolean)
}
