package com.dalnoren.sdk.ui.settings.profile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun ProfileSettingsScreen(navController: NavHostController, modifier: Modifier = Modifier) {
  OctopusContent {
    // The caller's modifier goes only to the scaffold. The content gets a fresh Modifier padded by
    // innerPadding, so outer modifiers are not applied twice and the content stays clear of the
    // scaffold's bars.
    OctopusScaffold(
      viewModel = koinViewModel<ProfileSettingsViewModel>(),
      title = stringResource(id = R.string.settings_profile),
      backClick = navController::popBackStack,
      modifier = modifier,
    ) { innerPadding ->
      ProfileSettingsContent(navController, modifier = Modifier.fillMaxSize().padding(innerPadding))
    }
  }
}

/**
 * Has no scaffold or title of its own, so callers must pass any insets through modifier.
 */
@Composable
public fun ProfileSettingsContent(navController: NavHostController, modifier: Modifier = Modifier) {
  OctopusScreenContent(navController, modifier = modifier) {
  }
}

@Preview
@Composable
private fun ProfileSettingsScreenPreview() {
  OctopusTheme {
  }
}
