package com.dalnoren.sdk.ui.profile.others.menu

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.test.mock.MockProfiles

/**
 * Composable lambdas of the profile menu sheet.
 */
object ProfileMenuSheetComposables {
    // Sheet preview with a mock profile.
    internal val previewContent: @Composable () -> Unit = {
        ProfileMenuSheet(
            MockProfiles.default as Profile,
            { },
            { }
        )
    }
}
