/*
 * Renders the group link with a fixed group name and a click handler that does nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val ComposableSingletonsPostGroupLinkKt1: @Composable () -> Unit = {
    PostGroupLink(
        groupName = "Groupe",
        onClick = {}
    )
}
