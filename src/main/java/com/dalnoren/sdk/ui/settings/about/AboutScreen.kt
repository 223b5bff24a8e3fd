/*
 * Builds the About settings screen. AboutScreen sets up the shared Octopus wrapper, gets an
 * AboutViewModel from Koin and hands it with a localized title to OctopusScaffold. The scaffold
 * then calls AboutContent with its content padding, and AboutContent places AboutList inside
 * OctopusScreenContent.
 */
package com.dalnoren.sdk.ui.settings.about

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import org.koin.compose.viewmodel.koinViewModel

/**
 * Composable representing the About screen.
 *
 * @param navController The [NavHostController] used for navigation.
 * @param modifier The Modifier to be applied to this screen.
 */
@Composable
fun AboutScreen(
	navController: NavHostController,
	modifier: Modifier = Modifier
) {
	OctopusContent {
		// Koin ties the view model to the current ViewModelStoreOwner, so recomposition reuses the
		// same instance rather than creating a new one.
		val viewModel = koinViewModel<AboutViewModel>()
		OctopusScaffold(
			navController = navController,
			viewModel = viewModel,
			title = stringResource(R.string.settings_about),
			modifier = modifier,
			content = { contentPadding ->
				AboutContent(
					navController = navController,
					modifier = Modifier
						.fillMaxSize()
						.padding(contentPadding)
				)
			}
		)
	}
}

/**
 * The inner content of the About screen.
 *
 * Displays the [AboutList] inside an [OctopusScreenContent].
 *
 * @param navController The [NavHostController] used for navigation.
 * @param modifier The Modifier to be applied to the content layout.
 */
@Composable
fun AboutContent(
	navController: NavHostController,
	modifier: Modifier = Modifier
) {
	OctopusScreenContent(
		navController = navController,
		modifier = modifier,
		content = {
			AboutList()
		}
	)
}

@Preview
@Composable
private fun AboutScreenPreview() {
	// The preview passes a fresh controller from rememberNavController. The screen still calls
	// koinViewModel, so rendering needs Koin to resolve AboutViewModel.
	AboutScreen(rememberNavController())
}
