package com.dalnoren.sdk.ui.profile.others.menu

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.test.mock.MockProfiles

/**
 * Composable lambdas of the profile menu sheet.
 */
object ComposableSingletonsProfileMenuSheetKt1 {
    // Sheet preview with a mock profile.
    internal val `lambda-1`: @Composable () -> Unit = {
        ProfileMenuSheet(
            MockProfiles.default as Profile,
            { },
            { }
        )
    }
}
