/*
 * Previews CommentDetailsScreen with a fresh navigation controller and the id of a mock comment
 * picked at random, so each render may show a different comment.
 */
package com.dalnoren.sdk.ui.comments.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockComments

@Preview(showBackground = true)
@Composable
private fun CommentDetailsScreenPreview() {
    val navController = rememberNavController()
    CommentDetailsScreen(navController, MockComments.all.random().id)
}
