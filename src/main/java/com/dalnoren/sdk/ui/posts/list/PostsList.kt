package com.dalnoren.sdk.ui.posts.list

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusPullToRefresh
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.components.octopusLoadingItem
import com.dalnoren.sdk.ui.components.octopusScreenStateFailureItem
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.utils.animateScrollToItemOrInterrupt
import kotlin.math.abs
import org.koin.compose.viewmodel.koinViewModel

/**
 * Renders a paginated list of community posts using a [PostsListViewModel].
 *
 * Handles pagination, loading, error and empty states.
 *
 * @param viewModel The [PostsListViewModel] managing the list data and state.
 * @param source Source reported with post click events.
 * @param modifier [Modifier] applied to the feed container.
 * @param header Optional content to render at the top of the list.
 * @param showTopic whether topic labels should be visible on each post card.
 * @param emptyPlaceHolder Custom content displayed when the list is empty.
 * @param showModerated whether moderated posts should be kept in the list.
 * @param loaderTopPadding Vertical offset for the initial loading spinner.
 * @param contentPadding padding around the scrollable list content.
 * @param refreshEnabled whether pull-to-refresh is enabled for this list instance.
 * @param enableProfileClick Whether clicking on a post author should navigate to their profile.
 * @param onScrollToTop Callback invoked after the list has scrolled to the top.
 */
@Suppress("LongParameterList")
@Composable
public fun PostsList(
    viewModel: PostsListViewModel,
    source: OctopusEvent.PostClicked.Source,
    modifier: Modifier = Modifier,
    header: (@Composable LazyItemScope.() -> Unit)? = null,
    showTopic: Boolean,
    emptyPlaceHolder: LazyListScope.() -> Unit = {
        emptyPostsItem(
            text = R.string.content_empty_state_be_first_to_post,
            onCreatePostClick = viewModel::onCreatePostClick,
        )
    },
    showModerated: Boolean = false,
    loaderTopPadding: Dp = OctopusScreenStateDefaults.feedLoaderOffset,
    contentPadding: PaddingValues = PaddingValues(),
    refreshEnabled: Boolean = true,
    enableProfileClick: Boolean = true,
    onScrollToTop: () -> Unit = {},
) {
    val commentViewModel = koinViewModel<PostCommentViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onResume() }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { viewModel.onPause() }

    // derivedStateOf limits recomposition to index changes instead of every scroll frame.
    val lastVisibleItemIndex by remember {
        derivedStateOf {
            // Falls back to 0 before the first layout, when nothing is visible.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }
    }
    val totalItemsCount by remember {
        derivedStateOf { listState.layoutInfo.totalItemsCount }
    }

    // Infinite scroll: trigger next page load when 3 items from the end
    LaunchedEffect(lastVisibleItemIndex, totalItemsCount) {
        // Runs only when the index or the item count changes. A change to hasMorePosts or
        // isLoading alone does not re-check. totalItemsCount includes the header and the trailing
        // loader. With 20 items, a last visible index of 17 triggers a load.
        val shouldLoadMore =
            state.hasMorePosts &&
                !state.isLoading &&
                totalItemsCount > 0 &&
                lastVisibleItemIndex >= totalItemsCount - 3

        if (shouldLoadMore) {
            viewModel.loadNextPage()
        }
    }

    val displayedPosts = if (showModerated) {
        state.posts
    } else {
        state.posts.filter { it.status !is Status.Moderated }
    }

    // The visible video post closest to the viewport center is the playing one
    val playingVideoItem: OctopusItem? by remember(displayedPosts) {
        derivedStateOf {
            listState.activeItem(
                displayedPosts,
                filter = { it.medias?.video != null },
                headerOffset = if (header != null) 1 else 0
            )
        }
    }

    val listHeader = stringResource(R.string.accessibility_header_post_list)

    OctopusPullToRefresh(
        isRefreshing = state.isRefreshing,
        onRefresh = { viewModel.reload(showRefreshing = true) },
        modifier =
            modifier.semantics {
                heading()
                contentDescription = listHeader
            },
        enabled = refreshEnabled,
    ) {
        LazyColumn(
            state = listState,
            contentPadding = contentPadding,
            modifier = Modifier.fillMaxSize(),
        ) {
            if (header != null) {
                item(key = "header") {
                    header.invoke(this)
                }
            }

            if (state.isLoading) {
                octopusLoadingItem(topPadding = loaderTopPadding)
            } else if (state.hasLoadFailure) {
                octopusScreenStateFailureItem(
                    isNoNetwork = state.loadFailureIsNoNetwork,
                    verticalPadding = OctopusScreenStateDefaults.feedErrorPadding,
                    onRetry = { viewModel.reload() },
                )
            } else if (displayedPosts.isEmpty()) {
                emptyPlaceHolder.invoke(this)
            } else {
                items(
                    count = displayedPosts.size,
                    key = { index -> displayedPosts[index].id }
                ) { index ->
                    PostsListItem(
                        index = index,
                        displayedPosts = displayedPosts,
                        model = viewModel,
                        source = source,
                        showTopic = showTopic,
                        enableProfileClick = enableProfileClick,
                        playingVideoItem = playingVideoItem,
                        commentViewModel = commentViewModel
                    )
                }
            }

            // Loader at the end of the list while more pages are available
            if (state.hasMorePosts) {
                octopusLoadingItem()
            }
        }
    }

    // Handle scroll-to-top requests
    LaunchedEffect(state.scrollToTop) {
        // The order is scroll, then callback, then reset. Resetting last keeps the flag set until
        // the scroll has finished or been interrupted.
        if (state.scrollToTop) {
            listState.animateScrollToItemOrInterrupt(0)
            onScrollToTop()
            viewModel.resetScrollToTop()
        }
    }

    // Reset scroll state when the screen is disposed (unless it is a configuration change)
    val activity = LocalActivity.current
    DisposableEffect(viewModel) {
        onDispose {
            // A configuration change keeps the same view model, so a pending scroll request
            // survives rotation.
            if (activity?.isChangingConfigurations == true) return@onDispose
            viewModel.resetScrollToTop()
        }
    }
}

/**
 * Provides a default list-empty state using standardized screen state items.
 *
 * @param text String resource for the empty message.
 * @param onCreatePostClick Action for the primary call-to-action button.
 * @param onCreatePollClick Optional secondary action for poll creation.
 * @param displayCreatePost Whether the primary CTA should be visible.
 * @param displayCreatePoll Whether the poll CTA should be visible.
 * @param verticalPadding Spacing around the empty state content.
 */
public fun LazyListScope.emptyPostsItem(
    text: Int,
    onCreatePostClick: () -> Unit,
    onCreatePollClick: (() -> Unit)? = null,
    displayCreatePost: Boolean = true,
    displayCreatePoll: Boolean = true,
    verticalPadding: Dp = OctopusScreenStateDefaults.feedEmptyPadding,
) {
    octopusScreenStateItem(
        illustration = {
            OctopusTheme.icons.screenStates.emptyContent()
        },
        text = text,
        verticalPadding = verticalPadding,
        action = takeIf { displayCreatePost }?.let {
            R.string.profile_posts_empty_state_cta_self to onCreatePostClick
        },
        secondaryAction = takeIf { onCreatePollClick != null && displayCreatePost && displayCreatePoll }?.let {
            // The takeIf condition has already checked that onCreatePollClick is non-null.
            R.string.post_create_incentive_button5 to onCreatePollClick!!
        },
    )
}

/**
 * Picks which video post plays. LazyColumn indices are shifted by headerOffset, so with a header,
 * lazy index 3 maps to post 2. Returns null when nothing is laid out or there are no posts.
 */
private fun LazyListState.activeItem(
    items: List<OctopusItem>,
    filter: (OctopusItem) -> Boolean,
    headerOffset: Int = 0,
): OctopusItem? {
    val visibleItems = layoutInfo.visibleItemsInfo
    if (visibleItems.isEmpty() || items.isEmpty()) return null

    // Special case for first and last elements
    if (firstVisibleItemIndex <= headerOffset && firstVisibleItemScrollOffset == 0 && filter(items.first())) return items.first()
    val lastItem = visibleItems.last()
    // The last post counts only when its bottom edge is inside the viewport. For example, viewport
    // end 1000, offset 700 and size 300 gives 300 >= 300, so it counts.
    if (lastItem.index == items.size - 1 + headerOffset &&
        (layoutInfo.viewportEndOffset - lastItem.offset >= lastItem.size) &&
        filter(items.last())
    ) {
        return items.last()
    }

    // General case
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    val sortedVisibleItems = visibleItems.sortedBy { item ->
        val itemCenter = item.offset + item.size / 2
        abs(itemCenter - viewportCenter)
    }
    return sortedVisibleItems
        .firstNotNullOfOrNull {
            // getOrNull skips the header, loader and failure items, whose indices fall outside the
            // posts list. The first post nearest the centre that passes the filter wins.
            items.getOrNull(it.index - headerOffset)?.takeIf(filter)
        }
}
