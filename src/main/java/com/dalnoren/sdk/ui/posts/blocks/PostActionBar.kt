/*
 * Lays out a full-width row of post actions: a reaction area and, when asked for, a comment
 * button, each with an equal share of the width. The reaction area handles its own taps and long
 * presses. A tap gives haptic feedback and passes on the current reaction kind. A long press shows
 * the reaction tooltip through the caller's TooltipState. That same state goes to
 * OctopusLikeButton, so the caller, the wrapper box and the button all drive one tooltip.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusActionButton
import com.dalnoren.sdk.ui.components.OctopusLikeButton
import kotlinx.coroutines.launch

/**
 * An action bar containing a reaction button and an optional comment button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostActionBar(
    reaction: OctopusItem.Reaction?,
    showCommentButton: Boolean,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    onCommentClick: () -> Unit,
    tooltipState: TooltipState,
    modifier: Modifier = Modifier,
) {
    // TooltipState.show() is a suspend function, so the long-press handler launches it in this
    // composition-bound scope. Any pending show is cancelled when the bar leaves composition.
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    // With both children present, the 16dp spacing sits between them. Without the comment button,
    // the reaction box fills the whole padded row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f matches the comment button's weight, so the two split the width evenly. The
        // 44dp minimum height keeps the tap and long-press target usable around the smaller like
        // button.
        Box(
            modifier = Modifier.weight(1f)
                .defaultMinSize(minHeight = 44.dp)
                .combinedClickable(
                    onLongClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        scope.launch {
                            tooltipState.show()
                        }
                    },
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        // Without a current reaction, a tap reacts with a heart
                        onReactionClick(reaction?.kind ?: OctopusItem.Reaction.Kind.Heart)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // A null kind is passed when there is no reaction. The callback and tooltip state are
            // forwarded unchanged, so reactions picked inside the button reach the same handler as
            // a tap on the box.
            OctopusLikeButton(
                kind = reaction?.kind,
                onReactionClick = onReactionClick,
                icon = OctopusTheme.icons.content.post.likeNotSelected(),
                horizontalArrangement = Arrangement.Center,
                reactionsTooltipState = tooltipState,
            )
        }

        // When false, nothing is emitted here and the row holds only the reaction box.
        if (showCommentButton) {
            OctopusActionButton(
                painter = OctopusTheme.icons.content.post.openCommentCreation(),
                label = stringResource(R.string.content_aggregated_info_comment),
                onClick = onCommentClick,
                modifier = Modifier.weight(1f).defaultMinSize(minHeight = 44.dp),
                horizontalArrangement = Arrangement.Center,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
private fun PostActionBarPreview() {
    OctopusTheme {
        // Previews the no-reaction state with a fresh tooltip state and no-op callbacks.
        PostActionBar(
            reaction = null,
            showCommentButton = true,
            onReactionClick = {},
            onCommentClick = {},
            tooltipState = rememberTooltipState(),
        )
    }
}
