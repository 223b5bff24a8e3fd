/*
 * Wraps any content in a Material 3 tooltip that shows a pill-shaped row of reaction buttons, one
 * for each kind in the given set. The caller can pass in a persistent TooltipState or use the
 * default one. The anchor's own long-press and hover handling is turned off, so the tooltip opens
 * only through calls on that state. Tapping a reaction gives haptic feedback, dismisses the
 * tooltip through the same state, and then reports the chosen kind to the caller.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * Because the default state is persistent, the tooltip stays open until it is dismissed rather
 * than timing out, and it is remembered across recompositions.
 */
@Composable
fun OctopusEmojisTooltip(
    reactions: Set<OctopusItem.Reaction.Kind>,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    modifier: Modifier = Modifier,
    state: TooltipState = rememberTooltipState(isPersistent = true),
    horizontal: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // The position provider uses the horizontal alignment parameter and a 12 dp spacing to place
    // the pill relative to the anchor.
    val positionProvider = OctopusTooltipDefaults.rememberPositionProvider(
        horizontal,
        spacing = 12.dp,
    )

    TooltipBox(
        positionProvider = positionProvider,
        tooltip = {
            Surface(
                shape = RoundedCornerShape(100.dp),
                color = OctopusTheme.colorScheme.background,
                shadowElevation = 4.dp,
                border = BorderStroke(1.dp, OctopusTheme.colorScheme.gray300),
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Buttons follow the set's iteration order, which is insertion order for
                    // setOf, so the preview shows Heart then Joy; an empty set leaves an empty
                    // pill.
                    reactions.forEach {
                        // Formats the shared reaction string resource with this kind's own label,
                        // giving each 48 dp button its own content description.
                        val accessibilityLabel = stringResource(
                            id = R.string.accessibility_reaction_button_reaction,
                            it.getAccessibilityLabel()
                        )
                        // The click handler dismisses the state before invoking the callback, so
                        // the pill closes at the same moment the choice is reported.
                        OctopusIconButton(
                            modifier = Modifier
                                .size(48.dp)
                                .semantics { contentDescription = accessibilityLabel },
                            onClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                state.dismiss()
                                onReactionClick(it)
                            },
                        ) {
                            // fillMaxSize lets the reaction image fill the 48 dp button.
                            ReactionImage(kind = it, modifier = Modifier.fillMaxSize())
                        }
                    }
                }
            }
        },
        state = state,
        modifier = modifier,
        enableUserInput = false,
        content = content,
    )
}

@Composable
@RtlPreview
@OctopusPreview
private fun OctopusReactionCountTooltipPreview() {
    OctopusTheme {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The preview uses the default state, so only the heart anchor is visible until the
            // state is shown.
            OctopusEmojisTooltip(
                reactions = setOf(
                    OctopusItem.Reaction.Kind.Heart,
                    OctopusItem.Reaction.Kind.Joy,
                ),
                onReactionClick = {},
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_octopus_reaction_heart),
                    contentDescription = "Heart icon",
                    modifier = Modifier.size(48.dp),
                )
            }
        }
    }
}
