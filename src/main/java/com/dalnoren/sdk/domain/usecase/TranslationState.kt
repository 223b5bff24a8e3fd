package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.repository.TranslationRepository
import kotlinx.coroutines.flow.first

/** Whether the member reads [item] translated: it has a translation they did not turn off. */
internal suspend fun TranslationRepository.isShownTranslated(item: OctopusItem): Boolean =
    item.text.hasTranslation && displayedTranslationsFlow.first()[item.id] ?: true
