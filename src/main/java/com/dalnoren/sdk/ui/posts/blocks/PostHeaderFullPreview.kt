/*
 * Renders the post header with a mock profile, a fixed name and relative date, no level, and a
 * group whose click callback is set.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockMinimalProfiles

/**
 * Both the group click and more-menu callbacks are non-null here, so every optional action is
 * supplied.
 */
internal val PostHeaderFullPreview: @Composable () -> Unit = {
    PostHeader(
        profile = MockMinimalProfiles.default,
        authorName = "Jane",
        relativeDate = "il y a 3 min",
        level = null,
        groupName = "Groupe",
        onAuthorClick = {},
        onGroupClick = {},
        onMoreClick = {}
    )
}
