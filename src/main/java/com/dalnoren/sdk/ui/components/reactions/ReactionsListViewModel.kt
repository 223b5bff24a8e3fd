/*
 * Shows who reacted to one piece of content, in one tab per reaction kind, and pages each tab's
 * list in independently. The starting tabs and counts come from the reaction counts passed in.
 * Each tab keeps its own TabContent in a shared map inside one state flow. Tab changes, scrolling
 * and retries all go through guard checks and then into load. load appends each fetched page, or
 * records an error, for that tab only.
 */
package com.dalnoren.sdk.ui.components.reactions

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.ProfileReaction
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ReactionsRepository
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ReactionsListViewModel(
    commonParameters: CommonParameters,
    private val reactionsRepository: ReactionsRepository,
    private val contentId: String,
    reactionCounts: List<OctopusItem.ReactionCount>,
) : OctopusViewModel(commonParameters) {

    /**
     * The state is built before init runs, so selectedTab already points at a real tab when the
     * first load starts.
     */
    private val _uiState = MutableStateFlow(buildInitialState(reactionCounts))
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        loadFirstPageIfNeeded(_uiState.value.selectedTab)
    }

    fun selectTab(index: Int) {
        // The index is stored as given; selectedTab clamps it to the last tab when read.
        _uiState.update { it.copy(selectedTabIndex = index) }
        loadFirstPageIfNeeded(_uiState.value.selectedTab)
    }

    fun onProfileClick(reaction: ProfileReaction) {
        // Nothing happens when the reaction has no author.
        reaction.author?.let(::navigateToProfile)
    }

    fun loadFirstPageIfNeeded(tab: Tab) {
        val content = _uiState.value.content(tab)
        // Leaving a tab and coming back does not fetch again, and a second call made while the
        // first page is loading is ignored.
        if (content.hasLoadedOnce || content.isLoadingFirstPage) return

        updateContent(tab) { it.copy(isLoadingFirstPage = true, error = null) }
        load(tab = tab, cursor = null)
    }

    fun loadMore(tab: Tab) {
        val content = _uiState.value.content(tab)
        val cursor = content.nextCursor ?: return
        // More pages load only after the first page has arrived and while no request for this tab
        // is in flight.
        if (!content.hasLoadedOnce || content.isLoadingMore || content.isLoadingFirstPage) return
        // Skip a cursor whose page has already been appended
        if (cursor == content.consumedCursor) return

        updateContent(tab) { it.copy(isLoadingMore = true, error = null) }
        load(tab = tab, cursor = cursor)
    }

    fun retry(tab: Tab) {
        val content = _uiState.value.content(tab)
        // After at least one page has loaded, the failure came from loading more, so the retry
        // asks for the next page again. loadMore clears the error when it starts.
        if (content.hasLoadedOnce) {
            loadMore(tab)
        } else {
            updateContent(tab) { it.copy(error = null, hasLoadedOnce = false) }
            loadFirstPageIfNeeded(tab)
        }
    }

    private fun load(tab: Tab, cursor: String?) {
        viewModelScope.launch {
            // A null cursor asks for the first page, and the All tab passes a null kind.
            when (val result = reactionsRepository.getReactions(contentId, tab.reactionKind, cursor)) {
                is OctopusResult.Success -> updateContent(tab) { current ->
                    current.copy(
                        reactions = current.reactions + result.data.reactions,
                        nextCursor = result.data.nextCursor,
                        consumedCursor = cursor,
                        hasLoadedOnce = true,
                        isLoadingFirstPage = false,
                        isLoadingMore = false,
                    )
                }
                is OctopusResult.Failure -> updateContent(tab) {
                    // Pages already loaded are kept; only the loading flags are reset and the
                    // error is shown.
                    it.copy(
                        isLoadingFirstPage = false,
                        isLoadingMore = false,
                        error = result.errorText,
                    )
                }
            }
        }
    }

    /**
     * The tab's content is read inside update, so the change is applied to the latest state even
     * if another tab has changed since this one was last read.
     */
    private fun updateContent(tab: Tab, transform: (TabContent) -> TabContent) {
        _uiState.update { state ->
            state.copy(contents = state.contents + (tab to transform(state.content(tab))))
        }
    }

    data class UiState(
        val tabs: List<Tab>,
        val counts: Map<Tab, Int>,
        val selectedTabIndex: Int = 0,
        val contents: Map<Tab, TabContent> = emptyMap(),
    ) {
        val selectedTab: Tab
            get() = tabs[selectedTabIndex.coerceIn(0, tabs.lastIndex)]

        /**
         * Tabs that were never loaded have no map entry and fall back to an empty default.
         */
        fun content(tab: Tab): TabContent = contents[tab] ?: TabContent()
    }

    data class TabContent(
        val reactions: List<ProfileReaction> = emptyList(),
        val nextCursor: String? = null,
        val consumedCursor: String? = null,
        val hasLoadedOnce: Boolean = false,
        val isLoadingFirstPage: Boolean = false,
        val isLoadingMore: Boolean = false,
        val error: UiText? = null,
    ) {
        /**
         * An error blocks further paging until retry clears it.
         */
        val canLoadMore: Boolean
            get() = hasLoadedOnce && nextCursor != null && nextCursor != consumedCursor && error == null
    }

    sealed interface Tab {
        val reactionKind: OctopusItem.Reaction.Kind?
            get() = (this as? OfKind)?.kind

        data object All : Tab

        data class OfKind(val kind: OctopusItem.Reaction.Kind) : Tab
    }

    companion object {
        /**
         * Example: LIKE 5, HEART 0, LOL 8 gives tabs All, LOL, LIKE. If only one kind is left,
         * there is no All tab. If none are left, only All is shown.
         */
        internal fun buildInitialState(reactionCounts: List<OctopusItem.ReactionCount>): UiState {
            val sortedCounts = reactionCounts
                .filter { it.count > 0 }
                .distinctBy { it.reactionKind }
                .sortedByDescending { it.count }

            val kindTabs = sortedCounts.map { Tab.OfKind(it.reactionKind) }
            val tabs = when (kindTabs.size) {
                0 -> listOf(Tab.All)
                1 -> kindTabs
                else -> listOf(Tab.All) + kindTabs
            }

            // Counts are kept only for the kind tabs. All has no entry.
            return UiState(
                tabs = tabs,
                counts = sortedCounts.associate { Tab.OfKind(it.reactionKind) to it.count },
            )
        }
    }
}
