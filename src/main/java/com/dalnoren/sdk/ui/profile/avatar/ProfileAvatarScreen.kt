/*
 * Shows one user's avatar in the shared full-screen image viewer inside the SDK's content wrapper,
 * with a Koin-provided ProfileAvatarViewModel built for that user id. A preview renders it with a
 * mock profile.
 */
package com.dalnoren.sdk.ui.profile.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.test.mock.MockProfiles
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerDestination
import com.dalnoren.sdk.ui.components.OctopusContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ProfileAvatarScreen(
    navController: NavHostController,
    userId: String,
    modifier: Modifier = Modifier,
) {
    OctopusContent(navController = navController) {
        ImageViewerDestination(
            navController = navController,
            viewModel = koinViewModel<ProfileAvatarViewModel>(key = "profileAvatar_$userId") {
                // The user id goes to the view model as its parameter, and the key includes the
                // same id, so each user gets a separate view model instance instead of reusing one
                // stored for another user.
                parametersOf(userId)
            },
            modifier = modifier,
            contentDescription = stringResource(com.dalnoren.sdk.ui.R.string.accessibility_profile_picture),
        )
    }
}

/**
 * The mock profile is picked at random, so each preview render may show a different user.
 */
@Preview
@Composable
private fun ProfileAvatarScreenPreview() {
    OctopusTheme {
        ProfileAvatarScreen(
            navController = rememberNavController(),
            userId = (MockProfiles.all.random()).userId,
        )
    }
}
