/*
 * Renders one PostCard from fixed mock data: the client-object post is converted to a UI model for
 * the default current profile, then shown with that profile, the default community config and
 * callbacks that are null or do nothing.
 */
package com.dalnoren.sdk.ui.posts

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockCommunityConfig
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockPosts

// Summary card of the mock post with a client object
internal object PostCardClientObjectPreviewContent {
    @Composable
    operator fun invoke() {
        val post = MockPosts.withClientObject
        // Arguments are positional, so their order must match PostCard's parameters; Summary gets
        // false here where the other two variants pass true.
        PostCard(
            post.toUiModel(MockCurrentUserProfiles.default),
            MockCurrentUserProfiles.default,
            MockCommunityConfig.default,
            PostDisplayMode.Summary({}, {}, false),
            false,
            false,
            null,
            {},
            null,
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}
