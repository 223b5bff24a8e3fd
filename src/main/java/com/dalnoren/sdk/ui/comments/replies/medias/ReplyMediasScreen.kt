/*
 * Shows the media of one reply in the shared image viewer, inside OctopusContent, with a ViewModel
 * that Koin builds from the reply id; a preview renders it with mock data.
 */
package com.dalnoren.sdk.ui.comments.replies.medias

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockReplies
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerDestination
import com.dalnoren.sdk.ui.components.OctopusContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ReplyMediasScreen(
    navController: NavHostController,
    replyId: String,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0
) {
    OctopusContent(navController) {
        // The key includes replyId so each reply gets its own ViewModel instance, and
        // remember(replyId) keeps the parameters lambda stable across recompositions until the id
        // changes.
        ImageViewerDestination(
            navController = navController,
            viewModel = koinViewModel<ReplyMediasViewModel>(
                key = "replyMedias_$replyId",
                parameters = remember(replyId) { { parametersOf(replyId) } }
            ),
            modifier = modifier,
            selectedImageIndex = selectedIndex
        )
    }
}

@Composable
@Preview
private fun ReplyMediasScreenPreview() {
    OctopusTheme {
        // Picks a random mock reply, so renders may show different replies.
        ReplyMediasScreen(
            navController = rememberNavController(),
            replyId = MockReplies.all.random().id
        )
    }
}
