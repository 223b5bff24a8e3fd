/*
 * Renders the call-to-action block with a fixed button label and a click handler that does
 * nothing.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.runtime.Composable

internal val PostCTAContentPartnerSitePreview: @Composable () -> Unit = {
    PostCTAContent(
        text = "Open on partner site",
        onClick = {}
    )
}
