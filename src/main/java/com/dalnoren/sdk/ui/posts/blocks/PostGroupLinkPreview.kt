/*
 * Renders the group link with a fixed group name and a click handler that does nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val PostGroupLinkPreview: @Composable () -> Unit = {
    PostGroupLink(
        groupName = "Groupe",
        onClick = {}
    )
}
