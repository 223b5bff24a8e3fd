/*
 * Renders a ResponseCard preview for a random mock comment, seen by the default mock profile in
 * summary mode, with the replies button shown and every handler a no-op.
 */
package com.dalnoren.sdk.ui.responses

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles

internal object ResponseCardCommentPreviewContent {
    @Composable
    operator fun invoke() {
        // random() runs on each invocation, so recomposition may show a different comment, and it
        // throws if MockComments.all is empty.
        ResponseCard(
            uiModel = MockComments.all.random().toUiModel(MockCurrentUserProfiles.default),
            profile = MockCurrentUserProfiles.default,
            null,
            displayMode = ResponseDisplayMode.Summary(null),
            false,
            showRepliesButton = true,
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
