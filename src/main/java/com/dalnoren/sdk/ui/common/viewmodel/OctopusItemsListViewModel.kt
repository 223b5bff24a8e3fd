/*
 * Drives a list screen over two feeds: an ascending one loaded page by page from the repository,
 * and a descending one polled for the newest items. On creation it starts debounced fetching of
 * visible item ids, collects SDK events and both feeds' local item flows, then runs one first load
 * chosen from the constructor arguments. Every fetch result goes through handleFetchSuccess or
 * handleFetchFailure, which hold the paging cursor, the hasMoreItems flag and the UI state
 * together. Polling starts only after the view reports it is scrolled to the bottom, and is
 * stopped on pause and on clear.
 */
package com.dalnoren.sdk.ui.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.OctopusItemRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.seconds

abstract class OctopusItemsListViewModel<T : OctopusItem>(
    commonParameters: OctopusViewModel.CommonParameters,
    internal val itemRepository: OctopusItemRepository<T, *, *>,
    translationRepository: TranslationRepository,
    toggleTranslation: ToggleTranslationUseCase,
    setReaction: SetReactionUseCase,
    val feeds: OctopusItem.Feeds,
    val scrollToLatest: Boolean = false,
    val scrollToId: String? = null,
    private val pagesSize: Int?,
) : OctopusItemViewModel<T>(
                commonParameters = commonParameters,
                translationRepository = translationRepository,
                toggleTranslation = toggleTranslation,
                setReaction = setReaction,
            ) {
    /**
     * Written only inside this class hierarchy; the UI reads the read-only state below.
     */
    internal val _state = MutableStateFlow(UiState<T>())
    public val state: StateFlow<UiState<T>> = _state.asStateFlow()

    /**
     * Set while the list is scrolled to the bottom, so onResume knows to restart polling.
     */
    internal var autoFetchLatest = false
    /**
     * True while a repository fetch runs; polling skips its turn while this is set.
     */
    internal var isFetching = false
    private var isLoadingMore = false

    /**
     * Only ever replaced by a non-empty cursor; a failed fetch resets it to null.
     */
    private var nextPageCursor: String? = null
    /**
     * Null until the first successful fetch; every check compares it with true, so null counts as
     * no more items.
     */
    private var hasMoreItems: Boolean? = null
    private var isScrolledToBottom = false

    private var ascendingCollectionJob: kotlinx.coroutines.Job? = null
    private var descendingCollectionJob: kotlinx.coroutines.Job? = null

    private var autoFetchLatestJob: kotlinx.coroutines.Job? = null

    /**
     * Holds ids of the items now on screen; the init block debounces changes by half a second
     * before handing the set on.
     */
    internal val itemsToFetch = MutableStateFlow<Set<String>>(emptySet())

    init {
        viewModelScope.launch {
            itemsToFetch.debounce(
                0.5.seconds,
            ).collect(ItemsToFetchCollector(this@OctopusItemsListViewModel))
        }

        viewModelScope.launch {
            eventRepository.eventsFlow.collect(SDKEventsCollector(this@OctopusItemsListViewModel))
        }

        // The scroll target from the constructor picks the first load; isLoading is cleared after
        // any branch, including a failure or a missing ascending feed.
        viewModelScope.launch {
            if (scrollToLatest) {
                fetchAllItems(scrollTo = ScrollTo.Latest)
            } else if (scrollToId != null) {
                fetchAllItems(scrollTo = ScrollTo.Item(scrollToId))
            } else {
                fetchPaginatedItems(
                    pageCursor = null,
                )
            }
            _state.update { it.copy(isLoading = false) }
        }

        startCollectingItems(feeds)
    }

    public data class UiState<T : OctopusItem>(
        val ascendingItems: List<T> = emptyList(),
        val descendingItems: List<T> = emptyList(),
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val hasMoreItems: Boolean = true,
        val scrollTo: ScrollTo? = null,
        @Deprecated(
            "Dead since the screen states landed (OCT-1617): never read, and no longer written. " +
                "Use hasLoadFailure / loadFailureIsNoNetwork for a failed first load, and the " +
                "error snackbar for a failure over content already on screen. Removed in the next major.",
            level = DeprecationLevel.WARNING,
        )
        val error: UiText? = null,
        val hasLoadFailure: Boolean = false,
        val loadFailureIsNoNetwork: Boolean = false,
    ) {
        /**
         * Descending items come newest first, so they are reversed and appended; distinctBy keeps
         * the first copy, so the ascending one wins. Example: ascending [a,b,c] and descending
         * [e,d,c] give [a,b,c,d,e].
         */
        public val items: List<T> =
            (ascendingItems + descendingItems.reversed())
                .distinctBy { it.id }
                // Moderated items are hidden from the list.
                .filter { it.status !is Status.Moderated }
        /**
         * The index is taken in the filtered list, so a moderated or absent target gives null; for
         * Latest an empty list gives a lastIndex of -1, which also becomes null.
         */
        public val scrollToIndex: Int? =
            when (val scrollTo = scrollTo) {
                is ScrollTo.Item -> items.indexOfFirst { it.id == scrollTo.id }.takeIf { it >= 0 }
                is ScrollTo.Latest -> items.lastIndex.takeIf { it >= 0 }
                null -> null
            }
    }

    /**
     * Reloads from the first page, so the ascending items become that page's items again.
     */
    public fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(isRefreshing = true) }
            fetchPaginatedItems(
                pageCursor = null,
            )
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Continues from the stored cursor with no target item, so fetchAllItems walks every remaining
     * page; pages are 100 items if more are known to exist, otherwise 5.
     */
    public fun scrollToLatestItem() {
        viewModelScope.launch {
            fetchAllItems(
                pageCursor = nextPageCursor,
                pagesSize = if (hasMoreItems == true) 100 else 5,
                scrollTo = ScrollTo.Latest,
            )
        }
    }

    /**
     * Called once the UI has scrolled, so the same target is not applied again.
     */
    public fun resetScrollTo() {
        _state.update { it.copy(scrollTo = null) }
    }

    override fun onResume() {
        if (autoFetchLatest) {
            startAutoFetchLatest()
        }
    }

    override fun onPause() {
        stopAutoFetchLatest()
    }

    override fun onItemAppeared(item: T) {
        super.onItemAppeared(item)
        itemsToFetch.update { it + item.id }
    }

    override fun onItemDisappeared(item: T) {
        super.onItemDisappeared(item)
        itemsToFetch.update { it - item.id }
    }

    /**
     * The check and the flag are set before the first suspension, so a second call launched
     * meanwhile sees isLoadingMore and does nothing.
     */
    public fun onLoadMoreVisible() {
        viewModelScope.launch {
            if (hasMoreItems == true && !isLoadingMore) {
                isLoadingMore = true
                fetchPaginatedItems(pageCursor = nextPageCursor)
                isLoadingMore = false
            }
        }
    }

    /**
     * Leaving the bottom stops polling at once; reaching it starts polling only if it was not
     * already on.
     */
    public fun onScrolledToBottomChanged(isScrolledToBottom: Boolean) {
        this.isScrolledToBottom = isScrolledToBottom

        viewModelScope.launch {
            if (isScrolledToBottom) {
                if (!autoFetchLatest) {
                    autoFetchLatest = true
                    startAutoFetchLatest()
                }
            } else {
                autoFetchLatest = false
                stopAutoFetchLatest()
            }
        }
    }

    // Fetches pages until the item to scroll to is found or there is no next page.
    private suspend fun fetchAllItems(
        pageCursor: String? = null,
        pagesSize: Int? = 100,
        scrollTo: ScrollTo?,
    ) {
        // With no ascending feed nothing is fetched and isFetching is not touched.
        val ascendingId = feeds.ascendingId ?: return

        isFetching = true
        val itemIdToScrollTo = (scrollTo as? ScrollTo.Item)?.id
        var result = itemRepository.fetchItems(ascendingId, pagesSize, pageCursor)
        while (true) {
            when (result) {
                is OctopusResult.Success -> {
                    val nextPageCursor = result.data.nextPageCursor
                    if (!nextPageCursor.isNullOrEmpty()) {
                        this.nextPageCursor = nextPageCursor
                    }
                    // Only the current page is searched for the target, not pages seen before.
                    val isScrollingToItemFound =
                        itemIdToScrollTo != null &&
                            result.data.items
                                .first()
                                .any { it.id == itemIdToScrollTo }
                    // Keeps paging until the target item shows up or the cursor is null or empty.
                    // With no target, every page is walked. The field keeps the last non-empty cursor.
                    if (!nextPageCursor.isNullOrEmpty() && !isScrollingToItemFound) {
                        result = itemRepository.fetchItems(ascendingId, pagesSize, nextPageCursor)
                        continue
                    }
                    // Only the last page fetched reaches the state, so the ascending items become
                    // that page's first emission.
                    handleFetchSuccess(feed = result.data, scrollTo = scrollTo)
                }
                is OctopusResult.Failure -> handleFetchFailure(result, scrollTo = scrollTo)
            }
            break
        }
    }

    private suspend fun fetchPaginatedItems(pageCursor: String?) {
        val ascendingId = feeds.ascendingId ?: return

        isFetching = true
        // pagesSize may be null here and is handed to the repository unchanged.
        when (val result = itemRepository.fetchItems(ascendingId, pagesSize, pageCursor)) {
            is OctopusResult.Success -> handleFetchSuccess(feed = result.data)
            is OctopusResult.Failure -> handleFetchFailure(result)
        }
    }

    private suspend fun handleFetchSuccess(
        feed: Feed<T>,
        scrollTo: ScrollTo? = null,
    ) {
        // Feeds both load-more (which needs true) and polling (which runs only when this is not
        // true).
        hasMoreItems = feed.hasMoreItems

        val nextPageCursor = feed.nextPageCursor
        if (!nextPageCursor.isNullOrEmpty()) {
            this.nextPageCursor = feed.nextPageCursor
        }

        _state.update {
            it.copy(
                ascendingItems = feed.items.first(),
                hasMoreItems = feed.hasMoreItems,
                scrollTo = scrollTo,
                // A successful load clears any previous load failure.
                hasLoadFailure = false,
            )
        }
        // Cleared after the state update, so polling cannot start between the fetch and the new
        // state.
        isFetching = false
    }

    private fun handleFetchFailure(
        result: OctopusResult.Failure<*>,
        scrollTo: ScrollTo? = null,
    ) {
        // With hasMoreItems false, load-more stays off until a later fetch succeeds; polling is
        // allowed again.
        hasMoreItems = false
        nextPageCursor = null

        // A failed load must not pose as an empty conversation. The failing page is
        // rendered from the error channel; a failed *pagination* (items already on screen) keeps
        // the list and pops a snackbar instead.
        val isFirstLoad = _state.value.items.none()
        // An Inline channel marks the failure in the state for the screen to render; a Transient
        // channel keeps the list and shows a snackbar whose retry calls refresh.
        val channel = loadFailureChannel(!isFirstLoad)
        _state.update {
            it.copy(
                hasMoreItems = false,
                scrollTo = scrollTo,
                hasLoadFailure = channel == ErrorChannel.Inline,
                loadFailureIsNoNetwork =
                    ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
            )
        }
        isFetching = false
        if (channel == ErrorChannel.Transient) {
            showErrorSnackbar(
                message = result.errorText,
                isNoNetwork = ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
                onRetry = { refresh() },
            )
        }
    }

    /**
     * Polls the descending feed every 5 seconds for its 10 newest items, with no cursor, and
     * replaces descendingItems each time. A second call while a job exists does nothing. Turns are
     * skipped while a fetch runs or while older pages remain; failed polls are ignored and the
     * loop keeps going.
     */
    internal fun startAutoFetchLatest() {
        val descendingId = feeds.descendingId ?: return

        if (autoFetchLatestJob != null) {
            return
        }
        autoFetchLatestJob =
            viewModelScope.launch {
                // Starts from the current last item, so the first poll scrolls only if it brings a
                // newer last item.
                var latestFetchedId = _state.value.items.lastOrNull()?.id
                while (isActive) {
                    delay(5.seconds)
                    if (!isFetching && hasMoreItems != true) {
                        when (val result = itemRepository.fetchItems(descendingId, 10)) {
                            is OctopusResult.Success -> {
                                val newDescendingItems = result.data.items.first()
                                _state.update {
                                    val newState = it.copy(descendingItems = newDescendingItems)
                                    // Example: the last id was c and a poll makes it d while the
                                    // view is at the bottom, so scrollTo becomes Latest; otherwise
                                    // the previous scrollTo is kept.
                                    val shouldScrollToBottom =
                                        isScrolledToBottom &&
                                            newState.items.lastOrNull()?.id != latestFetchedId
                                    newState.copy(
                                        scrollTo = if (shouldScrollToBottom) ScrollTo.Latest else it.scrollTo,
                                    )
                                }
                                latestFetchedId = _state.value.items.lastOrNull()?.id
                            }
                            is OctopusResult.Failure -> Unit
                        }
                    }
                }
            }
    }

    /**
     * Nulling the job lets the next startAutoFetchLatest launch a fresh loop.
     */
    internal fun stopAutoFetchLatest() {
        autoFetchLatestJob?.cancel()
        autoFetchLatestJob = null
    }

    /**
     * Each feed that has an id gets its own collection job over the repository's local items; a
     * feed without an id gets no job.
     */
    private fun startCollectingItems(feeds: OctopusItem.Feeds) {
        ascendingCollectionJob =
            feeds.ascendingId?.let { configurationId ->
                viewModelScope.launch {
                    itemRepository
                        .getLocalItemsFlow(configurationId)
                        .collect(AscendingItemsCollector(this@OctopusItemsListViewModel))
                }
            }

        descendingCollectionJob =
            feeds.descendingId?.let { configurationId ->
                viewModelScope.launch {
                    itemRepository
                        .getLocalItemsFlow(configurationId)
                        .collect(
                            DescendingItemsCollector(this@OctopusItemsListViewModel),
                        )
                }
            }
    }

    private fun stopCollectingItems() {
        ascendingCollectionJob?.cancel()
        ascendingCollectionJob = null
        descendingCollectionJob?.cancel()
        descendingCollectionJob = null
    }

    /**
     * Jobs are cancelled and their references cleared before the base class runs its own clean-up.
     */
    override fun onCleared() {
        stopCollectingItems()
        stopAutoFetchLatest()
        super.onCleared()
    }
}
