/*
 * Renders a ResponseCard preview for a random mock reply, seen by the default mock profile in
 * summary mode, with the replies button hidden.
 */
package com.dalnoren.sdk.ui.responses

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.test.mock.MockReplies

internal object ResponseCardReplyPreviewContent {
    @Composable
    operator fun invoke() {
        // Unlike the comment preview, both boolean flags are false and the second handler slot
        // gets null instead of a no-op lambda.
        ResponseCard(
            uiModel = MockReplies.all.random().toUiModel(MockCurrentUserProfiles.default),
            profile = MockCurrentUserProfiles.default,
            null,
            displayMode = ResponseDisplayMode.Summary(null),
            false,
            false,
            null,
            {},
            null,
            {},
            {},
            {},
            {},
            {},
        )
    }
}
