/*
 * Previews OctopusExpandableText with one long string, joined from two literals with +, and no
 * other arguments, so only the component's own defaults decide how much is shown.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun OctopusExpandableTextTruncatedPreview() {
    OctopusExpandableText(
        text = "This is a very long description that should be truncated after a certain number of characters or lines " +
                "to demonstrate the expandable text behavior with a read more button at the end of the ellipsized content.",
    )
}
