/*
 * Renders an OctopusAvatar at a fixed 64dp from the nickname and picture of one mock profile.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.test.mock.MockProfiles

internal object OctopusAvatarPreviewContent {
    @Composable
    operator fun invoke() {
        // random() is not remembered, so a new profile can be picked on every recomposition; it
        // throws if MockProfiles.all is empty.
        val profile = MockProfiles.all.random()
        OctopusAvatar(
            nickname = profile.nickname,
            resource = profile.picture,
            modifier = Modifier.size(64.dp),
        )
    }
}
