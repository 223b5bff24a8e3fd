package com.dalnoren.sdk.ui.profile.current.edit

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

/**
 * Shows [CurrentUserProfileEditScreen] with a freshly remembered nav controller and the other
 * parameters left to their defaults.
 */
internal object CurrentUserProfileEditScreenLambda {
    @Composable
    operator fun invoke() {
        // The controller is remembered, so it survives recomposition but belongs only to this call
        // site.
        CurrentUserProfileEditScreen(rememberNavController())
    }
}
