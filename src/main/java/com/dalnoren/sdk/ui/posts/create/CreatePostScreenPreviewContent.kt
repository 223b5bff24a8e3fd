package com.dalnoren.sdk.ui.posts.create

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

// Preview content: the create post screen with its default arguments.
internal object CreatePostScreenPreviewContent {
    @Composable
    operator fun invoke() {
        run {
            // The screen takes a nav controller, and remember keeps it across recompositions.
            val navController = rememberNavController()
            CreatePostScreen(navController)
        }
    }
}
