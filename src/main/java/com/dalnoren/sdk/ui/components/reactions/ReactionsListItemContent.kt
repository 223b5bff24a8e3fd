/*
 * Chooses what one lazy-list item shows for a reactions tab, based on the tab content's error,
 * loading and paging flags. It shows an error with a retry link, a spinner or an empty-state
 * message, or else triggers loading of the next page. The branches are checked in order, so an
 * error wins over loading, and loading wins over the empty state.
 */
package com.dalnoren.sdk.ui.components.reactions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.medium

@Composable
internal fun LazyItemScope.ReactionsListItemContent(
    content: ReactionsListViewModel.TabContent,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    // Only the first matching branch runs. If none matches, meaning the tab has loaded, has
    // reactions and has no more pages, the item emits nothing.
    when {
        content.error != null -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = content.error.asString(),
                    color = OctopusTheme.colorScheme.gray700,
                    textAlign = TextAlign.Center,
                    style = OctopusTheme.typography.body2,
                )
                // The clickable retry label carries a button role, so accessibility services
                // announce it as an action.
                Text(
                    text = stringResource(R.string.common_retry),
                    modifier = Modifier.clickable(role = Role.Button, onClick = onRetry),
                    color = OctopusTheme.colorScheme.primary,
                    style = OctopusTheme.typography.body2.medium,
                )
            }
        }
        // The spinner shows both before the first load finishes and while paging. For example,
        // hasLoadedOnce=false with no error shows it whatever canLoadMore is.
        !content.hasLoadedOnce || content.isLoadingMore -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = OctopusTheme.colorScheme.primary,
                )
            }
        }
        // Here hasLoadedOnce is already true, because the previous branch caught false. The empty
        // message needs no reactions and no further pages.
        content.hasLoadedOnce && content.reactions.isEmpty() && !content.canLoadMore -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.reaction_list_empty),
                    color = OctopusTheme.colorScheme.gray700,
                    textAlign = TextAlign.Center,
                    style = OctopusTheme.typography.body2,
                )
            }
        }
        // This branch is reached only with no error and isLoadingMore false, so no request fires
        // while another page load is flagged.
        content.canLoadMore -> {
            // Requests the next page each time the cursor changes
            LaunchedEffect(content.nextCursor) {
                // If nextCursor stays the same across recompositions, the effect does not
                // relaunch.
                onLoadMore()
            }
        }
    }
}
