/*
 * Preview that opens the post details screen on a post drawn at random from the mock posts, so
 * each render can show a different post.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockPosts

internal object OctopusPostDetailsScreenPreviews {
    /**
     * Held as a composable lambda value; each composition remembers its own nav controller.
     */
    val randomPost: @Composable () -> Unit =
        @Composable {
            // random() throws NoSuchElementException if MockPosts.all is empty.
            OctopusPostDetailsScreen(
                navController = rememberNavController(),
                postId = MockPosts.all.random().id,
            )
        }
}
