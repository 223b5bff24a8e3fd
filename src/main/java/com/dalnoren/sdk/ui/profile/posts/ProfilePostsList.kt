package com.dalnoren.sdk.ui.profile.posts

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.test.mock.MockFeeds
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults
import com.dalnoren.sdk.ui.posts.list.PostsList

import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Displays a list of posts for a specific profile.
 *
 * This component uses `PostsList` under the hood and integrates:
 * - Caller-provided empty state UI
 * - ViewModel keyed by `profilePostsListViewModel_{feedId}`
 *
 * @param feedId ID of the feed (profile feed)
 * @param modifier Modifier applied to the list
 * @param showModeratedPosts Whether moderated posts appear in list
 * @param emptyPlaceHolder Custom composable for empty state
 * @param contentPadding Padding applied to list content
 */
@OptIn(KoinInternalApi::class)
@Composable
fun ProfilePostsList(
    feedId: String,
    modifier: Modifier = Modifier,
    showModeratedPosts: Boolean = false,
    emptyPlaceHolder: LazyListScope.() -> Unit,
    contentPadding: PaddingValues = PaddingValues(),
) {
    OctopusContent {
        // The feed ID is part of the key so each feed gets its own ViewModel in the shared store;
        // a fixed key would hand back the ViewModel already built for an earlier feed.
        val viewModelKey = "profilePostsListViewModel_$feedId"
        // Remembered per feedId so recompositions pass the same lambda, and parametersOf runs only
        // when Koin has to create the ViewModel.
        val parameters = remember(feedId) { { parametersOf(feedId) } }
        // Fails fast with a clear message when no owner is provided.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Resolved from the owner's store, so a ViewModel with this key is reused across
        // recompositions instead of rebuilt.
        val viewModel = resolveViewModel(
            vmClass = ProfilePostsListViewModel::class,
            viewModelStore = viewModelStoreOwner.viewModelStore,
            key = viewModelKey,
            extras = defaultExtras(viewModelStoreOwner),
            qualifier = null,
            scope = currentKoinScope(),
            parameters = parameters,
        )

        // Refresh is off here: the profile screen around the list refreshes the profile.
        PostsList(
            viewModel = viewModel,
            source = OctopusEvent.PostClicked.Source.PROFILE,
            modifier = modifier,
            showTopic = true,
            emptyPlaceHolder = emptyPlaceHolder,
            showModerated = showModeratedPosts,
            loaderTopPadding = OctopusScreenStateDefaults.profileLoaderOffset,
            contentPadding = contentPadding,
            refreshEnabled = false,
        )
    }
}

@Preview
@Composable
private fun ProfilePostsListPreview() {
    OctopusTheme {
        ProfilePostsList(MockFeeds.Post.defaultRoot.id, emptyPlaceHolder = {})
    }
}
