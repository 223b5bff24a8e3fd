package com.dalnoren.sdk.ui.posts.create

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.domain.model.Post

// Preview content: the create post screen for a poll draft.
internal object CreatePostScreenPollPreviewContent {
    @Composable
    operator fun invoke() {
        run {
            val navController = rememberNavController()
            // Only type differs from the default preview, so this renders the screen for a poll
            // draft.
            CreatePostScreen(navController, type = Post.Draft.Type.POLL)
        }
    }
}
