/*
 * Holds a map from item id to whether its translation is shown. Each setTranslationDisplayed call
 * replaces that id's entry, and the flow emits the new map.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.repository.TranslationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Keeps the member's translation choices in memory. */
class FakeTranslationRepository : TranslationRepository {
    private val displayedTranslations = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    override val displayedTranslationsFlow: Flow<Map<String, Boolean>> get() = displayedTranslations.asStateFlow()

    override suspend fun setTranslationDisplayed(itemId: String, displayed: Boolean) {
        // Adding a pair for an existing id overwrites its previous choice.
        displayedTranslations.update { it + (itemId to displayed) }
    }
}
