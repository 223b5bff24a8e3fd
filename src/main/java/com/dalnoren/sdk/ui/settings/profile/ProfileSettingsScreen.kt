/*
 * Renders the profile settings screen. ProfileSettingsScreen wraps everything in OctopusContent
 * and an OctopusScaffold that shows the title and pops the back stack on back, then passes the
 * scaffold's inner padding to ProfileSettingsContent. The content composable obtains
 * ProfileSettingsViewModel through Koin and observes its current user profile, showing an e-mail
 * row and an edit entry.
 */
package com.dalnoren.sdk.ui.settings.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusSettingsItem
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun ProfileSettingsScreen(navController: NavHostController, modifier: Modifier = Modifier) {
  OctopusContent {
    OctopusScaffold(
      viewModel = koinViewModel<ProfileSettingsViewModel>(),
      title = stringResource(id = R.string.settings_profile),
      onBack = { navController.popBackStack() },
      modifier = modifier,
    ) { innerPadding ->
      ProfileSettingsContent(navController, modifier = Modifier.fillMaxSize().padding(innerPadding))
    }
  }
}

@Composable
public fun ProfileSettingsContent(navController: NavHostController, modifier: Modifier = Modifier) {
  OctopusScreenContent(navController, modifier = modifier) {
    val viewModel = koinViewModel<ProfileSettingsViewModel>()
    // Collection pauses when the lifecycle drops below its active state; while profile is null the
    // column stays empty.
    val profile by viewModel.currentUserProfile.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxWidth()) {
      // The e-mail of the connected account, when the server knows one.
      profile?.email?.let { email ->
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
          Text(stringResource(R.string.settings_profile_email), color = OctopusTheme.colorScheme.gray500, style = OctopusTheme.typography.caption1)
          Text(email, color = OctopusTheme.colorScheme.gray900, style = OctopusTheme.typography.body2)
        }
      }
      // The edit entry appears for any loaded profile, even one without an e-mail.
      if (profile != null) {
        // Navigation to the edit screen goes through the view model, not navController.
        OctopusSettingsItem(stringResource(R.string.profile_edit_button), { viewModel.navigateToProfileEdit() })
      }
    }
  }
}

@Preview
@Composable
private fun ProfileSettingsScreenPreview() {
  OctopusTheme {
  }
}
