package com.dalnoren.sdk.ui.profile.current.summary

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * Composable lambdas of the current user profile summary screen.
 */
object CurrentUserProfileSummaryScreenComposables {
    // "More actions" icon.
    internal val moreActionsIcon: @Composable () -> Unit = {
        Icon(
            painter = OctopusTheme.icons.moreActions(),
            contentDescription = stringResource(R.string.accessibility_common_more)
        )
    }

    // Screen preview.
    internal val previewContent: @Composable () -> Unit = {
        CurrentUserProfileSummaryScreen(rememberNavController())
    }
}
