/*
 * Renders one horizontal row of a post's aggregated stats. On the left it shows the reactions, or,
 * when there are none, a tappable placeholder that opens the caller's tooltip. A weighted spacer
 * then pushes the comment and view counts to the right edge. Each count shows visible text built
 * from toCompactString, while screen readers get a separate description built from the full
 * number. The caller owns the tooltip state, and this code only launches its show call from a
 * coroutine scope tied to the composition.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusReactions
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.utils.getCurrentLocale
import com.dalnoren.sdk.ui.utils.toCompactString

import kotlinx.coroutines.launch

/**
 * Zero or negative counts hide their entries, and contentId is used only when reactions is
 * non-empty, where it is passed to OctopusReactions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PostAggregatedInfo(
    contentId: String,
    reactions: List<OctopusItem.ReactionCount>,
    commentCount: Int,
    viewCount: Int,
    onCommentCountTap: () -> Unit,
    onViewCountTap: () -> Unit,
    tooltipState: TooltipState,
    modifier: Modifier = Modifier,
) {
    // TooltipState.show suspends, but onClick is a plain lambda, so the call is launched on this
    // scope, which is cancelled when the row leaves composition.
    val scope = rememberCoroutineScope()
    // The locale is read from the current configuration, so the compact numbers follow the device
    // language and recompose when it changes.
    val locale = LocalConfiguration.current.getCurrentLocale()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        if (reactions.isNotEmpty()) {
            OctopusReactions(contentId, reactions)
        } else {
            // The empty placeholder is clickable only to show the tooltip, and its 44dp minimum
            // height keeps the touch target usable even though the text is small.
            Box(
                modifier = Modifier
                    .clickable(
                        role = Role.Button,
                        onClick = {
                            scope.launch {
                                tooltipState.show()
                            }
                        },
                    )
                    .defaultMinSize(minHeight = 44.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = stringResource(R.string.content_aggregated_info_reaction_count_empty),
                    color = OctopusTheme.colorScheme.gray700,
                    style = OctopusTheme.typography.caption1,
                )
            }
        }
        // The spacer with weight 1f takes all leftover width, which keeps the counts right-aligned
        // whether reactions or the placeholder are shown.
        Spacer(Modifier.weight(1f))
        // The whole right-hand group is skipped when neither count is positive, so the row then
        // holds only the left element and the spacer.
        if (commentCount > 0 || viewCount > 0) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (commentCount > 0) {
                    // The spoken description uses the full digits, so a count of 1234 is read with
                    // the string "1234" rather than its shortened form.
                    val commentCountA11yDescription =
                        pluralStringResource(
                            id = R.plurals.content_aggregated_info_comment_count,
                            count = commentCount,
                            commentCount.toString(),
                        )
                    Box(
                        modifier = Modifier
                            .clickable(
                                role = Role.Button,
                                onClick = onCommentCountTap,
                            )
                            .defaultMinSize(minHeight = 44.dp)
                            .semantics(mergeDescendants = false) {
                                // The description is set on the clickable box, so the button
                                // announces the full count while the compact text below stays
                                // silent.
                                contentDescription = commentCountA11yDescription
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The plural form is chosen from the real count, while only the displayed
                        // number is shortened. With a count of 1234, the plural rule for 1234
                        // applies no matter how toCompactString abbreviates it.
                        val commentCountShortNumber =
                            pluralStringResource(
                                id = R.plurals.content_aggregated_info_comment_count,
                                count = commentCount,
                                commentCount.toCompactString(locale),
                            )
                        // The text's semantics are cleared so screen readers do not announce the
                        // compact text on top of the box's description.
                        Text(
                            modifier = Modifier.clearAndSetSemantics { },
                            text = commentCountShortNumber,
                            color = OctopusTheme.colorScheme.gray700,
                            style = OctopusTheme.typography.caption1.medium,
                        )
                    }
                }
                // The middle dot separator appears only when both counts are visible, and its
                // semantics are cleared so it is never spoken.
                if (commentCount > 0 && viewCount > 0) {
                    Text(
                        modifier = Modifier.clearAndSetSemantics { },
                        text = "\u00B7",
                        color = OctopusTheme.colorScheme.gray700,
                        style = OctopusTheme.typography.caption1.medium,
                    )
                }
                // This mirrors the comment-count branch: a full-number description on the
                // clickable box and a compact, silenced label inside it.
                if (viewCount > 0) {
                    val viewCountA11yDescription =
                        pluralStringResource(
                            id = R.plurals.content_aggregated_info_view_count,
                            count = viewCount,
                            viewCount.toString(),
                        )
                    Box(
                        modifier = Modifier
                            .clickable(
                                role = Role.Button,
                                onClick = onViewCountTap,
                            )
                            .defaultMinSize(minHeight = 44.dp)
                            .semantics(mergeDescendants = false) {
                                contentDescription = viewCountA11yDescription
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        val viewCountShortNumber =
                            pluralStringResource(
                                id = R.plurals.content_aggregated_info_view_count,
                                count = viewCount,
                                viewCount.toCompactString(locale),
                            )
                        Text(
                            modifier = Modifier.clearAndSetSemantics { },
                            text = viewCountShortNumber,
                            color = OctopusTheme.colorScheme.gray700,
                            style = OctopusTheme.typography.caption1.medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * This preview covers the empty state, so it shows the placeholder text and no counts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PostAggregatedInfoEmptyPreview() {
    OctopusTheme {
        PostAggregatedInfo(
            contentId = "preview",
            reactions = emptyList(),
            commentCount = 0,
            viewCount = 0,
            onCommentCountTap = {},
            onViewCountTap = {},
            tooltipState = rememberTooltipState(),
        )
    }
}

/**
 * This preview has both counts above zero, so it shows the compact labels, the separator, and the
 * placeholder on the left.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PostAggregatedInfoFullPreview() {
    OctopusTheme {
        PostAggregatedInfo(
            contentId = "preview",
            reactions = emptyList(),
            commentCount = 12,
            viewCount = 1234,
            onCommentCountTap = {},
            onViewCountTap = {},
            tooltipState = rememberTooltipState(),
        )
    }
}
