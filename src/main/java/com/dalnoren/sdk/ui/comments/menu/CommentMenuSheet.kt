/*
 * Displays the action menu for one comment by pairing a Koin-provided view model, built from that
 * comment, with the shared item menu sheet. The sheet gets localized delete, report and
 * delete-confirmation labels, and the caller's dismiss callback and modifier.
 */
package com.dalnoren.sdk.ui.comments.menu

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
fun CommentMenuSheet(
    comment: Comment,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    OctopusContent {
        // The key includes the comment id, so each comment gets its own view model instance; for
        // id "42" the key is "commentMenuSheet-42".
        val viewModelKey = "commentMenuSheet${"-"}${comment.id}"
        // The comment is handed to the view model as its construction parameter.
        val viewModel =
            koinViewModel<CommentMenuSheetViewModel>(key = viewModelKey) { parametersOf(comment) }
        OctopusItemMenuSheet(
            viewModel = viewModel,
            deleteText = stringResource(R.string.comment_delete_button),
            reportText = stringResource(R.string.moderation_content_button),
            confirmDeleteText = stringResource(R.string.comment_delete_confirmation_title),
            onDismiss = onDismiss,
            modifier = modifier
        )
    }
}

@Preview
@Composable
private fun CommentMenuSheetPreview() {
    OctopusTheme {
    }
}
