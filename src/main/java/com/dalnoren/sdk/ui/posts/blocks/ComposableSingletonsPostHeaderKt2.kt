/*
 * Renders the same header with the group, group callback and dropdown callback all null, so the
 * optional parts are left out.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockMinimalProfiles

/**
 * Only the profile click callback stays non-null in this case.
 */
internal val ComposableSingletonsPostHeaderKt2: @Composable () -> Unit = {
    PostHeader(
        profile = MockMinimalProfiles.default,
        name = "Jane",
        date = "il y a 3 min",
        position = null,
        group = null,
        onClickProfile = {},
        onClickGroup = null,
        onTogglePostDropdownMenu = null
    )
}
