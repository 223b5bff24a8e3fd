/*
 * Renders the same header with no group and no more-menu callback, so the optional parts are
 * left out.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockMinimalProfiles

/**
 * Only the profile and (unused) group click callbacks are set in this case.
 */
internal val PostHeaderMinimalPreview: @Composable () -> Unit = {
    PostHeader(
        profile = MockMinimalProfiles.default,
        authorName = "Jane",
        relativeDate = "il y a 3 min",
        level = null,
        groupName = null,
        onAuthorClick = {},
        onGroupClick = {},
        onMoreClick = null
    )
}
