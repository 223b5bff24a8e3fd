/*
 * Holds two composable lambdas as fixed values. One draws the themed more-actions icon with a
 * localized accessibility label. The other shows PostDetailsScreen with a newly remembered nav
 * controller and a post id picked from MockPosts.all.
 */
package com.dalnoren.sdk.ui.posts.details

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockPosts
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * Composable lambdas used by [PostDetailsScreen]: the "more actions" icon and a screen showing a
 * random mock post.
 */
object PostDetailsScreenComposables {
    internal val lambda1: @Composable () -> Unit =
        @Composable {
            Icon(
                painter = OctopusTheme.icons.moreActions(),
                contentDescription = stringResource(R.string.accessibility_common_more),
            )
        }

    internal val lambda2: @Composable () -> Unit =
        @Composable {
            PostDetailsScreen(
                navController = rememberNavController(),
                postId = MockPosts.all.random().id,
            )
        }
}
