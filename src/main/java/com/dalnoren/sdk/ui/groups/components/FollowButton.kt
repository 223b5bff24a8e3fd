/*
 * Renders a group follow toggle: an outlined unfollow button when following is true, otherwise a
 * filled follow button with default button colors. A click plays a haptic tick and reports the
 * opposite of the current state through onFollowChanged, so the caller owns the state and must
 * pass the new value back in. Two previews show both states inside the theme.
 */
package com.dalnoren.sdk.ui.groups.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusButtonDefaults
import com.dalnoren.sdk.ui.components.OctopusMediumButton
import com.dalnoren.sdk.ui.components.OctopusMediumOutlinedButton

/**
 * isEnabled defaults to false, so a caller must pass true for clicks to reach onFollowChanged.
 */
@Composable
internal fun FollowButton(
    following: Boolean,
    onFollowChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = false,
) {
    // Read during composition because CompositionLocals cannot be read inside the onClick lambdas.
    val hapticFeedback = LocalHapticFeedback.current

    if (following) {
        OctopusMediumOutlinedButton(
            text = stringResource(R.string.group_action_unfollow),
            onClick = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onFollowChanged(false)
            },
            modifier = modifier,
            enabled = isEnabled,
        )
    } else {
        OctopusMediumButton(
            text = stringResource(R.string.group_action_follow),
            onClick = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onFollowChanged(true)
            },
            modifier = modifier,
            enabled = isEnabled,
            colors = OctopusButtonDefaults.buttonColors()
        )
    }
}

/**
 * Leaves isEnabled at its default, so both previews render the disabled look.
 */
@Preview
@Composable
private fun FollowButtonNotFollowedPreview() {
    OctopusTheme {
        FollowButton(
            following = false,
            onFollowChanged = {}
        )
    }
}

@Preview
@Composable
private fun FollowButtonFollowedPreview() {
    OctopusTheme {
        FollowButton(
            following = true,
            onFollowChanged = {}
        )
    }
}
