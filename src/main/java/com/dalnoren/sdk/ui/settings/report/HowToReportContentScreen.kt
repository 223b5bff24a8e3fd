/*
 * Shows a static help screen that explains how to report content, inside the SDK's shared scaffold
 * with a title and a back action. HowToReportContentScreen gets its view model from Koin, resolves
 * the title and builds a back lambda. It then hands HowToReportContentContent to the scaffold as
 * the body and applies the scaffold's inner padding to it. The body is a scrolling column with a
 * heading and an explanation. The onBackClick extension supplies the back lambda, which calls
 * navigateUp.
 */
package com.dalnoren.sdk.ui.settings.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.semiBold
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
        // Here the view model is only passed to the scaffold. This screen reads no state from it
        // directly.
        val viewModel: HowToReportContentViewModel = koinViewModel()
        val screenTitle = stringResource(R.string.settings_report_content)
        // The lambda is keyed on navController, so it is rebuilt only when the controller changes.
        // The scaffold therefore gets the same onBack across recompositions.
        val onBackClick = remember(navController) { navController.onBackClick() }

        OctopusScaffold(
            viewModel = viewModel,
            title = screenTitle,
            onBack = onBackClick,
            modifier = modifier,
            content = { innerPadding ->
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
        // Padding comes after verticalScroll, so the 16dp margin scrolls with the text rather than
        // staying fixed. spacedBy puts 12dp between the heading and the explanation.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.settings_report_main_text),
                color = OctopusTheme.colorScheme.gray900,
                style = OctopusTheme.typography.title2.semiBold,
            )
            Text(
                text = stringResource(R.string.settings_report_explanation),
                color = OctopusTheme.colorScheme.gray700,
                style = OctopusTheme.typography.body1,
            )
        }
    }
}

/** The back action of a screen with its own top bar: back to the previous screen. */
internal fun NavController.onBackClick(): () -> Unit = { navigateUp() }

@Preview
@Composable
private fun HowToReportContentScreenPreview() {
    // The preview renders only the content composable, not the screen. That way no Koin view model
    // has to be resolved, and a fresh remembered NavController is enough.
    OctopusTheme {
        HowToReportContentContent(navController = rememberNavController())
    }
}
