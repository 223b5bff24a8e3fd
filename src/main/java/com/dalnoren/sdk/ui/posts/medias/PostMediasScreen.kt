/*
 * Shows the medias of one post in the image viewer, wrapped in navController.OctopusContent, with
 * a view model from Koin built for that post id. The selected index only sets which image is shown
 * first.
 */
package com.dalnoren.sdk.ui.posts.medias

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerDestination
import com.dalnoren.sdk.ui.components.OctopusContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PostMediasScreen(
    navController: NavHostController,
    postId: String,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
) {
    navController.OctopusContent {
        // The key includes postId, so each post gets its own view model instance instead of
        // reusing one created for another post. parametersOf hands postId to the Koin definition.
        val viewModel = koinViewModel<PostMediasViewModel>(
            key = "postMedias_$postId",
        ) {
            parametersOf(postId)
        }

        ImageViewerDestination(
            navController = navController,
            viewModel = viewModel,
            modifier = modifier,
            selectedImageIndex = selectedIndex,
        )
    }
}

@Composable
private fun PostMediasScreenPreview() {
    OctopusTheme {
        // A random mock post is picked on each composition, so the previewed post id can change.
        PostMediasScreen(
            navController = rememberNavController(),
            postId = MockPosts.all.random().id,
        )
    }
}
