/*
 * Shows the groups held by GroupsListViewModel as optional section headers followed by one row per
 * group, inside a pull-to-refresh container. The collected view-model state is filtered once per
 * change of groups or mode and then drawn in a vertically scrolling custom layout. That layout
 * keeps the caller's footer at the bottom of the viewport when the list is short. Each row shows
 * either a follow switch, whose changes go to the view model, or a radio button when the list is
 * used for picking. A tap on a group without access goes to the view model instead of the caller's
 * callback.
 */
package com.dalnoren.sdk.ui.groups.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusPullToRefresh
import kotlin.math.max

@Composable
public fun GroupsList(
    modifier: Modifier = Modifier,
    pullToRefresh: Boolean = true,
    selectedGroupId: String? = null,
    footer: @Composable (() -> Unit)? = null,
    selectable: Boolean = false,
    onGroupClick: ((OctopusGroup) -> Unit)? = null,
) {
    OctopusContent {
        // The view model is resolved through Koin. Its state is collected only while the lifecycle
        // is at least started, so updates pause in the background.
        val viewModel = koinViewModel<GroupsListViewModel>()
        val state by viewModel.state.collectAsStateWithLifecycle()

        // This runs on every ON_RESUME, not only the first time the list is composed.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
        }

        // Don't show empty sections
        val displayedSections = remember(state.groups, selectable) {
            // When selecting, only keep the groups that can hold new content
            fun List<OctopusGroup>.filteredForContext(): List<OctopusGroup> {
                return if (selectable) {
                    this.filter { it.canCreateChildren }
                } else {
                    this
                }
            }

            // The result is recomputed only when state.groups or selectable changes. For example,
            // in selectable mode a section whose three groups all have canCreateChildren false
            // loses every topic and is dropped, while in normal mode it is kept.
            state.groups
                .map {
                    // Both branches do the same thing, but the when is needed so that each
                    // subtype's own copy is called. Labels are kept and only topics are replaced.
                    when (it) {
                        is GroupsListViewModel.UiState.Group.NoSection -> it.copy(topics = it.topics.filteredForContext())
                        is GroupsListViewModel.UiState.Group.Section -> it.copy(topics = it.topics.filteredForContext())
                    }
                }.filter { it.topics.isNotEmpty() }
        }

        OctopusPullToRefresh(
            state.isRefreshing,
            viewModel::refresh,
            modifier,
            pullToRefresh,
        ) {
            // The viewport height is read here, outside verticalScroll, where it is still bounded.
            // Inside the scroll the height is unbounded, so the footer could not be pushed to the
            // visible bottom.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                StretchToBottomScrollableColumn(
                    minHeightPx = constraints.maxHeight,
                    bottomContent = { footer?.invoke() },
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                ) {
                    displayedSections.forEachIndexed { index, group ->
                        // Display a header for this section
                        if (group is GroupsListViewModel.UiState.Group.Section) {
                            // The index counts sections that survived filtering, so the first
                            // visible header never gets a separator line, even if an earlier
                            // section was removed.
                            GroupSectionHeader(group.label.asString(), index > 0)
                        }
                        // Display the section items
                        group.topics.forEach {
                            GroupItem(
                                topic = it,
                                onFollowChanged = { isFollowing -> viewModel.setFollowed(it, isFollowing) },
                                onClick = {
                                    if (!it.canAccess) {
                                        // Groups the user cannot access never reach onGroupClick.
                                        // The view model only receives their id.
                                        viewModel.notifyGroupAccessDenied(it.id)
                                    } else {
                                        onGroupClick?.invoke(it)
                                    }
                                },
                                selectable = selectable,
                                selected = it.id == selectedGroupId,
                            )
                        }
                        // Spacer to separate sections
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Draws a full-width 1dp gray300 line above the padded, semi-bold label only when showSeparator is
 * true.
 */
@Composable
public fun GroupSectionHeader(label: String, showSeparator: Boolean) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (showSeparator) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(OctopusTheme.colorScheme.gray300)
            )
        }
        Text(
            text = label,
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 8.dp),
            color = OctopusTheme.colorScheme.gray500,
            style = OctopusTheme.typography.body2.semiBold,
        )
    }
}

/**
 * Stacks [content] from the top and pushes [bottomContent] to the bottom of an area
 * that is at least [minHeightPx] high.
 */
@Composable
private fun StretchToBottomScrollableColumn(
    minHeightPx: Int,
    bottomContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt whenever minHeightPx changes, so a new viewport height moves the
    // footer.
    val measurePolicy = remember(minHeightPx) {
        MultiContentMeasurePolicy { (contentMeasurables, bottomMeasurables), constraints ->
            val looseConstraints = constraints.copy(minHeight = 0)
            val contentPlaceables = contentMeasurables.map { it.measure(looseConstraints) }
            val bottomPlaceables = bottomMeasurables.map { it.measure(looseConstraints) }
            val contentHeight = contentPlaceables.sumOf { it.height }
            val bottomHeight = bottomPlaceables.sumOf { it.height }
            // With content of 300px, a footer of 100px and a minimum of 1000px, the height is 1000
            // and the footer sits at y=900. With content of 1200px, the height is 1300 and the
            // footer follows directly at y=1200.
            val height = max(contentHeight + bottomHeight, minHeightPx).coerceAtLeast(constraints.minHeight)
            // The width is the widest child, but never less than minWidth. With no children at
            // all, minWidth is used.
            val width = (contentPlaceables + bottomPlaceables).maxOfOrNull { it.width }
                ?.coerceAtLeast(constraints.minWidth)
                ?: constraints.minWidth
            layout(width, height) {
                var y = 0
                contentPlaceables.forEach {
                    it.placeRelative(0, y)
                    y += it.height
                }
                // The footer is laid out upward from the final height, so its last child ends
                // exactly at the layout's bottom edge.
                var bottomY = height - bottomHeight
                bottomPlaceables.forEach {
                    it.placeRelative(0, bottomY)
                    bottomY += it.height
                }
            }
        }
    }
    // The order of this list has to match the destructuring in the policy: the first group is
    // content and the second is bottomContent.
    Layout(
        contents = listOf(content, bottomContent),
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

@Composable
public fun GroupItem(
    topic: OctopusGroup,
    onFollowChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectable: Boolean = false,
    selected: Boolean = false,
) {
    // A zero minimum interactive size stops RadioButton and Switch from growing to the default
    // touch target. Row height then comes only from padding and content.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = topic.name,
                modifier = Modifier.weight(1f),
            )
            if (selectable) {
                // The radio button shares the row's onClick, so tapping it also goes through the
                // access check in GroupsList.
                RadioButton(selected = selected, onClick = onClick)
            } else {
                // The switch shows topic.isFollowed and sends changes straight to onFollowChanged,
                // with no access check.
                Switch(checked = topic.isFollowed, onCheckedChange = onFollowChanged)
            }
        }
    }
}

@Composable
private fun GroupsListPreview() {
    OctopusTheme {
        // fillMaxHeight gives the list a bounded height, which its BoxWithConstraints needs to
        // size the footer area.
        Column(Modifier.fillMaxHeight()) {
            GroupsList(
                pullToRefresh = true,
                onGroupClick = {},
            )
        }
    }
}
