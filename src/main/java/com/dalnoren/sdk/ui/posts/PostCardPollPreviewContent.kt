/*
 * Renders one PostCard from the mock poll post, turned into a UI model for the default current
 * profile and shown with that profile and the default community config.
 */
package com.dalnoren.sdk.ui.posts

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockCommunityConfig
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockPosts

// Summary card of the mock poll post, without the first three optional callbacks
internal object PostCardPollPreviewContent {
    @Composable
    operator fun invoke() {
        val post = MockPosts.withPoll
        // Arguments are positional; slots seven to nine are all null, while the client-object
        // variant puts a no-op lambda in slot eight, and every remaining lambda does nothing.
        PostCard(
            post.toUiModel(MockCurrentUserProfiles.default),
            MockCurrentUserProfiles.default,
            MockCommunityConfig.default,
            PostDisplayMode.Summary({}, {}, true),
            false,
            false,
            null,
            null,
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
