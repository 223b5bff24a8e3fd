package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.domain.repository.TranslationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The translation choices of the current app session, kept in memory: choices made in an earlier
 * app session (per [SessionsDataStore]) no longer apply, so items show their translation again.
 */
internal class TranslationRepositoryImpl(
    private val sessionsDataStore: SessionsDataStore,
) : TranslationRepository {

    /** The choices, with the id of the app session they were made in. */
    private val choices = MutableStateFlow<Pair<String?, Map<String, Boolean>>>(null to emptyMap())

    override val displayedTranslationsFlow: Flow<Map<String, Boolean>> = combine(
        sessionsDataStore.data.map { it.appSession?.id }.distinctUntilChanged(),
        choices,
    ) { appSessionId, (choicesSessionId, displayed) ->
        if (choicesSessionId == appSessionId) displayed else emptyMap()
    }

    override suspend fun setTranslationDisplayed(itemId: String, displayed: Boolean) {
        val appSessionId = sessionsDataStore.getAppSession()?.id
        choices.update { (choicesSessionId, current) ->
            val kept = if (choicesSessionId == appSessionId) current else emptyMap()
            appSessionId to kept + (itemId to displayed)
        }
    }
}
