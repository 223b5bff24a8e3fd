/*
 * Renders one PostCard from a copy of the default mock post that carries a Joy user reaction,
 * mapped to a UI model for the default current profile.
 */
package com.dalnoren.sdk.ui.posts

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.test.mock.MockCommunityConfig
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockPosts

// Summary card of the default mock post, carrying a Joy reaction, with every callback set
internal object PostCardSummaryPreviewContent {
    @Composable
    operator fun invoke() {
        // The reaction is set on the copy before toUiModel runs, so the UI model is built from the
        // reacted item.
        val item = MockPosts.default.copy(
            userReaction = OctopusItem.Reaction(OctopusItem.Reaction.Kind.Joy)
        )

        val uiModel = item.toUiModel(MockCurrentUserProfiles.default)

        // The fifth argument is true here where the other two variants pass false, and slots seven
        // to nine get no-op lambdas instead of null.
        PostCard(
            uiModel,
            MockCurrentUserProfiles.default,
            MockCommunityConfig.default,
            PostDisplayMode.Summary({}, {}, true),
            true,
            false,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}
