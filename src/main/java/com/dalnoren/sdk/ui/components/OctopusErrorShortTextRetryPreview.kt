/*
 * Previews OctopusError with a one-word message and a retry callback that does nothing.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun OctopusErrorShortTextRetryPreview() {
    OctopusError(
        text = "Error",
        onRetry = {},
    )
}
