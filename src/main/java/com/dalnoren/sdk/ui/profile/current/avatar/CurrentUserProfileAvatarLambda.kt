package com.dalnoren.sdk.ui.profile.current.avatar

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Preview content: the current user's profile avatar at 56dp.
internal val currentUserProfileAvatarLambda: @Composable () -> Unit = {
    CurrentUserProfileAvatar(modifier = Modifier.size(56.dp))
}
