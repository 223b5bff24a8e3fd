package com.dalnoren.sdk.ui.groups.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.groups.components.FollowButton
import com.dalnoren.sdk.ui.posts.list.PostsList
import com.dalnoren.sdk.ui.semiBold

/**
 * The group's posts under a header with its name, description and follow button. The
 * create-post bar shows once the page is up, hides while the user reads down and comes back when
 * they scroll up; the list keeps its last post above the bar ([bottomExtraHeightPx]).
 */
@Composable
internal fun GroupDetailsBody(
    isIsCreatePostBlockVisible: MutableState<Boolean>,
    density: Density,
    feedViewModel: GroupPostsListViewModel,
    state: GroupDetailsViewModel.UiState,
    bottomExtraHeightPx: MutableIntState,
    groupFeed: OctopusGroup,
    description: String?,
    viewModel: GroupDetailsViewModel,
) {
    LaunchedEffect(Unit) { isIsCreatePostBlockVisible.value = true }
    val showBarOnScrollUp = remember(isIsCreatePostBlockVisible) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (available.y < -1f) isIsCreatePostBlockVisible.value = false
                if (available.y > 1f) isIsCreatePostBlockVisible.value = true
                return Offset.Zero
            }
        }
    }
    PostsList(
        viewModel = feedViewModel,
        source = OctopusEvent.PostClicked.Source.FEED,
        modifier = Modifier.fillMaxSize().nestedScroll(showBarOnScrollUp),
        header = {
            Column(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(
                        text = groupFeed.name,
                        color = OctopusTheme.colorScheme.gray900,
                        style = OctopusTheme.typography.title2,
                    )
                    if (!description.isNullOrBlank()) {
                        Text(
                            text = description,
                            modifier = Modifier.padding(top = 8.dp),
                            color = OctopusTheme.colorScheme.gray700,
                            style = OctopusTheme.typography.body2,
                        )
                    }
                    if (groupFeed.canChangeFollowStatus) {
                        FollowButton(
                            following = groupFeed.isFollowed,
                            onFollowChanged = viewModel::setFollowed,
                            modifier = Modifier.padding(top = 12.dp),
                            isEnabled = !state.isFollowUpdating,
                        )
                    }
                }
                HorizontalDivider(color = OctopusTheme.colorScheme.gray300)
            }
        },
        showTopic = false,
        contentPadding = with(density) { PaddingValues(bottom = bottomExtraHeightPx.intValue.toDp()) },
    )
}

/** The top bar's title: the group's name, hidden while something blocks the page. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GroupDetailsTopAppBarTitle(
    group: OctopusGroup?,
    scrollBehavior: TopAppBarScrollBehavior,
    contentVisible: Boolean,
) {
    // The name fades in as the header scrolls under the bar.
    val alpha = scrollBehavior.state.overlappedFraction
    Text(
        text = if (contentVisible) group?.name.orEmpty() else "",
        modifier = Modifier.alpha(alpha),
        color = OctopusTheme.colorScheme.gray900,
        style = OctopusTheme.typography.body1.semiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The top bar's action: following the group, once the bar has scrolled past the header's button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GroupDetailsTopAppBarActions(
    group: OctopusGroup?,
    scrollBehavior: TopAppBarScrollBehavior,
    viewModel: GroupDetailsViewModel,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    if (group == null || !group.canChangeFollowStatus || scrollBehavior.state.overlappedFraction < 0.5f) return
    FollowButton(
        following = group.isFollowed,
        onFollowChanged = viewModel::setFollowed,
        modifier = Modifier.padding(end = 8.dp),
        isEnabled = !state.isFollowUpdating,
    )
}
