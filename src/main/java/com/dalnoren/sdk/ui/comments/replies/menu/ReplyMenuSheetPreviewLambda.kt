/*
 * Preview lambda showing ReplyMenuSheet for the default mock reply, with dismiss doing nothing.
 */
package com.dalnoren.sdk.ui.comments.replies.menu

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockReplies

internal val replyMenuSheetPreviewLambda: @Composable () -> Unit = {
    ReplyMenuSheet(
        reply = MockReplies.default,
        onDismiss = { }
    )
}
