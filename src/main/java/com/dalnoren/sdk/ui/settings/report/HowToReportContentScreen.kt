package com.dalnoren.sdk.ui.settings.report

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent

import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun HowToReportContentScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    OctopusContent(navController) {
        val viewModel: HowToReportContentViewModel = koinViewModel()
        val screenTitle = stringResource(R.string.settings_report_content)
        // Keyed on navController, so the back callback is built once per controller instead of on
        // every recomposition.
        val onBackClick = remember(navController) { navController.onBackClick() }

        // The scaffold's inner padding is applied after fillMaxSize, so the content fills the
        // screen but stays within the scaffold's insets.
        OctopusScaffold(
            viewModel = viewModel,
            title = screenTitle,
            onBackClick = onBackClick,
            modifier = modifier,
            scaffoldContent = { innerPadding ->
                HowToReportContentContent(
                    navController = navController,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                )
            }
        )
    }
}

@Composable
internal fun HowToReportContentContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    OctopusScreenContent(
        modifier = modifier,
        navController = navController,
    ) {
    }
}

/**
 * Previews the content only, so no view model has to be resolved through Koin.
 */
@Preview
@Composable
private fun HowToReportContentScreenPreview() {
    OctopusTheme {
        HowToReportContentContent(navController = rememberNavController())
    }
}
