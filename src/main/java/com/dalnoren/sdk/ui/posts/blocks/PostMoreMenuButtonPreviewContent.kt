/*
 * Renders the post's more-menu button on its own, with a menu toggle that does nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val PostMoreMenuButtonPreviewContent: @Composable () -> Unit = {
    PostMoreMenuButton(onClick = {})
}
