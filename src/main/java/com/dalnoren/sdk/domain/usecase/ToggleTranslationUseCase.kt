package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import kotlinx.coroutines.flow.first

/** Switches an item between its original text and its translation, tracking and announcing the choice. */
class ToggleTranslationUseCase(
    private val translationRepository: TranslationRepository,
    private val trackerRepository: TrackerRepository,
    private val eventRepository: EventRepository,
) {
    /** Returns whether the translation is now displayed. */
    suspend operator fun invoke(item: OctopusItem): Boolean {
        // Items start translated, so an item never toggled is switched to its original.
        val displayed = !(translationRepository.displayedTranslationsFlow.first()[item.id] ?: true)
        translationRepository.setTranslationDisplayed(item.id, displayed)
        eventRepository.emitEvent(OctopusEvent.TranslationButtonClicked(item.id, displayed, item.contentKind))
        trackerRepository.trackTranslationButtonClicked(displayed)
        return displayed
    }
}
