/*
 * Shows the media of one comment in the shared image viewer. A CommentMediasViewModel is resolved
 * from Koin with the comment id as its parameter and passed, with the starting index, to
 * ImageViewerDestination inside OctopusContent.
 */
package com.dalnoren.sdk.ui.comments.medias

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockComments
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerDestination
import com.dalnoren.sdk.ui.components.OctopusContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CommentMediasScreen(
	navController: NavHostController,
	commentId: String,
	modifier: Modifier = Modifier,
	selectedIndex: Int = 0
) {
	OctopusContent(navController) {
		// Remembering the parameters lambda keyed on commentId keeps the same lambda across
		// recompositions until the id changes.
		val parameters = remember(commentId) { { parametersOf(commentId) } }
		// One view model instance per comment
		val viewModel: CommentMediasViewModel = koinViewModel(
			key = "commentMedias_${commentId}",
			parameters = parameters
		)

		ImageViewerDestination(
			navController,
			viewModel,
			modifier,
			selectedIndex
		)
	}
}

@PreviewLightDark
@Composable
private fun CommentMediasScreenPreview() {
	OctopusTheme {
		// A random mock comment is picked, so each preview render may show different media.
		CommentMediasScreen(
			navController = rememberNavController(),
			commentId = MockComments.all.random().id
		)
	}
}
