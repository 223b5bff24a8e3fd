/*
 * Builds the About section of settings as a full-width column of four entries. Each entry is a
 * label, an icon and a click handler that calls into AboutViewModel.
 */
package com.dalnoren.sdk.ui.settings.about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusSettingsItem
import org.koin.compose.viewmodel.koinViewModel

/** The About entries: terms of use, privacy policy, community guidelines and how to report. */
@Composable
internal fun AboutList(modifier: Modifier = Modifier) {
    // Resolved through Koin's Compose integration, so the view model comes from the dependency
    // graph rather than being constructed here.
    val viewModel = koinViewModel<AboutViewModel>()
    // Read once and shared by the first three entries; the report entry uses the help icon
    // instead.
    val info = OctopusTheme.icons.settings.info()
    Column(modifier.fillMaxWidth()) {
        // Entries appear on screen in the order they are written, top to bottom.
        OctopusSettingsItem(stringResource(R.string.settings_terms_of_use), viewModel::navigateToTermsOfUse, icon = info)
        OctopusSettingsItem(stringResource(R.string.settings_privacy_policy), viewModel::navigateToPrivacyPolicy, icon = info)
        OctopusSettingsItem(
            stringResource(R.string.settings_community_guidelines),
            viewModel::navigateToCommunityGuidelines,
            icon = info,
        )
        OctopusSettingsItem(
            stringResource(R.string.settings_report_content),
            { viewModel.openHowToReportContent() },
            icon = OctopusTheme.icons.settings.help(),
        )
    }
}
