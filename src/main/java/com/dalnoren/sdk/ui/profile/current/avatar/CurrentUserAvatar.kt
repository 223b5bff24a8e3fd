/*
 * Shows the current user's avatar by getting a view model from Koin inside OctopusContent,
 * collecting its state with lifecycle awareness and passing the state's profile to ProfileAvatar.
 * The preview wraps it in OctopusTheme.
 */
package com.dalnoren.sdk.ui.profile.current.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar
import org.koin.compose.viewmodel.koinViewModel

/**
 * A Composable function that renders the avatar image of the current Octopus user.
 */
@Composable
public fun CurrentUserAvatar(
    modifier: Modifier = Modifier,
) {
    OctopusContent {
        val viewModel = koinViewModel<CurrentUserProfileAvatarViewModel>()
        // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
        // the avatar.
        val state by viewModel.state.collectAsStateWithLifecycle()
        ProfileAvatar(
            state.profile,
            modifier,
            null,
        )
    }
}

@Preview
@Composable
private fun CurrentUserAvatarPreview() {
    OctopusTheme {
        CurrentUserAvatar()
    }
}
