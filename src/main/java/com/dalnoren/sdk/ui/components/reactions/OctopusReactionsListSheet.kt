@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components.reactions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.ProfileReaction
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusAvatar
import com.dalnoren.sdk.ui.components.OctopusModalBottomSheet
import com.dalnoren.sdk.ui.components.ReactionImage
import com.dalnoren.sdk.ui.components.getAccessibilityLabel
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.utils.emojiOverlapBorder
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The reaction-list bottom sheet for a post or comment: a row of reaction tabs, with the profiles of the selected
 * tab below.
 *
 * @param contentId Id of the post or comment to load its reaction list for.
 * @param reactions The already-fetched reaction counts, passed to the view model.
 * @param onDismissRequest Invoked asking to close the sheet.
 */
@Composable
fun OctopusReactionsListSheet(
    contentId: String,
    reactions: List<OctopusItem.ReactionCount>,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Store owner scoped to this sheet, so the ViewModel is cleared when the sheet leaves the composition.
    val sheetOwner = remember {
        object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
    }
    // Without this clear, the sheet's view models would never be cleared, because nothing else
    // owns this store. `onDispose` runs when the sheet leaves the composition.
    DisposableEffect(sheetOwner) {
        onDispose { sheetOwner.viewModelStore.clear() }
    }
    // The parameters are read only when the view model is first created in `sheetOwner`. Since
    // `sheetOwner` is remembered without keys, a later change to `contentId` or `reactions` reuses
    // the existing view model.
    val viewModel: ReactionsListViewModel = koinViewModel(
        viewModelStoreOwner = sheetOwner,
        parameters = { parametersOf(contentId, reactions) },
    )
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder

    // Keep the pager and the tab row in sync: a settled page selects its tab, and a selected tab scrolls the pager.
    val pagerState = rememberPagerState(pageCount = { uiState.tabs.size })
    LaunchedEffect(pagerState) {
        // Using `settledPage` rather than `currentPage` means a swipe selects a tab only once the
        // pager comes to rest, not mid-drag. `snapshotFlow` also emits the starting value, so page
        // 0 is selected on first composition.
        snapshotFlow { pagerState.settledPage }.collect { viewModel.selectTab(it) }
    }
    LaunchedEffect(uiState.selectedTabIndex) {
        // When a swipe already moved the pager to the selected page, skip the scroll so it does
        // not re-animate. A new selection restarts this effect and cancels any scroll still
        // running.
        if (pagerState.currentPage != uiState.selectedTabIndex) {
            pagerState.animateScrollToPage(uiState.selectedTabIndex)
        }
    }

    OctopusModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
    ) {
        Column(modifier = Modifier.fillMaxHeight()) {
            ReactionTabsBar(
                tabs = uiState.tabs,
                counts = uiState.counts,
                selectedTabIndex = uiState.selectedTabIndex,
                onTabClick = viewModel::selectTab,
            )
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                OctopusReactionsListSheetPagerContent(
                    onDismissRequest = onDismissRequest,
                    viewModel = viewModel,
                    state = uiStateHolder,
                    page = page,
                )
            }
        }
    }
}

/**
 * The scrollable row of reaction tabs over a divider line. The selected tab is primary with a primary underline;
 * the rest are gray-700.
 *
 * @param tabs The tabs to show, in display order.
 * @param counts Per-tab count, shown on a [ReactionsListViewModel.Tab.OfKind] tab.
 * @param selectedTabIndex Index of the selected tab in [tabs].
 * @param onTabClick Invoked with the tab's index when a tab is tapped.
 */
@Composable
internal fun ReactionTabsBar(
    tabs: List<ReactionsListViewModel.Tab>,
    counts: Map<ReactionsListViewModel.Tab, Int>,
    selectedTabIndex: Int,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val lineColor = OctopusTheme.colorScheme.gray300
    Box(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                val strokePx = 1.dp.toPx()
                val marginPx = 16.dp.toPx()
                // The line is centred half a stroke above the bottom edge, so the whole 1 dp
                // stroke stays inside the bounds. For example, a 46 dp tall bar is drawn at 45.5
                // dp, inset 16 dp from each side.
                val y = size.height - strokePx / 2
                drawLine(
                    color = lineColor,
                    start = Offset(marginPx, y),
                    end = Offset(size.width - marginPx, y),
                    strokeWidth = strokePx,
                )
            },
    ) {
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .selectableGroup()
                .padding(horizontal = 8.dp),
        ) {
            // The tab's position, not the tab itself, goes to `onTabClick`, so indices must stay
            // aligned with the pager pages.
            tabs.forEachIndexed { index, tab ->
                ReactionTab(
                    tab = tab,
                    count = counts[tab],
                    selected = index == selectedTabIndex,
                    onClick = { onTabClick(index) },
                )
            }
        }
    }
}

/** A single reaction tab: its label, or icon and count, over a 2 dp selection indicator of intrinsic width. */
@Composable
private fun ReactionTab(
    tab: ReactionsListViewModel.Tab,
    count: Int?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val contentColor = if (selected) {
        OctopusTheme.colorScheme.primary
    } else {
        OctopusTheme.colorScheme.gray700
    }
    // The spoken label for a kind tab is a full plural phrase. The first count picks the plural
    // form, and the kind label and count fill the arguments. A missing count reads as 0.
    val label = when (tab) {
        is ReactionsListViewModel.Tab.All -> stringResource(R.string.reaction_list_tabs_all)
        is ReactionsListViewModel.Tab.OfKind -> pluralStringResource(
            R.plurals.accessibility_reaction_count_reaction_count,
            count ?: 0,
            tab.kind.getAccessibilityLabel(),
            count ?: 0,
        )
    }
    val selectionState = stringResource(
        if (selected) R.string.accessibility_common_selected else R.string.accessibility_common_not_selected,
    )
    Column(
        modifier = Modifier
            .selectable(
                selected = selected,
                role = Role.Tab,
                onClick = onClick,
            )
            .semantics(mergeDescendants = true) {
                // This replaces the merged text, so the bare number shown on screen is announced
                // as the full label instead.
                contentDescription = label
                stateDescription = selectionState
            }
            .padding(horizontal = 8.dp)
            .width(IntrinsicSize.Max),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            when (tab) {
                is ReactionsListViewModel.Tab.All -> {
                    Text(
                        text = stringResource(R.string.reaction_list_tabs_all),
                        color = contentColor,
                        style = OctopusTheme.typography.body2.medium,
                    )
                }

                is ReactionsListViewModel.Tab.OfKind -> {
                    ReactionImage(
                        kind = tab.kind,
                        modifier = Modifier.size(20.dp),
                    )
                    Text(
                        text = (count ?: 0).toString(),
                        color = contentColor,
                        style = OctopusTheme.typography.body2.medium,
                    )
                }
            }
        }
        // An unselected tab still lays out the 2 dp bar, transparent, so tab height does not
        // change when the selection moves.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(if (selected) OctopusTheme.colorScheme.primary else Color.Transparent),
        )
    }
}

/**
 * A scrolling list of [ReactionProfileRow]s, followed by a footer driven by the tab's content.
 *
 * @param content The tab's content, driving the list and the footer state.
 * @param onProfileClick Invoked with a [ProfileReaction] when its row is tapped.
 * @param onLoadMore Invoked asking for the next page.
 * @param onRetry Invoked asking for the current page to be fetched again.
 */
@Composable
internal fun ReactionsList(
    content: ReactionsListViewModel.TabContent,
    onProfileClick: (ProfileReaction) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(content.reactions) { reaction ->
            ReactionProfileRow(
                reaction = reaction,
                onClick = { onProfileClick(reaction) },
            )
        }
        // The footer is always the last item, even when there are no reactions, so loading, retry
        // and end states show on an empty page too.
        item {
            ReactionsListItemContent(
                content = content,
                onLoadMore = onLoadMore,
                onRetry = onRetry,
            )
        }
    }
}

/**
 * A single reaction row: an avatar with its [ReactionImage] in the corner, and the member's nickname, with the
 * reaction's accessibility label as the row's state.
 *
 * A reaction whose author has been deleted still shows, with the deleted-author name, and the row does not respond
 * to taps.
 *
 * @param reaction The reaction's kind and (optional) author.
 * @param onClick Invoked when the row is tapped (only when the author is present).
 */
@Composable
internal fun ReactionProfileRow(
    reaction: ProfileReaction,
    onClick: () -> Unit,
) {
    val author = reaction.author
    // A deleted author still gets a row, named with the deleted-author string.
    val displayedName = author?.nickname ?: stringResource(R.string.author_deleted)
    val accessibilityLabel = reaction.kind.getAccessibilityLabel()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Disable the clickability of the row for deleted profiles
            .then(
                if (author == null) {
                    // No `clickable` here means no click action or button role is exposed for a
                    // deleted author.
                    Modifier
                } else {
                    Modifier.clickable(role = Role.Button, onClick = onClick)
                },
            )
            .semantics(mergeDescendants = true) {
                // After merging, the row reads as the member's name, with the reaction kind
                // announced as its state.
                contentDescription = displayedName
                stateDescription = accessibilityLabel
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box {
            OctopusAvatar(
                nickname = author?.nickname,
                resource = author?.picture,
                modifier = Modifier.size(40.dp),
                defaultAvatar = author?.defaultAvatar,
            )
            ReactionImage(
                kind = reaction.kind,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(2.dp, 2.dp)
                    .size(16.dp)
                    .emojiOverlapBorder(borderColor = OctopusTheme.colorScheme.background),
            )
        }
        Text(
            text = displayedName,
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2.medium,
            maxLines = 1,
        )
    }
}
