package com.dalnoren.sdk.ui.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Base of the view models behind post, comment and reply cards: the translation shown for each
 * item, the member's reaction, and the hooks the cards call as items scroll in and out of view.
 */
abstract class OctopusItemViewModel<T : OctopusItem>(
    commonParameters: CommonParameters,
    translationRepository: TranslationRepository,
    private val toggleTranslation: ToggleTranslationUseCase,
    private val setReaction: SetReactionUseCase,
) : OctopusViewModel(commonParameters) {

    /** Whether each item shows its translation, by item id; an item not listed shows it. */
    val translations: StateFlow<Map<String, Boolean>> = translationRepository.displayedTranslationsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    fun toggleDisplayedTranslation(item: T) {
        viewModelScope.launch { toggleTranslation(item) }
    }

    /** Sets [reaction] on [item]; the reaction the member already gave is taken back instead. */
    fun toggleReaction(item: T, reaction: OctopusItem.Reaction.Kind) {
        checkAuthenticated(UserAction.Reaction) {
            val kind = reaction.takeIf { it != item.userReaction?.kind }
            val result = setReaction(item, kind)
            if (result is OctopusResult.Failure) showError(result)
        }
    }

    /** Called when a card of [item] comes into view; lists override it to refresh what is seen. */
    open fun onItemAppeared(item: T) {}

    /** Called when the card of [item] leaves the view. */
    open fun onItemDisappeared(item: T) {}

    /** Called when the screen showing the items resumes. */
    open fun onResume() {}

    /** Called when the screen showing the items pauses. */
    open fun onPause() {}
}
