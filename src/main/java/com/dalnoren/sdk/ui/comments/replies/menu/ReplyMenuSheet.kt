/*
 * Shows the action menu sheet for a single reply. It obtains a ReplyMenuSheetViewModel from Koin,
 * built with the reply, and resolves the delete, report and delete-confirmation labels from string
 * resources. It then passes these, with the dismiss callback and modifier, to
 * OctopusItemMenuSheet, which runs the menu.
 */
package com.dalnoren.sdk.ui.comments.replies.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusItemMenuSheet
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ReplyMenuSheet(
    reply: Comment.Reply,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    OctopusContent {
        // The key contains the reply id, so each reply gets its own view model instance rather
        // than reusing one created for a different reply in the same owner.
        val viewModel: ReplyMenuSheetViewModel = koinViewModel(
            key = "replyMenuSheet-${reply.id}",
            parameters = { parametersOf(reply) },
        )

        val deleteLabel = stringResource(R.string.reply_delete_button)
        val reportLabel = stringResource(R.string.moderation_content_button)
        val deleteConfirmationTitle = stringResource(R.string.reply_delete_confirmation_title)

        OctopusItemMenuSheet(
            viewModel = viewModel,
            onDismiss = onDismiss,
            deleteText = deleteLabel,
            reportText = reportLabel,
            confirmDeleteText = deleteConfirmationTitle,
            modifier = modifier
        )
    }
}

@Preview
@Composable
private fun ReplyMenuSheetPreview() {
    OctopusTheme {
    }
}
