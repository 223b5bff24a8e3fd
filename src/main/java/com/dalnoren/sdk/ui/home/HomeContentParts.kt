package com.dalnoren.sdk.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.posts.list.PostsList

/**
 * The home feed. Scrolling down hides the banner and the create-post bar, scrolling up brings
 * them back; the list keeps its first post below the banner and its last above the bar.
 *
 * @param bannerOffset height of the banner in pixels
 * @param scrollOffset height of the create-post bar in pixels
 */
@Composable
internal fun HomePostsColumnContent(
    isCreatePostBarHidden: MutableState<Boolean>,
    density: Density,
    viewModel: HomePostsListViewModel,
    bannerOffset: MutableIntState,
    scrollOffset: MutableIntState,
) {
    val hideOnScroll = remember(isCreatePostBarHidden) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // A negative y moves the content up, i.e. the user reads further down.
                if (available.y < -1f) isCreatePostBarHidden.value = true
                if (available.y > 1f) isCreatePostBarHidden.value = false
                return Offset.Zero
            }
        }
    }
    val contentPadding = with(density) {
        PaddingValues(top = bannerOffset.intValue.toDp(), bottom = scrollOffset.intValue.toDp())
    }
    PostsList(
        viewModel = viewModel,
        source = OctopusEvent.PostClicked.Source.FEED,
        modifier = Modifier.fillMaxSize().nestedScroll(hideOnScroll),
        showTopic = true,
        contentPadding = contentPadding,
        // A scroll back to the top after a reload shows the bars again.
        onScrollToTop = { isCreatePostBarHidden.value = false },
    )
}

/** The band above the home feed, which opens the groups list. Reports its height in pixels to [bannerOffset]. */
@Composable
internal fun HomeBannerContent(
    bannerOffset: MutableIntState,
    viewModel: OctopusHomeViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { bannerOffset.intValue = it.height }
            .background(OctopusTheme.colorScheme.background)
            .clickable(role = Role.Button, onClick = viewModel::navigateToGroups)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = OctopusTheme.icons.groups.openList(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = OctopusTheme.colorScheme.gray900,
        )
        Text(
            text = stringResource(R.string.groups_title),
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2,
        )
    }
}
