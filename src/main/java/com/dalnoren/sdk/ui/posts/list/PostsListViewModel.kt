/*
 * Drives a paged feed of posts for one feed id, keeping the screen's UiState in a MutableStateFlow
 * that the UI reads through state. On construction it starts collectors for SDK events, for later
 * user-profile changes, for debounced on-screen posts and for the stored feed items combined with
 * the current profile, then marks the screen loading and calls reload. Both reload and
 * loadNextPage go through loadFeed. loadFeed fetches a page from postRepository and either
 * replaces the posts and cursor or sends the failure to an inline failure state or a snackbar with
 * a retry. Clicks emit events and navigate to post details.
 */
package com.dalnoren.sdk.ui.posts.list

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.ErrorChannel
import com.dalnoren.sdk.ui.common.ScreenStateFailure
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.loadFailureChannel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.posts.common.PostViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

open class PostsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    internal val postRepository: PostRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    pollVoteUseCase: PollVoteUseCase,
    protected val feedId: String,
    private val pagesSize: Int? = 20,
) : PostViewModel(
    commonParameters,
    translationRepository,
    toggleTranslationUseCase,
    setReactionUseCase,
    pollVoteUseCase
) {
    /**
     * Stops loadNextPage from starting a second fetch while one is running. It is set before the
     * coroutine is launched and cleared once loadFeed returns.
     */
    private var isLoadingNextPosts: Boolean = false

    internal val _state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()
    /**
     * Holds the posts currently on screen as a set, so an item that appears twice is held only
     * once. The value reaches TrackedPostsCollector only after it has stayed unchanged for half a
     * second.
     */
    internal val postsToTrackViews: MutableStateFlow<Set<Post>> = MutableStateFlow(setOf())

    init {
        viewModelScope.launch {
            eventRepository.eventsFlow.collect(
                SdkEventCollector(this@PostsListViewModel)
            )
        }
        // Because of distinctUntilChanged, only a switch to a different userId reaches
        // UserProfileCollector, including a switch to or from null.
        viewModelScope.launch {
            // Skip the current value, only react to later profile changes
            currentUserProfile.map { it?.userId }.distinctUntilChanged().drop(1).collect(
                UserProfileCollector(this@PostsListViewModel)
            )
        }
        viewModelScope.launch {
            postsToTrackViews.debounce(0.5.seconds).collect(
                TrackedPostsCollector(this@PostsListViewModel)
            )
        }
        // Sets the loading state at once, with no cursor and no failure, before reload's coroutine
        // makes its own update.
        _state.update {
            it.copy(isLoading = true, nextPageCursor = null, hasLoadFailure = false)
        }
        viewModelScope.launch {
            // Each new emission of the stored feed items or of the current profile is merged by
            // FeedItemsCombiner and passed to FeedItemsCollector.
            postRepository.getLocalItemsFlow(feedId).combine(currentUserProfile, FeedItemsCombiner())
                .collect(
                    FeedItemsCollector(this@PostsListViewModel)
                )
        }
        reload()
    }

    data class UiState(
        val posts: List<Post> = emptyList(),
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val nextPageCursor: String? = null,
        val scrollToTop: Boolean = false,
        @Deprecated(
            "Dead since the screen states landed (OCT-1617): never read, and no longer written. " +
                "Use hasLoadFailure / loadFailureIsNoNetwork for a failed first load, and the error " +
                "snackbar for a failure over content already on screen. Removed in the next major."
        )
        val error: UiText? = null,
        val hasLoadFailure: Boolean = false,
        val loadFailureIsNoNetwork: Boolean = false,
    ) {
        /**
         * This value is computed whenever a state is built, and copy builds one too. For example,
         * after a failure clears nextPageCursor, hasMorePosts becomes false and loadNextPage does
         * nothing.
         */
        val hasMorePosts: Boolean = nextPageCursor != null
    }

    /**
     * When the screen resumes, counters are refreshed for the posts already held in the state.
     */
    override fun onResume() {
        viewModelScope.launch {
            postRepository.fetchCounters(_state.value.posts, false)
        }
    }

    /**
     * showRefreshing chooses which indicator is shown: true sets isRefreshing and false sets
     * isLoading. The cursor is cleared so the fetch starts from the first page, and a successful
     * result asks the list to scroll to the top.
     */
    fun reload(showRefreshing: Boolean = false) {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = !showRefreshing,
                    isRefreshing = showRefreshing,
                    nextPageCursor = null
                )
            }

            loadFeed(scrollToTop = true)
        }
    }

    fun loadNextPage() {
        if (isLoadingNextPosts) return
        // A null cursor means there is no further page, so the call does nothing. The cursor is
        // read before the launch, so the fetch uses the page that the UI saw.
        val nextPageCursor: String = _state.value.nextPageCursor ?: return

        isLoadingNextPosts = true

        viewModelScope.launch {
            loadFeed(pageCursor = nextPageCursor)
            isLoadingNextPosts = false
        }
    }

    override fun onItemAppeared(item: Post) {
        postsToTrackViews.update {
            it + item
        }
    }

    override fun onItemDisappeared(item: Post) {
        postsToTrackViews.update {
            it - item
        }
    }

    private suspend fun loadFeed(
        pageCursor: String? = null,
        scrollToTop: Boolean = false,
    ) {
        // An empty feedId returns before any fetch, so the state stays as the caller set it.
        feedId.takeIf { it.isNotEmpty() } ?: return

        val result: OctopusResult<Feed<Post>, Nothing> = postRepository.fetchItems(
            feedId,
            pageSize = pagesSize,
            pageCursor = pageCursor
        )

        when (result) {
            is OctopusResult.Success -> {
                // On success the posts are replaced, not appended, by the first value of
                // feed.items. The new cursor then decides whether more pages remain.
                _state.update {
                    val feed = result.data

                    it.copy(
                        posts = feed.items.first(),
                        isLoading = false,
                        isRefreshing = false,
                        nextPageCursor = feed.nextPageCursor,
                        scrollToTop = scrollToTop,
                        hasLoadFailure = false,
                    )
                }
            }

            is OctopusResult.Failure -> {
                // Short delay before showing the failure state.
                delay(0.2.seconds)
                // The posts count is read after the delay.
                val channel = loadFailureChannel(hasContent = _state.value.posts.isNotEmpty())
                // nextPageCursor is cleared in every failure case, so paging stops until a reload.
                // hasLoadFailure is set only for the Inline channel. loadFailureIsNoNetwork is
                // true only when the result maps to NoNetwork.
                _state.update { current ->
                    current.copy(
                        isLoading = false,
                        isRefreshing = false,
                        nextPageCursor = null,
                        hasLoadFailure = channel == ErrorChannel.Inline,
                        loadFailureIsNoNetwork = ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork,
                    )
                }
                // For the Transient channel a snackbar is shown. Its action calls reload() with
                // the default argument, so a retry shows isLoading rather than isRefreshing.
                if (channel == ErrorChannel.Transient) {
                    showErrorSnackbar(
                        result.errorText,
                        ScreenStateFailure.from(result) == ScreenStateFailure.NoNetwork
                    ) {
                        reload()
                    }
                }
            }
        }
    }

    /**
     * Clears the scroll request left by a reload, so the UI does not act on it again.
     */
    fun resetScrollToTop() {
        _state.update {
            it.copy(scrollToTop = false)
        }
    }

    fun onPostClicked(post: Post, source: OctopusEvent.PostClicked.Source) {
        // The click event is emitted in its own coroutine, even for a moderated post whose details
        // are then not opened.
        viewModelScope.launch {
            eventRepository.emitEvent(
                OctopusEvent.PostClicked(
                    post.id,
                    source
                )
            )
        }
        navigateToPostDetails(post)
    }

    fun onCommentButtonClicked(post: Post, focusInputField: Boolean) {
        // PostViewModel handles the comment click first. Then the details screen opens scrolled to
        // the latest comment, with the input focused only when focusInputField is true.
        super.onCommentClicked(post)
        navigateToPostDetails(post, scrollToLatestComment = true, focusCommentInputField = focusInputField)
    }

    @Suppress("VisibleForTests")
    private fun navigateToPostDetails(
        post: Post,
        scrollToLatestComment: Boolean = false,
        focusCommentInputField: Boolean = false,
    ) {
        // A moderated post never opens details. scrollToFeaturedComment is true only when the post
        // carries a featured comment.
        if (post.status is Status.Moderated) return
        navigateTo(
            OctopusDestination.PostDetails(
                postId = post.id,
                scrollToLatestComment = scrollToLatestComment,
                focusCommentInputField = focusCommentInputField,
                origin = OctopusDestination.Origin.SDK,
                scrollToFeaturedComment = post.featuredComment != null,
            )
        )
    }

    /**
     * Pausing takes no action in this class.
     */
    override fun onPause() = Unit

    /** Opens post creation from the feed's empty state. */
    open fun onCreatePostClick() {
        // The method is open, so a subclass can replace this navigation.
        navigateToCreatePost()
    }
}
