/*
 * Draws the action row shown under a comment or reply: a like button, an optional reply button
 * and, pushed to the end of the row, the reaction counts. The caller supplies all the state and
 * callbacks, so the row only reflects what it is given. The two previews render the comment and
 * reply variants from the same sample counts.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusActionButton
import com.dalnoren.sdk.ui.components.OctopusLikeButton
import com.dalnoren.sdk.ui.components.OctopusReactions
import com.dalnoren.sdk.ui.responses.ResponseKind

@Composable
fun ResponseActionBar(
    kind: ResponseKind,
    contentId: String,
    isReplyEnabled: Boolean,
    reaction: OctopusItem.Reaction?,
    reactions: List<OctopusItem.ReactionCount>,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    onReplyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive over ResponseKind, so a new kind will not compile until it gets a
    // like icon here.
    val likeButtonIcon = when (kind) {
        ResponseKind.Comment -> OctopusTheme.icons.content.comment.likeNotSelected()
        ResponseKind.Reply -> OctopusTheme.icons.content.reply.likeNotSelected()
    }

    // The 44dp minimum height keeps the row the same height when only the like button is present;
    // the 16dp spacing also applies around the Spacer.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Only the kind of the current reaction is passed on, so a null reaction reaches the
        // button as a null kind.
        OctopusLikeButton(
            kind = reaction?.kind,
            onReactionClick = onReactionClick,
            icon = likeButtonIcon,
        )

        // Replies never get this button, even with isReplyEnabled true, so onReplyClick is never
        // attached for ResponseKind.Reply.
        val shouldShowOpenReplyCreation = kind == ResponseKind.Comment && isReplyEnabled
        if (shouldShowOpenReplyCreation) {
            OctopusActionButton(
                onClick = onReplyClick,
                icon = OctopusTheme.icons.content.comment.openReplyCreation(),
                label = stringResource(R.string.content_aggregated_info_reply),
            )
        }

        // The weight takes all leftover width, which pushes the reactions to the far end of the
        // row.
        Spacer(modifier = Modifier.weight(weight = 1f))

        if (reactions.isNotEmpty()) {
            // Reactions are laid out right-to-left so they stay anchored to the end of the bar
            OctopusReactions(
                contentId = contentId,
                reactions = reactions,
                direction = LayoutDirection.Rtl,
            )
        }
    }
}

/** Preview reaction counts, likes among them. */
@Suppress("ClassName")
internal object sampleReactionsWithLike {
    /**
     * Two sample entries: Heart with 12 and Joy with 3.
     */
    val count = listOf(
        OctopusItem.ReactionCount(OctopusItem.Reaction.Kind.Heart, 12),
        OctopusItem.ReactionCount(OctopusItem.Reaction.Kind.Joy, 3),
    )
}

@Preview(showBackground = true)
@Composable
private fun ResponseActionBarCommentPreview() {
    OctopusTheme {
        // Comment kind with replies enabled, so this preview shows the like button, the reply
        // button and both reaction counts.
        ResponseActionBar(
            kind = ResponseKind.Comment,
            contentId = "contentId",
            reaction = null,
            isReplyEnabled = true,
            reactions = sampleReactionsWithLike.count,
            onReactionClick = {},
            onReplyClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ResponseActionBarReplyPreview() {
    OctopusTheme {
        // Reply kind, so no reply button appears here.
        ResponseActionBar(
            kind = ResponseKind.Reply,
            contentId = "contentId",
            reaction = null,
            isReplyEnabled = false,
            reactions = sampleReactionsWithLike.count,
            onReactionClick = {},
            onReplyClick = {},
        )
    }
}
