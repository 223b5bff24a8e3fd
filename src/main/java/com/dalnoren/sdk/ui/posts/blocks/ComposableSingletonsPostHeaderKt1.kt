/*
 * Renders the post header with a mock profile, a fixed name and relative date, no position, and a
 * group whose click callback is set.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockMinimalProfiles

/**
 * Both the group click and dropdown-menu callbacks are non-null here, so every optional action is
 * supplied.
 */
internal val ComposableSingletonsPostHeaderKt1: @Composable () -> Unit = {
    PostHeader(
        profile = MockMinimalProfiles.default,
        name = "Jane",
        date = "il y a 3 min",
        position = null,
        group = "Groupe",
        onClickProfile = {},
        onClickGroup = {},
        onTogglePostDropdownMenu = {}
    )
}
