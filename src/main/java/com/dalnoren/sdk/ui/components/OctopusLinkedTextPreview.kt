/*
 * Shows linked text whose bracketed key, content_policy, is the same string as the TextLink's
 * first argument. The link also carries a label and an empty callback.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

internal class OctopusLinkedTextPreview {
    @Composable
    operator fun invoke() {
        OctopusLinkedText(
            "If you have any doubts or questions, please refer to the [content_policy].",
            listOf(
                TextLink(
                    "content_policy",
                    "Community Content Policy",
                    {}
                )
            )
        )
    }
}
