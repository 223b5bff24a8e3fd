/*
 * Builds the contents of a post's action menu sheet. Inside OctopusContent it gets a view model
 * from Koin for this post, optionally adds a view-group entry and passes both, with the localized
 * delete, report and confirmation texts, to OctopusItemMenuSheet.
 */
package com.dalnoren.sdk.ui.posts.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.MenuItem
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusItemMenuSheet
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet content for post-related actions (view group, delete, report, block).
 */
@Composable
fun PostMenuSheet(
    post: Post,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onViewGroup: (() -> Unit)? = null
) {
    // The Koin key contains the post id, so a post with id 42 uses the key postMenuSheet-42, and
    // the post itself is handed to the view model as a constructor parameter.
    OctopusContent {
        // One view model instance per post
        val viewModel = koinViewModel<PostMenuSheetViewModel>(
            key = "postMenuSheet-${post.id}",
            parameters = { parametersOf(post) }
        )

        // The view-group entry appears only when a callback is supplied; its tap closes the sheet
        // first and then runs onViewGroup.
        val groupItems = if (onViewGroup != null) {
            listOf(
                MenuItem(
                    imageSource = OctopusTheme.icons.groups.viewGroup(),
                    title = stringResource(R.string.post_menu_view_group_button),
                    onItemTap = {
                        onDismiss()
                        onViewGroup()
                    },
                    destructive = false
                )
            )
        } else {
            // Without a callback, OctopusItemMenuSheet receives an empty list of extra items.
            emptyList()
        }

        OctopusItemMenuSheet(
            viewModel = viewModel,
            deleteText = stringResource(R.string.post_delete_button),
            reportText = stringResource(R.string.moderation_content_button),
            confirmDeleteText = stringResource(R.string.post_delete_confirmation_title),
            onDismiss = onDismiss,
            modifier = modifier,
            list = groupItems
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PostMenuSheetPreview() {
    com.dalnoren.sdk.ui.OctopusTheme {
    }
}
