/*
 * Draws a reaction button that shows either the user's current reaction or, when there is none, a
 * default icon and like label. The button sits inside OctopusEmojisTooltip, which receives six
 * reaction kinds, the caller's onReactionClick and the tooltip state. A tap reports the current
 * kind, or Heart when none is set. A long press gives haptic feedback and opens the reaction
 * tooltip. With interactive set to false, both handlers are null.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import com.dalnoren.sdk.domain.model.OctopusItem.Reaction.Kind
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

import kotlinx.coroutines.launch

@Composable
public fun OctopusLikeButton(
    kind: Kind?,
    onReactionClick: (Kind) -> Unit,
    modifier: Modifier = Modifier,
    icon: Painter = OctopusTheme.icons.content.like(),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    reactionsTooltipState: TooltipState = rememberTooltipState(isPersistent = true),
    interactive: Boolean = true,
) {
    // The scope is needed because TooltipState.show suspends, while the long-click lambda does
    // not.
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current

    OctopusEmojisTooltip(
        // Every kind with its own icon; the server may send others, which cannot be picked.
        setOf(Kind.Heart, Kind.Joy, Kind.MouthOpen, Kind.Clap, Kind.Cry, Kind.Rage),
        onReactionClick,
        modifier,
        reactionsTooltipState,
        Alignment.CenterHorizontally,
    ) {
        // With no reaction, Heart's accessibility label is used, which matches the kind a tap
        // sends in that case.
        val accessibilityLikeButtonElementDescription =
            stringResource(
                R.string.accessibility_reaction_button_reaction,
                (kind ?: Kind.Heart).getAccessibilityLabel(),
            )
        // Selection is spoken separately: any non-null kind reads as selected and null reads as
        // not selected.
        val accessibilityLikeButtonStateDescription =
            stringResource(
                if (kind != null) {
                    R.string.accessibility_common_selected
                } else {
                    R.string.accessibility_common_not_selected
                },
            )
        // Merging descendants makes the button one accessibility node, so these two descriptions
        // replace those of its inner label and icon.
        OctopusActionButton(
            modifier =
                Modifier.semantics(mergeDescendants = true) {
                    contentDescription = accessibilityLikeButtonElementDescription
                    stateDescription = accessibilityLikeButtonStateDescription
                },
            selected = kind != null,
            label = kind?.getLabel() ?: stringResource(id = R.string.content_aggregated_info_like),
            icon = if (kind == null) icon else null,
            reaction = kind,
            onClick =
                if (interactive) {
                    // Keying on onReactionClick and kind rebuilds the lambda when either changes,
                    // so a tap never sends an old reaction.
                    remember(onReactionClick, kind) {
                        { onReactionClick(kind ?: Kind.Heart) }
                    }
                } else {
                    // A null handler leaves the button with no tap action.
                    null
                },
            onLongClick =
                if (interactive) {
                    // Keys cover every captured value, so the lambda never targets an outdated
                    // scope or tooltip state.
                    remember(haptic, scope, reactionsTooltipState) {
                        {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            scope.launch { reactionsTooltipState.show() }
                        }
                    }
                } else {
                    null
                },
            horizontalArrangement = horizontalArrangement,
        )
    }
}

/*
 *  Previews
 */

@OctopusPreview
@Composable
private fun OctopusLikeButtonPreview() {
    // Shows the unselected state, with the default icon and like label.
    OctopusTheme {
        OctopusLikeButton(
            kind = null,
            onReactionClick = {},
        )
    }
}

@OctopusPreview
@Composable
private fun OctopusLikeButtonHeartPreview() {
    OctopusTheme {
        // Shows a selected Heart reaction, with its label instead of the default.
        OctopusLikeButton(
            kind = Kind.Heart,
            onReactionClick = {},
        )
    }
}

@OctopusPreview
@Composable
private fun OctopusLikeButtonJoyPreview() {
    OctopusTheme {
        // Shows Joy, a selected kind other than Heart.
        OctopusLikeButton(
            kind = Kind.Joy,
            onReactionClick = {},
        )
    }
}
